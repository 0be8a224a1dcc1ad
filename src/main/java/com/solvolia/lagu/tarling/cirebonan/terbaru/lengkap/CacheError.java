package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Status of a playlist manager's load, expansion or save; stored and broadcast by name().
 */
public enum CacheError
{
    /**
     * Names are stored and broadcast, so renaming a constant changes what is saved and sent.
     */
    UNKNOWN, LOADING, FRESH, STALE, NOT_FOUND, ERROR_LOADING, CANCELLED_LOADING,
    EXPANDING, EXPANDED, ERROR_EXPANDING, CANCELLED_EXPANDING, SAVING, SAVED, ERROR_SAVING
}
