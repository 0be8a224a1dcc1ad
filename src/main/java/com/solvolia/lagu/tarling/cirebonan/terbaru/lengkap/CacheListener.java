package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Told by the cache map when an entry's state changes.
 */
public interface CacheListener
{
    /**
     * status is the new state of the entry whose key is uri.
     */
    void onItemStatusChanged(String uri, CacheState status);
}
