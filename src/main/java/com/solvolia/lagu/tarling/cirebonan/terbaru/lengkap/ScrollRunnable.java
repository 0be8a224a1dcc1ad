/*
 * Scrolls a scroll view to x 0 and the vertical offset in trackInfoScrollY, reading the field when
 * run rather than when created.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.ScrollView;

final class ScrollRunnable
    implements Runnable
{

    ScrollRunnable(Audio128779 activity, ScrollView scrollview)
    {
        this.activity = activity;
        scrollView = scrollview;
    }

    public final void run()
    {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }

    final Audio128779 activity;
    final ScrollView scrollView;
}
