package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

/**
 * Paired with TrackInfoOkListener, so either way out of the dialog clears showingTrackInfo.
 */
final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
    final Audio129186 activity;

    TrackInfoCancelListener(Audio129186 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Back-key cancel clears the flag the same way the OK button does.
        this.activity.showingTrackInfo = false;
    }
}
