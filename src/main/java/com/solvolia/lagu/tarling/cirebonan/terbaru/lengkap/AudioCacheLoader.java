package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the cache map from the app's private file FILENAME and broadcasts LOADED with the map as
 * AUDIO_CACHE, or ERROR. A file not written yet loads as an empty map, so the service still takes
 * the name and saves to it later.
 */
public class AudioCacheLoader extends IntentService
{
    private static final String EXTRA = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.";
    private static final String BROADCAST = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.";

    public AudioCacheLoader()
    {
        super("AudioCacheLoader");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // FILENAME is echoed in the reply, because receivers act only on the file they are waiting
        // for.
        String filename = intent.getStringExtra(EXTRA + "FILENAME");
        AudioCacheMap cache = null;
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(filename)));
            try
            {
                cache = AudioCacheMap.readFrom(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (FileNotFoundException e)
        {
            cache = new AudioCacheMap();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // For example, ".../AudioCacheLoader.broadcast.LOADED" on success.
        Intent reply = new Intent(BROADCAST + (cache != null ? "LOADED" : "ERROR"));
        reply.addCategory(Intent.CATEGORY_DEFAULT);
        reply.putExtra(EXTRA + "FILENAME", filename);
        // On ERROR this extra is null.
        reply.putExtra(EXTRA + "AUDIO_CACHE", cache);
        sendBroadcast(reply);
    }
}
