/*
 * Connection that stores the bound cache service on the Audio129180 screen, sets
 * cacheServiceAttached and requests the screen's cache file; on disconnect it clears both fields.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio129180CacheConnection implements ServiceConnection {
	final Audio129180 audio;

	Audio129180CacheConnection(Audio129180 owner) {
		audio = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		// The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
		// throw ClassCastException.
		this.audio.audioCacheService = ((AudioCacheService) ((ServiceBinder) binder)
				.getService());
		this.audio.cacheServiceAttached = true;
		this.audio.audioCacheService.requestCacheFile("Audio129180_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.audio.cacheServiceAttached = false;
		this.audio.audioCacheService = null;
	}
}
