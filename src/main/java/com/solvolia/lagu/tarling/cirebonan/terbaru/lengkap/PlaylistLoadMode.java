package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * How a playlist manager loads a playlist.
 */
public enum PlaylistLoadMode
{
    /**
     * The only constant, so every load is automatic.
     */
    AUTOMATIC
}
