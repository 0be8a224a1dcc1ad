/*
 * Connection that stores the bound cache service on the Audio128788 screen, sets
 * cacheServiceAttached and requests the screen's cache file; on disconnect it clears both fields.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio128788CacheConnection implements ServiceConnection {
	final Audio128788 audio;

	Audio128788CacheConnection(Audio128788 owner) {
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
		// Called after the field is assigned, so the reference is set here.
		this.audio.audioCacheService.requestCacheFile("Audio128788_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.audio.cacheServiceAttached = false;
		this.audio.audioCacheService = null;
	}
}
