/*
 * Binds the activity to the cache service: on connect it stores the service and sets the connected
 * flag, then requests the activity's cache file; on disconnect it clears both.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3 implements ServiceConnection {
    final Audio129184 activity;

    CacheServiceConnection3(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast assumes the binder is a ServiceBinder holding an AudioCacheService, and it
        // throws otherwise.
        this.activity.cacheService = ((AudioCacheService) ((ServiceBinder) binder).getService());
        this.activity.cacheConnected = true;
        this.activity.cacheService.requestCacheFile("Audio129184_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.cacheConnected = false;
        // Nulling the reference lets code that checks cacheService for null see the disconnection.
        this.activity.cacheService = null;
    }
}
