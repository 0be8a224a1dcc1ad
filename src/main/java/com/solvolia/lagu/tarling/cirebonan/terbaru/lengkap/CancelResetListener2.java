/*
 * When the dialog it is attached to is cancelled, lowers Audio129182's showingTrackInfo flag, as
 * ClickResetListener2 does for a click.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class CancelResetListener2 implements DialogInterface.OnCancelListener {
    final Audio129182 activity;

    CancelResetListener2(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
