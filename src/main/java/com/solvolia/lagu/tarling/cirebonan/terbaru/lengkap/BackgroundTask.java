package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * A screen's background task; Audio128788 keeps a field of this type that nothing sets yet.
 */
class BackgroundTask
{
}
