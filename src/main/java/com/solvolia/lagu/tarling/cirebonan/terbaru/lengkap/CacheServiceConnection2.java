/*
 * Binds Audio129182 to AudioCacheService: on connect the service is stored, isServiceReady is
 * raised and the cache file Audio129182_cache.dat is requested; on disconnect both are cleared.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
    final Audio129182 activity;

    CacheServiceConnection2(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Both casts throw ClassCastException unless the binder is a ServiceBinder whose service
        // is an AudioCacheService.
        activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.isServiceReady = true;
        activity.cacheService.requestCacheFile("Audio129182_cache.dat");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.isServiceReady = false;
        activity.cacheService = null;
    }
}
