package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class BlinkRunnable3 implements Runnable {
    final Audio129184 activity;

    BlinkRunnable3(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run flips the flag, so repeated posts blink the indicator between VISIBLE (0) and
        // INVISIBLE (4).
        if (this.activity.refreshIndicator != null) {
            if (this.activity.refreshVisible)
                this.activity.refreshIndicator.setVisibility(0);
            else
                this.activity.refreshIndicator.setVisibility(4);
            this.activity.refreshVisible = !this.activity.refreshVisible;
        }
    }
}
