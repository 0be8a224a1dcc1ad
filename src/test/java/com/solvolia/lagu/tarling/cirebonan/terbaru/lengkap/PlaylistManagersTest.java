/*
 * Runs the LOAD, EXPAND, SAVE and CANCEL jobs of each screen's playlist manager against the same
 * fixture, once for each of the six screen and manager pairs. The jobs are handed straight to
 * onHandleIntent on the test thread. The broadcasts Robolectric recorded and the STATUS value that
 * the manager stores in its SharedPreferences are then checked. Action names, broadcast names,
 * resource arrays and the preference file all take the screen name as a prefix, but the extra keys
 * do not. Before each test, setUp creates the service and saves a named playlist with no tracks to
 * source.json.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Each playlist manager's jobs, run through the service with the intents and broadcasts its screen
 * uses.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlaylistManagersTest
{
    /**
     * The trailing dot lets class, screen and action names be appended directly.
     */
    private static final String PKG = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.";
    /**
     * The extra keys carry no screen name, so every manager reads the same keys.
     */
    private static final String EXTRA = PKG + "PlaylistManager.extra.";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> managers()
    {
        // The first value of each pair is the test's display name and also the screen prefix used
        // by action, broadcast, array and status.
        return Arrays.asList(new Object[][] { { "Audio128779", Audio128779_PlaylistManager.class },
            { "Audio128788", Audio128788_PlaylistManager.class }, { "Audio129180", Audio129180_PlaylistManager.class },
            { "Audio129182", Audio129182_PlaylistManager.class }, { "Audio129184", Audio129184_PlaylistManager.class },
            { "Audio129186", Audio129186_PlaylistManager.class } });
    }

    private final String screen;
    private final Class<? extends IntentService> managerClass;
    private final Application app = RuntimeEnvironment.getApplication();
    private IntentService manager;

    public PlaylistManagersTest(String screen, Class<? extends IntentService> managerClass)
    {
        this.screen = screen;
        this.managerClass = managerClass;
    }

    @Before
    public void setUp() throws Exception
    {
        // Only onCreate runs here; work is then given to the service through handle, not through a
        // started command.
        manager = Robolectric.buildService(managerClass).create().get();
        // A source playlist like the one a screen hands over before EXPAND: a name and no tracks.
        Playlist source = new PlaylistExpander(app).setName(screen + "/playlist_test").build();
        new PlaylistFileStore(source).save(app, "source.json");
    }

    @Test
    public void loadOfAFreshFileIsLoaded() throws Exception
    {
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        Intent loaded = lastBroadcast();
        assertEquals(broadcast("PLAYLIST_LOADED"), loaded.getAction());
        assertEquals("source.json", loaded.getStringExtra(EXTRA + "FILENAME"));
        assertEquals("FRESH", status());
    }

    @Test
    public void loadOfAStaleOrMissingFileIsNotLoaded() throws Exception
    {
        // The saved file is read back as JSON so that only its timestamp is changed. 90000000 ms
        // is 25 hours, which the manager reports as STALE, while the untouched file from setUp
        // loads as FRESH.
        JSONObject json = new JSONObject(new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("source.json").toPath()), "UTF-8"));
        FileOutputStream out = app.openFileOutput("source.json", 0);
        out.write(json.put("timestamp", System.currentTimeMillis() - 90000000L).toString().getBytes("UTF-8"));
        out.close();
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        assertEquals(broadcast("PLAYLIST_NOT_LOADED"), lastBroadcast().getAction());
        assertEquals("STALE", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
        // Nothing was ever written to missing.json, so it gives NOT_FOUND rather than an error.
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "missing.json"));
        assertEquals(broadcast("PLAYLIST_NOT_LOADED"), lastBroadcast().getAction());
        assertEquals("NOT_FOUND", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
        // A file that is not a saved playlist fails to load without throwing.
        out = app.openFileOutput("source.json", 0);
        out.write("not a playlist".getBytes("UTF-8"));
        out.close();
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        assertEquals(broadcast("PLAYLIST_NOT_LOADED"), lastBroadcast().getAction());
        assertEquals("ERROR_LOADING", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
        // The stored STATUS matches the status of the last broadcast.
        assertEquals("ERROR_LOADING", status());
    }

    @Test
    public void expandBuildsTheTracksAndSavesThem() throws Exception
    {
        // LOAD comes first so that EXPAND has a current playlist; its name comes back as
        // PLAYLIST_ID.
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        // The resource ids are looked up by the screen's array names. SAVE_AFTER_EXPANDING makes
        // the job also write expanded.json, which is why PLAYLIST_EXPANDED is the second-to-last
        // broadcast and PLAYLIST_SAVED the last.
        handle(action("EXPAND").putExtra(EXTRA + "FILES_RES_ID", array("files")).putExtra(EXTRA + "TITLES_RES_ID", array("titles"))
            .putExtra(EXTRA + "DESCRIPTIONS_RES_ID", array("descriptions")).putExtra(EXTRA + "TRACK_TYPES_RES_ID", array("types"))
            .putExtra(EXTRA + "FILENAME", "expanded.json").putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true));
        List<Intent> sent = broadcasts();
        Intent expanded = sent.get(sent.size() - 2);
        assertEquals(broadcast("PLAYLIST_EXPANDED"), expanded.getAction());
        assertEquals(screen + "/playlist_test", expanded.getStringExtra(EXTRA + "PLAYLIST_ID"));
        assertEquals(broadcast("PLAYLIST_SAVED"), lastBroadcast().getAction());
        assertEquals("SAVED", status());
        // A store made without a playlist reads the file back on its own, so the check covers what
        // was written rather than the manager's copy.
        PlaylistFileStore store = new PlaylistFileStore();
        store.load(app, "expanded.json");
        Playlist saved = store.getPlaylist(app);
        // Every screen holds two tracks: two bundled files, or one and a list of one more.
        assertEquals(2, saved.size());
        assertEquals("track_1.wav", saved.getTrackUri(0));
        assertEquals("track_2.wav", saved.getTrackUri(1));
        // The folder of the expanded playlist is the screen name.
        assertEquals(screen, saved.getFolder());
    }

    @Test
    public void saveWritesTheCurrentPlaylist() throws Exception
    {
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        handle(action("SAVE").putExtra(EXTRA + "FILENAME", "copy.json"));
        assertEquals(broadcast("PLAYLIST_SAVED"), lastBroadcast().getAction());
        assertEquals("copy.json", lastBroadcast().getStringExtra(EXTRA + "FILENAME"));
        PlaylistFileStore store = new PlaylistFileStore();
        store.load(app, "copy.json");
        assertEquals(screen + "/playlist_test", store.getPlaylist(app).getId());
    }

    @Test
    public void cancelDropsTheWorkThatFollows() throws Exception
    {
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        // CANCEL is delivered through onStartCommand, the path a real start takes, rather than
        // through handle. The LOAD that follows is then reported as CANCELLED_LOADING.
        manager.onStartCommand(action("CANCEL"), 0, 1);
        handle(action("LOAD").putExtra(EXTRA + "FILENAME", "source.json"));
        assertEquals(broadcast("ERROR"), lastBroadcast().getAction());
        assertEquals("CANCELLED_LOADING", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
        assertEquals("CANCELLED_LOADING", status());
        // A cancelled expansion is reported once, as cancelled.
        int before = broadcasts().size();
        handle(action("EXPAND").putExtra(EXTRA + "FILES_RES_ID", array("files")).putExtra(EXTRA + "TITLES_RES_ID", array("titles"))
            .putExtra(EXTRA + "DESCRIPTIONS_RES_ID", array("descriptions")).putExtra(EXTRA + "TRACK_TYPES_RES_ID", array("types")));
        assertEquals(before + 1, broadcasts().size());
        assertEquals("CANCELLED_EXPANDING", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
        assertEquals("CANCELLED_EXPANDING", status());
    }

    private Intent action(String name)
    {
        // The intent names the manager class as its component and carries no data URI.
        return new Intent(PKG + screen + ".PlaylistManager.action." + name, null, app, managerClass);
    }

    private String broadcast(String name)
    {
        return PKG + screen + ".PlaylistManager.broadcast." + name;
    }

    private int array(String kind)
    {
        // The result is 0 if the screen has no array of that name.
        return app.getResources().getIdentifier(screen + "_track_" + kind, "array", app.getPackageName());
    }

    /**
     * Runs the job on this thread, as the service's worker would.
     */
    private void handle(Intent intent) throws Exception
    {
        // onHandleIntent is protected, so it is reached by reflection. Invoking the base method
        // still runs the manager's override.
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(manager, intent);
    }

    private List<Intent> broadcasts()
    {
        // The recorded intents are copied into a new list, which each assertion takes as its own
        // snapshot.
        return new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
    }

    private Intent lastBroadcast()
    {
        List<Intent> sent = broadcasts();
        // When nothing was broadcast, this fails as an assertion instead of an index error.
        assertTrue(sent.size() > 0);
        return sent.get(sent.size() - 1);
    }

    private String status()
    {
        // The key is null if the manager never stored a status.
        return app.getSharedPreferences(PKG + screen + ".PlaylistManager", 0).getString("STATUS", null);
    }
}
