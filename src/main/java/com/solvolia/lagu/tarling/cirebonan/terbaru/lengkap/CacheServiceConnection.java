/*
 * Attaches the Audio128779 screen to the cache service. On connect it stores the service, sets
 * cacheServiceAttached and requests the file Audio128779_cache.dat from it.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection
    implements ServiceConnection
{

    CacheServiceConnection(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The binder must be a ServiceBinder that returns an AudioCacheService, or the casts throw
        // ClassCastException.
        activity.audioCacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        activity.cacheServiceAttached = true;
        activity.audioCacheService.requestCacheFile("Audio128779_cache.dat");
    }

    /**
     * Clears the attached flag and the service reference.
     */
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.cacheServiceAttached = false;
        activity.audioCacheService = null;


    }

    final Audio128779 activity;
}
