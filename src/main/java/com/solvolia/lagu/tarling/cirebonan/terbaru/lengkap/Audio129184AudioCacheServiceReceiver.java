/*
 * Broadcast receiver that keeps an Audio129184 owner reference, and whose onReceive does nothing
 * with any intent it gets.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio129184AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio129184 owner;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
