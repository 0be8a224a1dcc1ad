package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

/**
 * Blinks the current time label. The flag starts false, so the first run hides the label.
 */
final class ProgressListener implements Runnable {
    final Audio129186 activity;

    /** Whether the next run shows the current time. */
    private boolean visible;

    ProgressListener(Audio129186 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run flips the flag, so repeated posts blink the current time between VISIBLE
        // and INVISIBLE.
        if (this.activity.timeCurrent != null) {
            if (this.visible)
                this.activity.timeCurrent.setVisibility(View.VISIBLE);
            else
                this.activity.timeCurrent.setVisibility(View.INVISIBLE);
            this.visible = !this.visible;
        }
    }
}
