package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the status page /7.html of the SHOUTcast server a live stream comes from, off the main
 * thread, and hands it to the listener as StreamMetadata. The page's body is one line
 * "current,status,peak,max,unique,bitrate,song title".
 * <p>
 * When the page cannot be read the listener gets onError with one of the codes below, then
 * StreamMetadata.empty(), so the track info still shows. The screens remember the URL for codes
 * -1 and -3 (the server answers, but has no usable page) and ask again after any other code.
 */
final class MetadataLoader extends AsyncTask<String, Void, StreamMetadata>
        implements TrackInfoLoader
{
    /** The page is not a /7.html status line, or the URL is not one. */
    static final int ERROR_PAGE = -1;
    /** The server could not be reached or the connection broke. */
    private static final int ERROR_IO = -2;
    /** The server answered with a status other than 200. */
    static final int ERROR_HTTP = -3;

    /**
     * Cleared on cancel, so onPostExecute does not report to a screen that gave up.
     */
    private AudioLoadListener listener;
    private String url;
    /**
     * Set on the worker thread and read in onPostExecute, only when the result is null.
     */
    private int errorCode;

    MetadataLoader(AudioLoadListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected StreamMetadata doInBackground(String... urls)
    {
        url = urls[0];
        HttpURLConnection connection = null;
        try {
            URL stream = new URL(url);
            // Keeps the stream's protocol, host and port and replaces only the path. A URL without
            // a port gives -1, so the page uses the protocol's default port.
            URL page = new URL(stream.getProtocol(), stream.getHost(), stream.getPort(), "/7.html");
            connection = (HttpURLConnection) page.openConnection();
            // The server sends the stream itself instead of the page to clients that are not
            // browsers.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Any status other than 200 ends the request here, without reading a body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errorCode = ERROR_HTTP;
                return null;
            }
            StreamMetadata metadata = parse(read(connection.getInputStream()));
            if (metadata == null) {
                errorCode = ERROR_PAGE;
            }
            return metadata;
        } catch (java.net.MalformedURLException e) {
            errorCode = ERROR_PAGE;
        } catch (IOException e) {
            errorCode = ERROR_IO;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException
    {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Returns the fields of the page's status line, or null when the page holds none. The song
     * title is the rest of the line, so it may contain commas.
     */
    private static StreamMetadata parse(String page)
    {
        // Tags are stripped first, so a body wrapped in HTML still parses. The limit of 7 keeps
        // commas in the title: "1,1,5,32,1,128,A, B" gives the title "A, B".
        String[] fields = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
        // Fewer than 7 fields means the body is not a status line.
        if (fields.length < 7) {
            return null;
        }
        int[] numbers = new int[6];
        try {
            // A single non-number among the first six fields rejects the whole page.
            for (int i = 0; i < 6; i++) {
                numbers[i] = Integer.parseInt(fields[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new StreamMetadata(numbers[0], numbers[1], numbers[2], numbers[3], numbers[4],
                numbers[5], fields[6].trim());
    }

    @Override
    protected void onCancelled()
    {
        listener = null;
    }

    @Override
    protected void onPostExecute(StreamMetadata metadata)
    {
        // A cancelled task reports nothing, not even an error.
        if (isCancelled() || listener == null) {
            return;
        }
        if (metadata == null) {
            // onError comes first, then onLoaded with the empty metadata.
            listener.onError(url, errorCode);
            metadata = StreamMetadata.empty();
        }
        listener.onLoaded(metadata);
    }
}
