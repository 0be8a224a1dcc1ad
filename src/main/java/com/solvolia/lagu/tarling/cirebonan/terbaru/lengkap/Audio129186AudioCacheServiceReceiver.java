package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A subclass of BroadcastReceiver that deals with messages from the audio cache service.
 *
 */
public class Audio129186AudioCacheServiceReceiver extends BroadcastReceiver {

    /**
     * This field has no constructor to set it, so it must be assigned before the first broadcast
     * arrives or onReceive throws a NullPointerException.
     */
    Audio129186 activity;

    /**
     * Neither the context nor the intent is read, so a broadcast with any action or none returns
     * at once.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers the same refresh, whatever its action or extras.
    }

}
