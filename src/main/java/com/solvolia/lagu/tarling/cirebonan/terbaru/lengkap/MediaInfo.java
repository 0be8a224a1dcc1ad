package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Tags of one track, as MediaInfoBuilder collects them. A tag the file does not hold is null.
 */
final class MediaInfo
{
    /**
     * A shared instance whose tags are empty strings, unlike a built one, where a missing tag is
     * null.
     */
    private static final MediaInfo EMPTY = new MediaInfo("", "", "", "", "", "");

    final String title;
    private final String artist;
    private final String album;
    private final String year;
    final String duration;
    final String genre;

    /**
     * Arguments are stored as given, without checks, so any of them may be null.
     */
    MediaInfo(String title, String artist, String album, String year, String duration, String genre)
    {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.duration = duration;
        this.genre = genre;
    }

    /**
     * The result when the tags could not be read: every tag is an empty string.
     */
    static MediaInfo empty()
    {
        return EMPTY;
    }

    String getArtist()
    {
        return artist;
    }

    String getAlbum()
    {
        return album;
    }

    String getYear()
    {
        return year;
    }
}
