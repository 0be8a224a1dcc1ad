package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The screens' theme: the action bar, the title they share and the items of default_options_menu.
 * The app has one theme, index 0: the manifest's Theme.Sherlock.
 */
final class ThemeUtils
{
    private ThemeUtils()
    {
    }

    /**
     * Index of the screens' theme.
     */
    static int getThemeIndex(Context context)
    {
        // Always 0. The context is not read.
        return 0;
    }

    /**
     * Gives the action bar the display options of a style (see ActionBarThemer), with or without
     * the up arrow on the home icon.
     */
    static void setupActionBar(ActionBar actionBar, boolean homeAsUp, int displayOptions)
    {
        // OR adds the up flag. Without homeAsUp the options pass unchanged, so a
        // DISPLAY_HOME_AS_UP already in them stays.
        actionBar.setDisplayOptions(homeAsUp ? displayOptions | ActionBar.DISPLAY_HOME_AS_UP : displayOptions);
    }

    /**
     * Applies a theme to the screen; theme 0 is already applied by the manifest.
     */
    static void applyTheme(Activity activity, ActionBar actionBar, int themeIndex)
    {
        // The activity is not used; only the action bar step runs.
        applyActionBarTheme(actionBar, themeIndex);
    }

    /**
     * Applies a theme to the action bar; theme 0 keeps the bar of Theme.Sherlock.
     */
    static void applyActionBarTheme(ActionBar actionBar, int themeIndex)
    {
    }

    /**
     * The title the screen shows under a theme: its album title, from the manifest label.
     */
    static String getDisplayTitle(Activity activity, int themeIndex)
    {
        // The same title for every theme index; themeIndex is not read.
        return activity.getTitle().toString();
    }

    /**
     * Handles the items of default_options_menu that the screens leave: About opens the About screen.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item)
    {
        // Any other item returns false, so the screen's own handling or the default applies.
        if (item.getItemId() == R.id.about) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
            return true;
        }
        return false;
    }
}
