package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * One entry of the audio cache map. Only AudioCacheMap writes the fields; they are volatile
 * because the sync tasks read entries on their worker threads.
 */
public final class CacheItem
{
    /**
     * Shared by every unknown uri, so its fields must never be written.
     */
    private static final CacheItem EMPTY = new CacheItem();

    /**
     * Starts as an empty string, so a fresh entry never has a null path.
     */
    volatile String path = "";
    /** Saved playback position of the track. */
    volatile int progress;
    volatile CacheState state = CacheState.NONE;
    volatile boolean complete;

    /** A shared entry with no file and state NONE, for uris the map does not hold. */
    static CacheItem empty()
    {
        return EMPTY;
    }

    /** True when the file at the entry's path was fully downloaded. */
    public boolean isComplete()
    {
        return complete;
    }

    public CacheState getState()
    {
        return state;
    }
}
