/*
 * Clears the activity's showingTrackInfo flag when any dialog button is clicked, because the which
 * argument is ignored.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final Audio129184 activity;

    DialogDismissListener(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showingTrackInfo = false;
    }
}
