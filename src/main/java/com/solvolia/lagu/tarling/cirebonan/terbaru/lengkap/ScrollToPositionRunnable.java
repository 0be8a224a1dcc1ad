/*
 * Scrolls the given ScrollView back to Audio129180's trackInfoScrollY with x at 0, reading the
 * field when it runs rather than when it is built.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable {
    final Audio129180 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable(Audio129180 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
