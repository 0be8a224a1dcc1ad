/*
 * Receives the cache loader's result broadcasts and applies them to the AudioCacheService it was
 * built with. Each of the three outcomes is acted on only when the broadcast's filename equals the
 * service's loadingFilename, so results for a load the service no longer tracks are dropped. A
 * successful load swaps in the delivered cache map and records its file as loaded. Every accepted
 * outcome is rebroadcast to the app and then clears the loading flag and name.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheLoaderReceiver extends BroadcastReceiver {
    /**
     * All shared state lives on this service, and the receiver reads and writes its fields
     * directly.
     */
    final AudioCacheService service;

    public AudioCacheLoaderReceiver(AudioCacheService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.LOADED".equals(action)) {
            String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME");
            if (filename != null) {
                // The match against loadingFilename filters out stale results. Once the name is
                // cleared below, a second LOADED for the same file finds an empty string and is
                // ignored.
                if (filename.equals(service.loadingFilename)) {
                    service.loadedFilename = filename;
                    service.cache = (AudioCacheMap) intent.getParcelableExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUDIO_CACHE");
                    // Clears the waiting request if this load is the one it asked for.
                    if (filename.equals(service.pendingFilename)) {
                        service.pendingFilename = "";
                    }
                    // The delivered map replaces the old one, so it needs its own listener
                    // attached here.
                    service.cache.setListener(new LoaderCacheListener(this));
                    service.broadcastLoaded(filename);
                    service.loading = false;
                    service.loadingFilename = "";
                }
            }
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
            String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME");
            if (filename != null) {
                if (filename.equals(service.loadingFilename)) {
                    service.broadcastCancelled(filename);
                    service.loading = false;
                    service.loadingFilename = "";
                }
            }
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.ERROR".equals(action)) {
            String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME");
            if (filename != null) {
                if (filename.equals(service.loadingFilename)) {
                    service.broadcastError();
                    service.loading = false;
                    service.loadingFilename = "";
                }
            }
        }
    }
}
