/*
 * Keeps an owner field and accepts broadcasts, but onReceive has an empty body, so no broadcast it
 * receives changes anything.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This BroadcastReceiver handles files cache broadcasts 
 */
public class Audio128779AudioCacheServiceReceiver extends BroadcastReceiver {

    Audio128779 owner;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
