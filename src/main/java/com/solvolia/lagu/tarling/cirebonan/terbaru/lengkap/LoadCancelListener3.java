/*
 * When a dialog is cancelled while a track info task exists, this listener cancels the task and
 * forgets it and the pending item, then removes dialog 3. With no task, nothing happens.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class LoadCancelListener3 implements DialogInterface.OnCancelListener {
    final Audio129184 activity;

    LoadCancelListener3(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.trackInfoTask != null) {
            // The argument true is passed to cancel, and the task reference is then dropped so a
            // later request starts fresh.
            this.activity.trackInfoTask.cancel(true);
            this.activity.pendingTrackInfoItem = null;
            this.activity.trackInfoTask = null;
            this.activity.removeDialog(3);
        }
    }
}
