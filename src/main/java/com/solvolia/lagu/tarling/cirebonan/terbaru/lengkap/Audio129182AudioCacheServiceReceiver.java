package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the cache service notifications and refreshes the playback.
 */
public class Audio129182AudioCacheServiceReceiver extends BroadcastReceiver {
    /**
     * The player field is set after construction; onReceive dereferences it without a null check,
     * so it must be assigned before the receiver is registered.
     */
    Audio129182 player;

    /**
     * onReceive is empty, so every cache notification is dropped and player is never read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
