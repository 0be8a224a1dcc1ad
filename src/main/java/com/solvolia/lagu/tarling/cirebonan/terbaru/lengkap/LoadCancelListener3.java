package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class LoadCancelListener3 implements DialogInterface.OnCancelListener {
    final AudioPlayerActivity activity;

    LoadCancelListener3(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Does nothing when no task is running; otherwise cancels it with interruption.
        if (this.activity.trackInfoTask != null) {
            this.activity.trackInfoTask.cancel(true);
            AudioPlayerActivity.clearTrackInfoFields(this.activity);
            AudioPlayerActivity.resetTrackInfoTask(this.activity);
            // Closes the loading dialog last, after task and fields are reset.
            this.activity.removeDialog(3);
        }
    }
}
