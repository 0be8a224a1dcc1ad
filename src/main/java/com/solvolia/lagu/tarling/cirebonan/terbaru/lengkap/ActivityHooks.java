package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN: the lifecycle hooks of an ad service, whose slot is the screens' contentLayout. The
 * service is not part of the app, so every hook is empty and nothing is drawn in the slot.
 */
final class ActivityHooks
{
    /**
     * Everything here is static, so no instance is made.
     */
    private ActivityHooks()
    {
    }

    /**
     * Each hook is called from the lifecycle method of the same name in the album screen.
     */
    static void onCreate(Activity activity, LinearLayout contentLayout)
    {
    }

    static void onStart(Activity activity)
    {
    }

    /**
     * The album screen calls this only when its playlist is expandable, not on every restart.
     */
    static void onRestart()
    {
    }

    static void onResume(Activity activity)
    {
    }

    static void onPause(Activity activity)
    {
    }

    static void onStop(Activity activity)
    {
    }

    static void onDestroy(Activity activity)
    {
    }

    static void onBackPressed(Activity activity)
    {
    }
}
