/*
 * Removes dialog 3 and shows a long toast saying the track info could not be fetched, using the
 * activity as the Context.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.Toast;

final class ShowTrackErrorRunnable implements Runnable {
    final Audio129184 activity;

    ShowTrackErrorRunnable(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
