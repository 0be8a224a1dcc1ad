package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds an Audio129186 screen to the cache service and points the service at that screen's own
 * cache file.
 */
final class CacheServiceConnection4 implements ServiceConnection {
    final Audio129186 activity;

    CacheServiceConnection4(Audio129186 activity) {
        this.activity = activity;
    }

    /**
     * Runs on the main thread, and cacheService stays null until it does, so callers must check it
     * first.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Assumes the binder is a ServiceBinder wrapping an AudioCacheService.
        this.activity.cacheService = ((AudioCacheService) ((ServiceBinder) binder).getService());
        // Each screen asks for its own cache file, so the screens keep separate cache state.
        this.activity.cacheService.requestCacheFile("Audio129186_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The service is gone, so the screen stops calling it.
        this.activity.cacheService = null;
    }
}
