/*
 * Reports a failed track-info request on Audio129180 by removing dialog 3 and showing the
 * unable_to_get_track_info string as a long toast.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
    final Audio129180 activity;

    TrackInfoErrorRunnable(Audio129180 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
