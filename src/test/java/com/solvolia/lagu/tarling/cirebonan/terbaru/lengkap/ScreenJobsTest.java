/*
 * Runs every job of an album screen on each of six screen classes, through the real activity, the
 * playback service and the playlist manager. Each test opens the screen with ScreenRig. After
 * every click, menu choice, context item or row tap, it calls rig.settle so that the pending work
 * finishes before the checks run. The player state is read from rig.audioService. The helpers read
 * the screen's track arrays by its simple name, build the options menu the way ActionBarSherlock
 * does, and fake context menu items as a group and row.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of an album screen, each through the real screen, playback service and playlist
 * manager. A screen joins these tests by being added to the list below.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenJobsTest
{
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens()
    {
        return Arrays.asList(new Object[][] { { Audio128788.class }, { Audio129180.class }, { Audio129182.class }, { Audio129184.class }, { Audio128779.class }, { Audio129186.class } });
    }

    private final Class<? extends Activity> screen;
    private ScreenRig rig;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public ScreenJobsTest(Class<? extends Activity> screen)
    {
        this.screen = screen;
    }

    @Before
    public void setUp()
    {
        // External storage is marked mounted so that sounds can be set; one test unmounts it to
        // reach the refusal path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        rig = new ScreenRig();
        controller = rig.open(screen);
        activity = controller.get();
    }

    private String[] array(String kind)
    {
        return activity.getResources().getStringArray(
            activity.getResources().getIdentifier(screen.getSimpleName() + "_track_" + kind, "array", activity.getPackageName()));
    }

    private boolean expandable()
    {
        // Only a screen whose track types include "list" is expandable, and only such a screen
        // offers refresh.
        return Arrays.asList(array("types")).contains("list");
    }

    private ListView list()
    {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        rig.settle();
    }

    /**
     * The options menu as ActionBarSherlock builds and prepares it for the screen.
     */
    private Menu menu()
    {
        SherlockListActivity sherlock = (SherlockListActivity) activity;
        // A new menu is built and prepared on every call, so checked items show the screen's state
        // at that moment.
        MenuBuilder menu = new MenuBuilder(activity);
        sherlock.onCreateOptionsMenu(menu);
        sherlock.onPrepareOptionsMenu(menu);
        return menu;
    }

    private void choose(int id)
    {
        ((SherlockListActivity) activity).onOptionsItemSelected(menu().findItem(id));
        rig.settle();
    }

    private boolean contextItem(int group, int row)
    {
        // The item id is the row and the group picks the job. In these tests, group 1 sets the
        // ringtone, 2 the notification sound, 3 the alarm sound, 4 shares the track and 6 shows
        // track info.
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(group);
        boolean handled = activity.onContextItemSelected(item);
        rig.settle();
        return handled;
    }

    private void tapRow(int row)
    {
        shadowOf(list()).performItemClick(row);
        rig.settle();
    }

    private String trackTitle(int row)
    {
        // The list adapter holds AudioItems, so titles are read from the items themselves.
        return ((AudioItem) list().getAdapter().getItem(row)).getTitle();
    }

    @Test
    public void opensWithItsTracks()
    {
        ListView list = list();
        // Every screen shows two tracks, the same count PlaylistManagersTest checks after
        // expansion.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(array("titles")[0], trackTitle(0));
        assertEquals(expandable(), menu().findItem(R.id.refresh) != null);
    }

    @Test
    public void tappingATrackPlaysIt()
    {
        tapRow(1);
        assertTrue(rig.audioService.isPlaying());
        assertEquals(trackTitle(1), rig.audioService.getCurrentItem().getTitle());
        assertEquals(trackTitle(1), text(R.id.track_title));
        // The test tracks are short: the total time shows 0:01 and the seek bar's maximum is 1000.
        assertEquals("0:01", text(R.id.time_total));
        assertEquals(1000, ((SeekBar) activity.findViewById(R.id.seekbar)).getMax());
        assertTrue(shown(R.id.pause) && !shown(R.id.play));
    }

    @Test
    public void controlButtonsAndSeekBarDriveThePlayer()
    {
        tapRow(0);
        click(R.id.pause);
        assertEquals(PlayerState.Paused, rig.audioService.getPlayerState());
        assertTrue(shown(R.id.play) && !shown(R.id.pause));
        click(R.id.play);
        assertTrue(rig.audioService.isPlaying());
        click(R.id.next);
        assertEquals(trackTitle(1), rig.audioService.getCurrentItem().getTitle());
        click(R.id.prev);
        assertEquals(trackTitle(0), rig.audioService.getCurrentItem().getTitle());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // The listener is called directly with fromUser set to true. Progress 500 must move the
        // player to at least 500, while the elapsed time still reads 0:00.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        rig.settle();
        assertTrue(rig.audioService.getPosition() >= 500);
        assertEquals("0:00", text(R.id.time_current));
        click(R.id.stop);
        assertEquals(PlayerState.Stopped, rig.audioService.getPlayerState());
    }

    @Test
    public void shuffleAndRepeatModesAreSetShownAndKept()
    {
        click(R.id.indicator_shuffle_box);
        assertEquals(activity.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_indicator_shuffle_on, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.indicator_shuffle)).getDrawable()).getCreatedFromResId());
        // The first click on the repeat box switches to repeating the current song, before the
        // menu sets repeat-all.
        click(R.id.indicator_repeat_box);
        assertEquals(activity.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
        choose(R.id.repeat_mode_all);
        choose(R.id.shuffle_mode_off);
        // A track is played before the service's modes are read.
        tapRow(0);
        assertEquals(RepeatMode.ALL_TRACKS, rig.audioService.getRepeatMode());
        assertEquals(PlaylistMode.SEQUENTIAL, rig.audioService.getPlaylist().getPlaylistMode());
        // The recreated screen must show repeat-all both as the checked menu item and as the
        // indicator image.
        controller.recreate();
        activity = controller.get();
        assertTrue(menu().findItem(R.id.repeat_mode_all).isChecked());
        assertEquals(R.drawable.ic_indicator_repeat_all, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.indicator_repeat)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void optionsMenuStopsSharesRefreshesAndFindsTheTrack()
    {
        tapRow(1);
        choose(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.listening_to, trackTitle(1)), share.getStringExtra(Intent.EXTRA_TEXT));
        choose(R.id.stop);
        assertEquals(PlayerState.Stopped, rig.audioService.getPlayerState());
        // Once playback is stopped there is no current track, so the screen shows a toast instead
        // of moving the list.
        choose(R.id.goto_current_track);
        assertEquals(activity.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());
        if (expandable())
        {
            choose(R.id.refresh);
            assertEquals(2, list().getAdapter().getCount());
            // This preference name matches the one the manager writes, so SAVED shows that the
            // refresh re-expanded the playlist and stored it.
            assertEquals("SAVED", activity.getSharedPreferences(activity.getPackageName() + "." + screen.getSimpleName()
                + ".PlaylistManager", 0).getString("STATUS", null));
        }
    }

    @Test
    public void contextMenuShowsInfoSetsSoundsAndShares()
    {
        assertTrue(contextItem(6, 0));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(trackTitle(0), ((TextView) info.findViewById(R.id.title_text)).getText().toString());
        info.dismiss();
        contextItem(2, 0);
        // Group 2 must leave a notification sound set.
        Uri sound = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);
        assertNotNull(sound);
        contextItem(4, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The shared text starts with the listening_to line and may add more after it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.listening_to, trackTitle(1))));
        // With storage unmounted, the alarm request is refused with a toast and no alarm sound is
        // set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        contextItem(3, 0);
        assertEquals(activity.getString(R.string.unable_to_set_no_external_storage, activity.getString(R.string.alarm_sound)),
            ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void liveStreamCannotBecomeASound() throws Exception
    {
        // Only screens with a list entry have a cached playlist file to edit, so the others end
        // here and pass.
        if (!expandable())
        {
            return;
        }
        // The screen saves its playlist when it stops; a live stream is put in that cached file,
        // which the next screen loads.
        controller.pause().stop().destroy();
        rig.settle();
        java.nio.file.Path file = activity.getFileStreamPath(screen.getSimpleName() + "_playlist.json").toPath();
        JSONObject json = new JSONObject(new String(java.nio.file.Files.readAllBytes(file), "UTF-8"));
        // The first item is rewritten as a live stream on a local port. The test then opens the
        // screen again, which loads this file.
        json.getJSONObject("playlist").getJSONArray("items").getJSONObject(0).put("uri", "http://127.0.0.1:9/stream")
            .put("source", "LIVE_STREAM");
        java.nio.file.Files.write(file, json.toString().getBytes("UTF-8"));
        activity = rig.open(screen).get();
        // Group 1 (ringtone) on the live stream must be refused with a toast.
        contextItem(1, 0);
        assertEquals(activity.getString(R.string.unable_to_set_live_stream, activity.getString(R.string.ringtone)),
            ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsTheOpenTrackInfo()
    {
        // The info dialog for row 1 is opened and the screen recreated; the dialog must come back
        // showing the same track.
        contextItem(6, 1);
        controller.recreate();
        activity = controller.get();
        rig.settle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(trackTitle(1), ((TextView) info.findViewById(R.id.title_text)).getText().toString());
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void rotationWhileTheTrackInfoLoadsShowsItOnceLoaded()
    {
        RoboMenuItem item = new RoboMenuItem(1);
        item.setGroupId(6);
        // No settle follows, so the info is still loading when the state is saved.
        activity.onContextItemSelected(item);
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        // setup runs the new screen up to resumed with the saved bundle.
        controller = Robolectric.buildActivity(screen).setup(state);
        activity = controller.get();
        // Android shows the saved busy dialog again at once, before the playlist is loaded anew;
        // Robolectric keeps no managed dialogs in the saved state, so it is shown here.
        activity.showDialog(3);
        rig.settle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(trackTitle(1), ((TextView) info.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void stoppingBeforeThePlayerConnectsUnbindsIt()
    {
        // The first screen is stopped, then a second one is created, started and stopped before
        // any settle. The second screen's service connection therefore never arrives, and no
        // connection may stay bound.
        controller.pause().stop();
        Robolectric.buildActivity(screen).create().start().stop();
        assertTrue(shadowOf(rig.app).getBoundServiceConnections().isEmpty());
    }
}
