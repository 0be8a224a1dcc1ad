package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Where a track's audio comes from: a file bundled in the assets, a remote file, or a live stream.
 */
public enum AudioSource
{
    /**
     * Only ASSET counts as local, so a REMOTE track is neither local nor a live stream.
     */
    ASSET, REMOTE, LIVE_STREAM;

    /**
     * A live stream has no end: it cannot be downloaded or made a ringtone.
     */
    public boolean isLiveStream()
    {
        return this == LIVE_STREAM;
    }

    /**
     * A local track is already on the device and needs no download.
     */
    public boolean isLocal()
    {
        return this == ASSET;
    }
}
