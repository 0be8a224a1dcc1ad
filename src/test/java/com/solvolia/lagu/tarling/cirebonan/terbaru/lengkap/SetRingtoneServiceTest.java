/*
 * Tests SetRingtoneService by calling its onHandleIntent directly with an intent that carries one
 * playlist item, its folder and a ringtone type, then reading the action of the last broadcast the
 * app sent. The success test runs once for each of the three sound types. Before each run it
 * registers an output stream for the MediaStore entry it expects, so the bytes the service writes
 * can be compared with the asset. It also checks the default sound URI and the flags in the
 * insert. The failure test passes a file name with no asset and expects the error broadcast.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * SetRingtoneService started as the screens' context menus start it, with a bundled track.
 */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest
{
    /**
     * The service's class name plus a dot; it prefixes both the extra keys and the broadcast
     * actions, so "RINGTONE_SET" is compared as the full action string.
     */
    private static final String P = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit makes a new instance for each test method, so each test gets its own created service.
     */
    private final SetRingtoneService service = Robolectric.buildIntentService(SetRingtoneService.class).create().get();

    /** Runs the service on a one-track playlist built from the arrays; gives the broadcast sent. */
    private String setSound(String file, int type)
    {
        // The four arrays are parallel, one value each, so the playlist has exactly one item, at
        // index 0; the folder name matches the asset directory the test reads the expected bytes
        // from.
        Playlist playlist = new PlaylistExpander(app).setName("Audio129182/playlist")
            .addTracks(new String[] { file }, new String[] { "Tone" }, new String[] { "" }, new String[] { "asset" })
            .build();
        Intent intent = new Intent(app, SetRingtoneService.class);
        intent.putExtra(P + "AUDIO_ITEM", playlist.getItem(0));
        intent.putExtra(P + "AUDIO_FOLDER", playlist.getFolder());
        intent.putExtra(P + "RINGTONE_TYPE", type);
        // Called on the test thread, so any broadcast is already recorded when the next line reads
        // the list.
        service.onHandleIntent(intent);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Earlier runs in the same test leave their broadcasts in the list, so only the newest one
        // belongs to this call.
        return sent.get(sent.size() - 1).getAction();
    }

    /**
     * Robolectric's resolver numbers the MediaStore entries from 1; each gets a copy of the asset.
     */
    @Test
    public void eachTypeGetsTheTrackAsItsDefaultSound() throws Exception
    {
        ShadowContentResolver resolver = shadowOf(service.getContentResolver());
        String[] flags = { MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
            MediaStore.Audio.AudioColumns.IS_ALARM };
        int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        byte[] track = app.getAssets().open("Audio129182/track_1.wav").readAllBytes();
        for (int i = 0; i < types.length; i++)
        {
            // Each run inserts one entry, so run i (from 0) expects id i + 1.
            Uri entry = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i + 1);
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            // Registered before the service runs, so its write to this URI lands in copy.
            resolver.registerOutputStream(entry, copy);
            assertEquals(P + "RINGTONE_SET", setSound("track_1.wav", types[i]));
            assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
            assertArrayEquals(track, copy.toByteArray());
            // The insert list grows across the loop, so index i is this run's insert.
            ContentValues values = resolver.getInsertStatements().get(i).getContentValues();
            for (int j = 0; j < flags.length; j++)
            {
                // Only the flag in the same position as the type is true: for i = 1
                // (notification), IS_RINGTONE and IS_ALARM are false and IS_NOTIFICATION is true;
                // flags and types must stay in the same order.
                assertEquals(i == j, values.getAsBoolean(flags[j]));
            }
        }
    }

    @Test
    public void aMissingFileGivesError()
    {
        assertEquals(P + "ERROR", setSound("missing.wav", RingtoneManager.TYPE_ALARM));
    }
}
