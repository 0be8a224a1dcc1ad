package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * State of one track in the audio cache; broadcast by name().
 */
public enum CacheState
{
    /**
     * Renaming a constant changes the name that every broadcast carries.
     */
    NONE, QUEUED, DOWNLOADING, DOWNLOADED, READY, CANCELLED, ERROR, PLAYING, STREAMING, PAUSED, STOPPED
}
