package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;

import com.actionbarsherlock.app.ActionBar;

/**
 * Turns the name of an action bar style into the bar's display options.
 */
final class ActionBarThemer
{
    /**
     * Display options of the named style; "classic" shows the app icon and the screen title.
     */
    int getStyle(Context context, String name)
    {
        // Any other name, null included, gives 0, so the bar shows neither the icon nor the title.
        return "classic".equals(name) ? ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE : 0;
    }
}
