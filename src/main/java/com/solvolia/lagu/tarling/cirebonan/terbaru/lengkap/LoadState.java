package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Progress of a playlist file load, save or expansion.
 */
public enum LoadState
{
    /**
     * PENDING and RUNNING come before the outcome; the other three name how it ended.
     */
    PENDING, RUNNING, FINISHED, FAILED, CANCELLED
}
