/*
 * Each run flips currentTimeView between visible and invisible, using colonVisible as the toggle,
 * and it does not post itself again, so one run makes one toggle.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class BlinkRunnable
    implements Runnable
{

    BlinkRunnable(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if(activity.currentTimeView != null)
        {
            // colonVisible names the state to apply now and is then inverted, so true shows the
            // view and the next run hides it.
            if(activity.colonVisible)
                activity.currentTimeView.setVisibility(View.VISIBLE);
            else
                activity.currentTimeView.setVisibility(View.INVISIBLE);
            activity.colonVisible = !activity.colonVisible;
        }
    }

    final Audio128779 activity;
}
