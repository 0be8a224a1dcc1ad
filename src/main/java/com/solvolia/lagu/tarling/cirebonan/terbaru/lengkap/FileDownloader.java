/*
 * Each start intent either queues a download or marks its uri cancelled. Queued requests run one
 * at a time on the worker, which polls the shared cancelled set. The pending count changes only on
 * the main thread through the handler, so the service stops after every queued download has posted
 * its finish.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads FROM_URI over HTTP to TO_PATH, one request after another on a worker thread, and
 * broadcasts DOWNLOADING when the response is accepted, then DOWNLOADED, CANCELLED or ERROR. A
 * CANCEL intent for a uri stops its download between two reads and removes the partial file. The
 * service stops itself when no download is left.
 */
public class FileDownloader extends Service
{
    private static final String CANCEL = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.action.CANCEL";
    private static final String BROADCAST = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.";
    private static final String EXTRA = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.";

    /**
     * One thread, so downloads never overlap and run in the order their intents arrived.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The main thread adds and removes uris while the worker polls it in each read loop, hence the
     * synchronized wrapper.
     */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());
    private final Handler handler = new Handler();
    /** Downloads started and not yet finished; touched on the main thread only. */
    private int pending;

    private final Runnable finished = new Runnable()
    {
        @Override
        public void run()
        {
            // With two requests pending, the first finish drops the count to 1 and the second to
            // 0, which stops the service.
            if (--pending == 0)
            {
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        String fromUri = intent.getStringExtra(EXTRA + "FROM_URI");
        if (CANCEL.equals(intent.getAction()))
        {
            cancelled.add(fromUri);
            // Nothing is running or queued, so there is nothing to stop and the service ends at
            // once.
            if (pending == 0)
            {
                stopSelf();
            }
        } else
        {
            // Clears a cancel left over for this uri, so a new request for it is not stopped
            // straight away.
            cancelled.remove(fromUri);
            pending++;
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    download(intent);
                    handler.post(finished);
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        // Interrupts the running download and drops queued requests, which then send no reply.
        executor.shutdownNow();
    }

    private void download(Intent request)
    {
        String fromUri = request.getStringExtra(EXTRA + "FROM_URI");
        String toPath = request.getStringExtra(EXTRA + "TO_PATH");
        File file = new File(toPath);
        // CANCELLED stays the reply when the read loop ends on a cancel without any exception.
        Intent reply = new Intent(BROADCAST + "CANCELLED");
        // Set once the output file is opened, so an existing file refused at the OVERWRITE check
        // is never deleted.
        boolean written = false;
        boolean complete = false;
        try
        {
            if (!request.getBooleanExtra(EXTRA + "OVERWRITE", false) && file.exists())
            {
                throw new IOException(toPath + " exists");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(fromUri).openConnection();
            try
            {
                String accept = request.getStringExtra(EXTRA + "ACCEPT_HEADER");
                if (accept != null)
                {
                    connection.setRequestProperty("Accept", accept);
                }
                // Any other status, such as 404, ends as ERROR with a message like HTTP 404 Not
                // Found before any file is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                // An error page sent as text/html is not stored as audio.
                String type = connection.getContentType();
                ArrayList<String> unacceptable = request.getStringArrayListExtra(EXTRA + "UNACCEPTABLE_MIME_TYPES");
                // Only the media type before parameters is compared, so audio/mpeg; charset=UTF-8
                // is checked as audio/mpeg; list entries must be lower case to match.
                if (type != null && unacceptable != null && unacceptable.contains(type.split(";")[0].trim().toLowerCase()))
                {
                    throw new IOException("Unacceptable content type " + type);
                }
                send(new Intent(BROADCAST + "DOWNLOADING"), fromUri, toPath);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                written = true;
                try
                {
                    byte[] buffer = new byte[8192];
                    int n;
                    // The cancel is checked before each read, so at most one more 8192-byte chunk
                    // is written after it arrives.
                    while (!cancelled.contains(fromUri) && (n = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    out.close();
                    in.close();
                }
            }
            finally
            {
                connection.disconnect();
            }
            // A cancel that arrived after the last read still counts, so the finished file is
            // discarded and CANCELLED is sent.
            if (!cancelled.contains(fromUri))
            {
                complete = true;
                reply = new Intent(BROADCAST + "DOWNLOADED");
                reply.putExtra(EXTRA + "AUTOPLAY", request.getBooleanExtra(EXTRA + "AUTOPLAY", false));
            }
        }
        catch (IOException e)
        {
            reply = new Intent(BROADCAST + "ERROR");
            reply.putExtra(EXTRA + "ERROR_MESSAGE", e.getMessage());
        }
        // Covers both a cancel and an error after the file was opened, so no partial file stays at
        // TO_PATH.
        if (written && !complete)
        {
            file.delete();
        }
        // Cleared here so a cancel meant for this download does not carry over to a later request
        // for the same uri.
        cancelled.remove(fromUri);
        send(reply, fromUri, toPath);
    }

    private void send(Intent intent, String fromUri, String toPath)
    {
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA + "FROM_URI", fromUri);
        intent.putExtra(EXTRA + "TO_PATH", toPath);
        sendBroadcast(intent);
    }
}
