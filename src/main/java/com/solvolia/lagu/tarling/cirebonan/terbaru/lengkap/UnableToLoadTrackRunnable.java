/*
 * Removes dialog 3 and then shows a long toast with the unable_to_get_track_info string.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.Toast;

final class UnableToLoadTrackRunnable
    implements Runnable
{

    UnableToLoadTrackRunnable(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio128779 activity;
}
