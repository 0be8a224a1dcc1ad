package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Why the playlist moves to the next track: a user's press or the end of a track.
 */
public enum TrackAdvance
{
    MANUAL, AUTOMATIC
}
