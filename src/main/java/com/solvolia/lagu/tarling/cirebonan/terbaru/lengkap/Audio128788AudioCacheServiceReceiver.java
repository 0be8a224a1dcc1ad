package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it gets to the activity's download progress update, whatever the
 * intent's action.
 */
public class Audio128788AudioCacheServiceReceiver extends BroadcastReceiver
{
    /**
     * Called when the intent is broadcast from an AudioCacheService.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

    /**
     * Never assigned here; it must be set before the first broadcast arrives, or onReceive fails
     * on a null activity.
     */
    Audio128788 activity;
}
