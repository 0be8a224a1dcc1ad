/*
 * Sets showingTrackInfo to false when a dialog is cancelled, so the screen no longer treats track
 * info as open.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    DialogCancelListener(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.showingTrackInfo = false;
    }

    final Audio128779 activity;
}
