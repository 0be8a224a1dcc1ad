package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * State of the playback service; broadcast and stored by name(), so the names are a format.
 */
public enum PlayerState
{
    /**
     * Renaming a constant breaks anything stored under the old name.
     */
    Preparing, Playing, Paused, Stopped
}
