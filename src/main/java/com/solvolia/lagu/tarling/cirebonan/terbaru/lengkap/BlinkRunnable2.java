/*
 * Each run flips Audio129182's currentTimeView between visible and invisible; when the view is
 * null, neither the view nor the flag changes.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class BlinkRunnable2 implements Runnable {
    final Audio129182 activity;

    BlinkRunnable2(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentTimeView != null) {
            if (activity.blinkVisible) {
                // INVISIBLE rather than GONE keeps the layout space.
                activity.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                activity.currentTimeView.setVisibility(View.INVISIBLE);
            }
            // The flag names the state for the current run, so true shows the view now and hides
            // it on the next run.
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
