/*
 * Runs on the IntentService worker thread. It reads the file name and the map from the intent,
 * writes the map with writeTo into an app-private file, and then broadcasts the outcome.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the AUDIO_CACHE map to the app's private file FILENAME, then broadcasts SAVED or ERROR
 * with the file name.
 */
public class AudioCacheSaver extends IntentService
{
    private static final String EXTRA = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.";
    private static final String BROADCAST = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.";

    public AudioCacheSaver()
    {
        super("AudioCacheSaver");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        String filename = intent.getStringExtra(EXTRA + "FILENAME");
        AudioCacheMap cache = intent.getParcelableExtra(EXTRA + "AUDIO_CACHE");
        // Stays ERROR unless both the write and the close succeed.
        String result = "ERROR";
        try
        {
            // MODE_PRIVATE replaces any existing content, so the file holds only this map.
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)));
            try
            {
                cache.writeTo(out);
            }
            finally
            {
                // Closing flushes the buffer, so a write error can first show up here. It skips
                // the SAVED assignment.
                out.close();
            }
            result = "SAVED";
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Intent reply = new Intent(BROADCAST + result);
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        // The file name lets receivers tell which save finished. Unlike the loader's reply, this
        // one carries no map.
        reply.putExtra(EXTRA + "FILENAME", filename);
        sendBroadcast(reply);
    }
}
