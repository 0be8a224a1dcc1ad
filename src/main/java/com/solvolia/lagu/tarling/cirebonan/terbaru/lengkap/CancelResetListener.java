/*
 * When the dialog it is attached to is cancelled, lowers Audio129180's showingTrackInfo flag, as
 * ClickResetListener does for a click.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class CancelResetListener implements DialogInterface.OnCancelListener {
    final Audio129180 activity;

    CancelResetListener(Audio129180 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
