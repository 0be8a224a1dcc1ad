package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

/**
 * Clears the showing flag when the info dialog is cancelled, so it is not treated as still open.
 */
final class CancelResetListener2 implements DialogInterface.OnCancelListener {
    final AudioPlayerActivity2 activity;

    CancelResetListener2(AudioPlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
