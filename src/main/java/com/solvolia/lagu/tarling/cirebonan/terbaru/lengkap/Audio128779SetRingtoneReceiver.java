/*
 * Holds a reference to the owning activity and compares each broadcast's action with a
 * ringtone-set action and an error action. Both branches are empty, so no broadcast changes
 * anything.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This BroadcastReceiver handles broadcasts received from SetRingtoneService 
 */
public class Audio128779SetRingtoneReceiver extends BroadcastReceiver {

    final Audio128779 owner;

    public Audio128779SetRingtoneReceiver(Audio128779 audio128779) {
        super();
        owner = audio128779;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        
        if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET".equals(action)) {
        } else if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR".equals(action)) {
        }
    }
}
