/*
 * Receives ringtone service broadcasts for an Audio129184 owner; onReceive compares the action
 * with the RINGTONE_SET and ERROR actions but changes no state in either case.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio129184SetRingtoneReceiver extends BroadcastReceiver {
    final Audio129184 owner;

    public Audio129184SetRingtoneReceiver(Audio129184 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(!"com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR".equals(action);
        }
    }
}
