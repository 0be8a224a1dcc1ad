package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * The status a SHOUTcast server reports for its stream on /7.html: listeners, whether a source
 * is on air, bitrate and the current song title.
 */
final class StreamMetadata
{
    /** Shared, so callers can tell "no metadata" by reference. */
    private static final StreamMetadata EMPTY = new StreamMetadata(0, 0, 0, 0, 0, 0, "");

    private final int currentListeners;
    private final int streamStatus;
    private final int peakListeners;
    private final int maxListeners;
    private final int uniqueListeners;
    /**
     * The bitrate is kept exactly as the server reports it, with no unit conversion.
     */
    private final int bitrate;
    private final String songTitle;

    /**
     * The arguments come in the order of the fields of the /7.html line.
     */
    StreamMetadata(int currentListeners, int streamStatus, int peakListeners, int maxListeners,
            int uniqueListeners, int bitrate, String songTitle)
    {
        this.currentListeners = currentListeners;
        this.streamStatus = streamStatus;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        // Stored as given. The non-null rule of getSongTitle holds only if callers pass a string.
        this.songTitle = songTitle;
    }

    /**
     * Always the same instance, so comparing with == tells "no metadata" apart from a real report
     * of zeros.
     */
    static StreamMetadata empty()
    {
        return EMPTY;
    }

    int getCurrentListeners()
    {
        return currentListeners;
    }

    /** Non-zero while a source is on air. */
    int getStreamStatus()
    {
        return streamStatus;
    }

    int getPeakListeners()
    {
        return peakListeners;
    }

    int getMaxListeners()
    {
        return maxListeners;
    }

    int getUniqueListeners()
    {
        return uniqueListeners;
    }

    int getBitrate()
    {
        return bitrate;
    }

    /** Never null; empty when the server reports no title. */
    String getSongTitle()
    {
        return songTitle;
    }
}
