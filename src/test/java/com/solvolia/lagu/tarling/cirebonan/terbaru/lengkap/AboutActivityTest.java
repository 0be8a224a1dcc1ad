/*
 * Both tests build real activities with Robolectric and read started intents back from the shadow
 * activity, so nothing is really launched. The first goes from the menu item to the About screen.
 * The second clicks each link in turn.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The About screen: opened from the About item of default_options_menu, its links open their addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
    /**
     * The app's package id, which all three store addresses embed.
     */
    private static final String PACKAGE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap";

    /**
     * A screen with the options menu (no album screen is in the build yet).
     */
    public static class Screen extends SherlockActivity
    {
    }

    @Test
    public void aboutItemOpensTheScreenAndOtherItemsAreLeft()
    {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // A menu built by hand from default_options_menu, so its items can be passed to
        // handleOptionsItem without showing the menu.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);

        // Refresh is reported unhandled and starts nothing, so the next started activity is the
        // one About launched.
        assertFalse(ThemeUtils.handleOptionsItem(screen, menu.findItem(R.id.refresh)));
        assertTrue(ThemeUtils.handleOptionsItem(screen, menu.findItem(R.id.about)));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // The captured intent starts the About screen itself, whose name view must show the app
        // name.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("Lagu Tarling Cirebonan", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
    }

    @Test
    public void eachLinkStartsTheViewIntentWithItsAddress()
    {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int[] links = {R.id.about_name, R.id.about_rate, R.id.about_search};
        String[] addresses = {"https://play.google.com/store/apps/details?id=" + PACKAGE,
            "market://details?id=" + PACKAGE, "market://search?q=pname:" + PACKAGE};
        // Links and addresses are paired by index, and each click's intent is taken off the queue
        // before the next click.
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            Intent started = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(addresses[i], started.getDataString());
        }
    }
}
