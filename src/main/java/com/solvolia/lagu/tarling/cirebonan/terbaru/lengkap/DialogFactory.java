package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Activity;
import android.app.Dialog;

/**
 * Builds dialog 0 of the screens.
 */
final class DialogFactory
{
    /**
     * The private constructor keeps the class to static use, so no instance is made.
     */
    private DialogFactory()
    {
    }

    /**
     * No screen shows dialog 0, so there is none to build; null is what Activity.onCreateDialog
     * gives for an unknown id.
     */
    static Dialog createDialog(Activity activity)
    {
        return null;
    }
}
