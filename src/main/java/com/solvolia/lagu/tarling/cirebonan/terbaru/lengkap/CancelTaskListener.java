/*
 * When the attached dialog is cancelled during a track-info request, cancels that task on
 * Audio129180, clears the pending item and removes dialog 3.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
    final Audio129180 activity;

    CancelTaskListener(Audio129180 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null task means the request already ended, and the cancel changes nothing.
        if (activity.trackInfoTask != null) {
            activity.trackInfoTask.cancel(true);
            activity.pendingTrackInfoItem = null;
            activity.trackInfoTask = null;
            activity.removeDialog(3);
        }
    }
}
