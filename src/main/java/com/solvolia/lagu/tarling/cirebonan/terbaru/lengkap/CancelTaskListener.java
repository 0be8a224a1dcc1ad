package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

/**
 * Cancel handler for dialog 3 that stops the running info task and clears its state.
 */
final class CancelTaskListener implements DialogInterface.OnCancelListener {
    final AudioPlayerActivity activity;

    CancelTaskListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no task running, cancelling does nothing, and dialog 3 is not removed here.
        if (activity.trackInfoTask != null) {
            activity.trackInfoTask.cancel(true);
            AudioPlayerActivity.resetTrackInfoState(activity);
            AudioPlayerActivity.clearTrackInfo(activity);
            activity.removeDialog(3);
        }
    }
}
