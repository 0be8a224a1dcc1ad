package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * The order a playlist plays in; stored by name() under PLAYLIST_MODE.
 */
public enum PlaylistMode
{
    /**
     * Saved by name(), so renaming a constant loses the stored setting.
     */
    SEQUENTIAL, SHUFFLE
}
