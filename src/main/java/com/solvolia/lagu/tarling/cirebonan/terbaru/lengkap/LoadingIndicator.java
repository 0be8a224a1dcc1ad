package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the screen's blink runnable every half second between start() and stop(), so the current
 * time blinks while playback waits.
 */
final class LoadingIndicator
{
    private static final long BLINK_INTERVAL_MILLISECONDS = 500;

    /**
     * Bound to the main looper, so the blink runnable always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable blinkRunnable;

    private boolean running;

    private final Runnable tick = new Runnable()
    {
        @Override
        public void run()
        {
            // A tick that was already queued when stop() ran does nothing and does not post again.
            if (running) {
                blinkRunnable.run();
                handler.postDelayed(this, BLINK_INTERVAL_MILLISECONDS);
            }
        }
    };

    LoadingIndicator(Runnable blinkRunnable)
    {
        this.blinkRunnable = blinkRunnable;
    }

    void start()
    {
        // A second start() while running would post a second chain and double the blink rate.
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    void stop()
    {
        running = false;
        handler.removeCallbacks(tick);
    }
}
