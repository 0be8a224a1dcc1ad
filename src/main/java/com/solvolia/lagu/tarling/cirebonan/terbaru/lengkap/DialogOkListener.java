package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogOkListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogOkListener(Audio128779 audioplayer1)
    {
        activity = audioplayer1;
    }

    /**
     * Either button or back ends the info display the same way as a cancel.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.showingTrackInfo = false;
    }

    final Audio128779 activity;
}
