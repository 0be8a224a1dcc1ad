/*
 * Cancelling the loading dialog stops the running track info load, allowing interruption, and
 * clears the activity's task and pending item.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final Audio129186 activity;

    ProgressCancelListener(Audio129186 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no load running, nothing is reset and removeDialog is skipped.
        if (this.activity.trackInfoTask != null) {
            this.activity.trackInfoTask.cancel(true);
            this.activity.trackInfoItem = null;
            this.activity.trackInfoTask = null;
            // Closes the loading dialog last, after task and item are reset.
            this.activity.removeDialog(3);
        }
    }
}
