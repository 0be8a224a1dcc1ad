/*
 * Cancelling a dialog stops a track-info load in flight: the loader is cancelled with
 * interruption, the pending item and loader reference are cleared and dialog 3 is removed.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class LoadCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    LoadCancelListener(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        // With no loader set, the cancel does nothing, and dialog 3 is not removed either.
        if(activity.trackInfoLoader != null)
        {
            activity.trackInfoLoader.cancel(true);
            activity.pendingTrackInfoItem = null;
            activity.trackInfoLoader = null;
            activity.removeDialog(3);
        }
    }

    final Audio128779 activity;
}
