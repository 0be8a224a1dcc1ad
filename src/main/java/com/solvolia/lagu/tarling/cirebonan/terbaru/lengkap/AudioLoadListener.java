package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Receives the status of a live stream's server from MetadataLoader, on the main thread.
 */
interface AudioLoadListener
{
    void onLoaded(StreamMetadata metadata);

    /**
     * The status page of url could not be read; code tells why (see MetadataLoader).
     */
    void onError(String url, int code);
}
