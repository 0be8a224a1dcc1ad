package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Each run toggles the current-time label, making it blink when posted repeatedly.
 */
final class BlinkRunnable2 implements Runnable {
    final Audio129182 activity;

    BlinkRunnable2(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentTimeView != null) {
            if (activity.blinkVisible) {
                // Values 0 and 4 are View.VISIBLE and View.INVISIBLE; invisible keeps the layout
                // space.
                activity.currentTimeView.setVisibility(0);
            } else {
                activity.currentTimeView.setVisibility(4);
            }
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
