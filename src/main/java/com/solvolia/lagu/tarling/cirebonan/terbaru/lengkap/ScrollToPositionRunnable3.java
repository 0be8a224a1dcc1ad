/*
 * Scrolls the given scroll view back to the activity's stored vertical offset at x 0; the offset
 * is read when the runnable runs, not when it is built.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3 implements Runnable {
    final Audio129184 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable3(Audio129184 activity,
                              ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.trackInfoScrollY);
    }
}
