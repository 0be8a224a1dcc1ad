/*
 * Listens for the ringtone service's success and error broadcasts for an Audio129182 activity.
 * Both actions are recognised, neither changes anything, and any other action is ignored.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the ringtone service broadcasts.
 */
public class Audio129182SetRingtoneReceiver extends BroadcastReceiver {
    final Audio129182 player;

    public Audio129182SetRingtoneReceiver(Audio129182 player) {
        super();
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Calling equals on the literal keeps a null action from throwing.
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET".equals(action)) {
            // Nothing to do
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR".equals(action)) {
            // Nothing to do
        }
    }
}
