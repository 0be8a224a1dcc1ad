package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Activity;

/**
 * Finishes a screen's look at the end of onCreate.
 */
final class ActivityDecorator
{
    /**
     * Everything here is static, so no instance is made.
     */
    private ActivityDecorator()
    {
    }

    /**
     * The frosting pane and the controls are set up by the screen itself, and the app ships no
     * background art, so there is nothing left to add.
     */
    static void decorate(Activity activity)
    {
    }
}
