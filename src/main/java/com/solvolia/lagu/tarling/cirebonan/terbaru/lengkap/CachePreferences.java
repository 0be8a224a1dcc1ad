package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * The cache settings read by the cache-sync tasks on their worker threads. There is no settings
 * screen, so the values are fixed here.
 */
final class CachePreferences
{
    /** A complete entry keeps its mark while its file is still in the cache. */
    private static final boolean KEEP_CACHED = true;
    /** QUEUED entries are not downloaded unless asked for. */
    private static final boolean AUTO_DOWNLOAD = false;

    /**
     * Both values are compile-time constants, so worker threads can read them without any locking.
     */
    static boolean keepCached()
    {
        return KEEP_CACHED;
    }

    static boolean autoDownload()
    {
        return AUTO_DOWNLOAD;
    }
}
