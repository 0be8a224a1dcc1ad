/*
 * Receives the ringtone service's success and error broadcasts on behalf of the Audio128788
 * activity, telling them apart by intent action.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio128788SetRingtoneReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String setRingToneAction = intent.getAction();
        // neither result is acted upon
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET".equals(setRingToneAction))
        {
        } else
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR".equals(setRingToneAction))
        {
        }
    }

    /**
     * Binds this receiver to one activity, held in a final field for the receiver's lifetime.
     */
    public Audio128788SetRingtoneReceiver(Audio128788 audio128788)
    {
        super();
        activity = audio128788;
    }

    final Audio128788 activity;
}
