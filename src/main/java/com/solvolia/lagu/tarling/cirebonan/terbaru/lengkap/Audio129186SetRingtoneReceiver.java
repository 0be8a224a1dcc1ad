package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A subclass of BroadcastReceiver that deals with messages from the
 * SetRingtoneService.
 *
 */
public class Audio129186SetRingtoneReceiver extends BroadcastReceiver {

    final Audio129186 activity;

    /**
     * The screen is kept but not read by onReceive.
     */
    public Audio129186SetRingtoneReceiver(Audio129186 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constants, so a null or unknown action matches neither branch
        // and is ignored.
        String action = intent.getAction();
        // Both outcomes are received but neither changes the screen.
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET".equals(action)) {

            // the ringtone was set; nothing to do
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR".equals(action)) {
            // nothing to do on an error
        }
    }
}
