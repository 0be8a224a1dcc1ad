package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * The audio cache map: one entry per track uri with its file path, saved progress, state and
 * complete mark. Setters add the uri when it is new; getters never return null.
 */
public interface CacheLoadTask
{
    /**
     * Never null: a uri the map does not hold gives the shared empty entry.
     */
    CacheItem getItem(String uri);

    String getCacheDirectory();

    void setListener(CacheListener listener);

    void setItemProgress(String uri, int progress);

    /**
     * Sets progress and state in one call, adding the uri when it is new.
     */
    void setItemProgressStatus(String uri, int progress, CacheState status);

    void setItemStatus(String uri, CacheState status);

    void setItemPath(String uri, String path);

    void setItemComplete(String uri, boolean complete);

    /**
     * Lets callers skip uris the map has never seen, as the downloader receiver does.
     */
    boolean hasItem(String uri);

    /** True when the entry is marked complete, that is its file was fully downloaded. */
    boolean isCached(String uri);

    CacheState getItemStatus(String uri);

    String getItemPath(String uri);

    String getItemFileName(String uri);

    /** A path in the cache directory where no file exists yet. */
    String generateItemPath(String uri);
}
