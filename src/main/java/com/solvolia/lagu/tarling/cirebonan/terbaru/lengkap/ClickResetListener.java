/*
 * On any button click in the attached dialog, whatever the value of which, lowers Audio129180's
 * showingTrackInfo flag.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class ClickResetListener implements DialogInterface.OnClickListener {
    final Audio129180 activity;

    ClickResetListener(Audio129180 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showingTrackInfo = false;
    }
}
