/*
 * Clears the activity's showingTrackInfo flag when a dialog it is attached to is cancelled, for
 * example with the back button.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogCancelListener3 implements DialogInterface.OnCancelListener {
    final Audio129184 activity;

    DialogCancelListener3(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.showingTrackInfo = false;
    }
}
