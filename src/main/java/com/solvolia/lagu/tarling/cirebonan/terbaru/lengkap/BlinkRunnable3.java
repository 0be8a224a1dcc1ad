package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class BlinkRunnable3 implements Runnable {
    final Audio129184 activity;

    BlinkRunnable3(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run flips the flag, so repeated posts blink the indicator between VISIBLE and
        // INVISIBLE.
        if (this.activity.refreshIndicator != null) {
            if (this.activity.refreshVisible)
                this.activity.refreshIndicator.setVisibility(View.VISIBLE);
            else
                this.activity.refreshIndicator.setVisibility(View.INVISIBLE);
            this.activity.refreshVisible = !this.activity.refreshVisible;
        }
    }
}
