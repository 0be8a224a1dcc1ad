package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

/**
 * Cancel handler for dialog 3 that stops the running info task and clears its state.
 */
final class CancelTaskListener2 implements DialogInterface.OnCancelListener {
    final AudioPlayerActivity2 activity;

    CancelTaskListener2(AudioPlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no task running, cancelling does nothing, and dialog 3 is not removed here.
        if (activity.trackInfoTask != null) {
            activity.trackInfoTask.cancel(true);
            AudioPlayerActivity2.resetTrackInfoState(activity);
            AudioPlayerActivity2.clearTrackInfo(activity);
            activity.removeDialog(3);
        }
    }
}
