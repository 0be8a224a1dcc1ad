package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Which player the service uses.
 */
public enum PlayerType
{
    /**
     * This is the only constant, so every service uses the stream player.
     */
    STREAM
}
