package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * The owner of TrackInfoHolder entries; it is only named as their owner.
 */
final class MediaLibrary
{
}
