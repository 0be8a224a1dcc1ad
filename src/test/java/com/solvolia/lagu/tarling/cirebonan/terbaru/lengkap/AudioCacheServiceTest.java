/*
 * Exercises AudioCacheService against a local HTTP server. A test sends a command with
 * onStartCommand, and relay starts the worker service the cache service asked for. await then
 * polls the sent broadcasts until the expected AudioCache broadcast appears. External storage is
 * reported mounted before each test. The tests cover a download that is kept, answered from the
 * cache and deleted; two failing downloads; and a cache map saved to a file and read back by
 * another instance.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * AudioCacheService driven through its intents; the test hands each service start on to the
 * real AudioCacheSaver, AudioCacheLoader or FileDownloader.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest
{
    private static final String P = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.";
    /**
     * The bytes served for any .mp3 path; a downloaded file must hold exactly these.
     */
    private static final byte[] SONG = "ID3 not really a song".getBytes();

    private HttpServer server;
    private String base;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A .mp3 path gets SONG as audio/mpeg and any other path an HTML page; a path containing
        // missing gets 404, so missing.mp3 is a refused song and page.html a 200 HTML page.
        server.createContext("/", exchange -> {
            boolean song = exchange.getRequestURI().getPath().endsWith(".mp3");
            byte[] body = song ? SONG : "<html>error page</html>".getBytes();
            exchange.getResponseHeaders().set("Content-Type", song ? "audio/mpeg" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown()
    {
        // Delay 0 frees the port without waiting for open exchanges.
        server.stop(0);
    }

    private static Intent command(String action, String extra, String value)
    {
        // DOWNLOAD becomes P + "AudioCache.action.DOWNLOAD" and FROM_URI becomes P +
        // "extra.FROM_URI".
        return new Intent(P + "AudioCache.action." + action).putExtra(P + "extra." + extra, value);
    }

    /** Starts the service the cache service asked for, with its intent. */
    @SuppressWarnings("unchecked")
    private void relay() throws Exception
    {
        // Takes the oldest queued service start, so each relay must match exactly one start made
        // by the cache service.
        Intent started = app.getNextStartedService();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    /** Runs the main looper until the AudioCache broadcast arrives. */
    private Intent await(String broadcast) throws Exception
    {
        // At most 500 rounds of about 10 ms, roughly five seconds, before the test fails.
        for (int i = 0; i < 500; i++)
        {
            // Runs the work the services posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            // The downloader broadcasts from its own thread: copy the list under its lock.
            for (Intent intent : new ArrayList<Intent>(app.getBroadcastIntents()))
            {
                // Earlier broadcasts stay in the list, so a name seen before matches at once; the
                // error test clears the list for that reason.
                if (intent.getAction().equals(P + "AudioCache.broadcast." + broadcast))
                {
                    return intent;
                }
            }
            Thread.sleep(10);
        }
        // fail throws, so the return below is never reached.
        fail("no " + broadcast);
        return null;
    }

    @Test
    public void downloadStoresTheFileAnswersFromCacheAndDeletes() throws Exception
    {
        AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
        String uri = base + "song.mp3";
        // The first request needs a worker; relay runs it, and DOWNLOADED names the file written.
        service.onStartCommand(command("DOWNLOAD", "FROM_URI", uri), 0, 1);
        relay();
        File file = new File(await("DOWNLOADED").getStringExtra(P + "extra.TO_PATH"));
        assertArrayEquals(SONG, Files.readAllBytes(file.toPath()));
        assertTrue(service.isCached(uri));

        // A second request for the same address is answered from the map: ALREADY_IN_CACHE with
        // the same path, and no worker is started.
        service.onStartCommand(command("DOWNLOAD", "FROM_URI", uri), 0, 2);
        assertEquals(file.getPath(), await("ALREADY_IN_CACHE").getStringExtra(P + "extra.TO_PATH"));
        assertNull(app.getNextStartedService());

        // Deleting removes the file and the cached flag, and the status returns to READY.
        service.onStartCommand(command("DELETE", "FROM_URI", uri), 0, 3);
        await("DELETED");
        assertFalse(file.exists());
        assertFalse(service.isCached(uri));
        assertEquals(CacheState.READY, service.getItemStatus(uri));
    }

    /** A refused response and an HTML page both end in ERROR, and nothing is kept. */
    @Test
    public void failedDownloadBroadcastsError() throws Exception
    {
        // missing.mp3 is refused with 404, and page.html arrives with 200 but as text/html; both
        // must end in ERROR.
        for (String uri : new String[] {base + "missing.mp3", base + "page.html"})
        {
            // A fresh service and a cleared broadcast list each round, so the second round cannot
            // match the first round's ERROR.
            AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
            app.clearBroadcastIntents();
            service.onStartCommand(command("DOWNLOAD", "FROM_URI", uri), 0, 1);
            relay();
            await("ERROR");
            assertEquals(CacheState.ERROR, service.getItemStatus(uri));
            assertFalse(service.isCached(uri));
            // The path set aside for the address must hold no file afterwards.
            assertFalse(new File(service.getItemPath(uri)).exists());
        }
    }

    @Test
    public void savedCacheLoadsBack() throws Exception
    {
        AudioCacheService saver = Robolectric.buildService(AudioCacheService.class).create().get();
        // One complete item with a path and one only queued, so that both paths and statuses must
        // survive the file.
        saver.setItemPath("http://a/1.mp3", "/cache/1.mp3");
        saver.setItemComplete("http://a/1.mp3", true);
        saver.setItemStatus("http://a/2.mp3", CacheState.QUEUED);
        saver.onStartCommand(command("SAVE_CACHE", "FILENAME", "t_cache.dat"), 0, 1);
        relay();
        await("SAVED");

        // A separate instance, so its answers must come back through t_cache.dat.
        AudioCacheService loader = Robolectric.buildService(AudioCacheService.class).create().get();
        loader.onStartCommand(command("LOAD_CACHE", "FILENAME", "t_cache.dat"), 0, 1);
        relay();
        await("LOADED");
        assertTrue(loader.isCached("http://a/1.mp3"));
        assertEquals("/cache/1.mp3", loader.getItemPath("http://a/1.mp3"));
        assertEquals(CacheState.QUEUED, loader.getItemStatus("http://a/2.mp3"));
        // The queued item keeps its status but counts as not cached, since it was never marked
        // complete.
        assertFalse(loader.isCached("http://a/2.mp3"));
    }
}
