/*
 * Clears showingTrackInfo when a dialog button is clicked, and the button index is ignored, so any
 * button has the same effect.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogOkListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogOkListener(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.showingTrackInfo = false;
    }

    final Audio128779 activity;
}
