package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

/**
 * Only clears the flag. Closing is left to the dialog's button.
 */
final class TrackInfoOkListener implements DialogInterface.OnClickListener {
    final Audio129186 activity;

    TrackInfoOkListener(Audio129186 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The OK button of the track info dialog ends the showing state.
        this.activity.showingTrackInfo = false;
    }
}
