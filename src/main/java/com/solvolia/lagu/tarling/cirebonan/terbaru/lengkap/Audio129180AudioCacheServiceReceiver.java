/*
 * Broadcast receiver typed to Audio129180 whose onReceive does no work for any intent it gets.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio129180AudioCacheServiceReceiver extends BroadcastReceiver
{
    Audio129180 audio;

    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
