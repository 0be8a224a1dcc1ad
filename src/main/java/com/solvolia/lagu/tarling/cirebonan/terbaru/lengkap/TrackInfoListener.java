package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Receives the tags of a track from MetadataLoadTask or StreamInfoLoader, on the main thread.
 */
interface TrackInfoListener
{
    /**
     * info may be MediaInfo.empty() when the source could not be read.
     */
    void onMetadataLoaded(MediaInfo info);
}
