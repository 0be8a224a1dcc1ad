/*
 * Receives ringtone-service broadcasts for the Audio129180 screen; neither RINGTONE_SET nor ERROR
 * nor any other action leads to any work, and the Audio129180 given to the constructor is only
 * stored.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio129180SetRingtoneReceiver extends BroadcastReceiver
{
    final Audio129180 audio;

    public Audio129180SetRingtoneReceiver(Audio129180 audio)
    {
        super();
        this.audio = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET".equals(action))
        {
        }
        else
        {
            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR".equals(action))
                return;
        }
    }
}
