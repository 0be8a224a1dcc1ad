/*
 * Checks that MetadataLoader turns a stream server's status page into StreamMetadata and reports
 * each kind of failure to its AudioLoadListener. The serve method starts a local HttpServer that
 * answers /7.html, which is the page the loader is expected to fetch for a stream URL. The load
 * method runs the loader and waits for it. Every listener callback is appended in order to the
 * shared results list, which the assertions then read. The server is stopped after each test.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataLoaderTest
{
    /**
     * Set by serve and stopped in stop; each test here calls serve at most once, so there is only
     * one server to close.
     */
    private HttpServer server;
    /**
     * A success adds one entry (the metadata) and an error adds two (the URL, then the code), so
     * the tests read callbacks back by index.
     */
    private final List<Object> results = new ArrayList<Object>();

    @After
    public void stop()
    {
        if (server != null) {
            // A delay of 0 closes the listener at once instead of waiting for exchanges in
            // progress.
            server.stop(0);
        }
    }

    /** Starts a server whose /7.html answers with status and body; returns a stream URL on it. */
    private String serve(final int status, final String body) throws Exception
    {
        // Port 0 lets the system pick a free port; a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // The length is given in bytes rather than characters, so it stays correct for any
            // body text.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/;stream.mp3";
    }

    private void load(String url) throws Exception
    {
        MetadataLoader loader = new MetadataLoader(new AudioLoadListener()
        {
            public void onLoaded(StreamMetadata metadata)
            {
                results.add(metadata);
            }

            public void onError(String u, int code)
            {
                results.add(u);
                results.add(code);
            }
        });
        loader.execute(url);
        // The call to get blocks until the background work ends, and idling the main looper then
        // runs the callbacks posted to it; without idle, results would still be empty.
        loader.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsStatusPageOfTheStreamsServer() throws Exception
    {
        // The fields are, in order: current, status, peak, max, unique, bitrate and title, so
        // 3,1,9,100,2,128 map to the getters below. The title keeps the comma that follows it.
        load(serve(200, "<HTML><meta http-equiv=\"Pragma\" content=\"no-cache\"></head><body>"
                + "3,1,9,100,2,128,Band - Song, live</body></html>"));
        assertEquals(1, results.size());
        StreamMetadata m = (StreamMetadata) results.get(0);
        assertEquals(3, m.getCurrentListeners());
        assertEquals(1, m.getStreamStatus());
        assertEquals(9, m.getPeakListeners());
        assertEquals(100, m.getMaxListeners());
        assertEquals(2, m.getUniqueListeners());
        assertEquals(128, m.getBitrate());
        assertEquals("Band - Song, live", m.getSongTitle());
    }

    @Test
    public void errorCodesThenEmptyMetadata() throws Exception
    {
        // Binding to a free port and closing it at once leaves an address where connections are
        // refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String refused = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        load(refused);
        load(serve(200, "<html><body>Not a status line</body></html>"));
        String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
        server.removeContext("/7.html");
        load(missing);
        // Each failure adds three entries: the URL, the code, then the shared empty metadata. The
        // codes are -2 for the refused connection, -1 for a page with no status line and -3 once
        // /7.html is gone and the server answers 404.
        assertEquals(refused, results.get(0));
        assertEquals(-2, results.get(1));
        assertSame(StreamMetadata.empty(), results.get(2));
        assertEquals(-1, results.get(4));
        assertEquals(missing, results.get(6));
        assertEquals(-3, results.get(7));
        assertSame(StreamMetadata.empty(), results.get(8));
    }
}
