package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * What follows the end of a track; tapping cycles OFF, ONE_TRACK, ALL_TRACKS.
 */
public enum RepeatMode
{
    /**
     * OFF stops after the last track; ALL_TRACKS wraps to the first.
     */
    OFF, ONE_TRACK, ALL_TRACKS
}
