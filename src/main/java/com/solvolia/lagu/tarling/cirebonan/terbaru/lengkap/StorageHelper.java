package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.Environment;

/**
 * External storage checks for the audio cache.
 */
final class StorageHelper
{
    /** True when external storage is mounted for reading and writing. */
    static boolean isStorageReady()
    {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it counts as not ready.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
