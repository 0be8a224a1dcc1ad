package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Makes a track the default ringtone, notification or alarm sound: the track is copied into the
 * shared folder of that sound type and added to the MediaStore flagged for the type. The outcome is
 * broadcast as RINGTONE_SET or ERROR.
 */
public class SetRingtoneService extends IntentService
{
    private static final String PREFIX = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.";

    public SetRingtoneService()
    {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null item fails inside store(); the failure is caught and broadcast as ERROR.
        AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
        String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
        int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
        // Starts as ERROR. It becomes RINGTONE_SET only when both storing and setting the default
        // succeed.
        Intent result = new Intent(PREFIX + "ERROR");
        try
        {
            RingtoneManager.setActualDefaultRingtoneUri(this, type, store(item, folder, type));
            result.setAction(PREFIX + "RINGTONE_SET");
        }
        catch (Exception e)
        {
            // Failures are logged, not rethrown; the broadcast below reports them.
            Log.w("SetRingtoneService", e);
        }
        // A receiver's filter must list CATEGORY_DEFAULT to match this broadcast.
        result.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(result);
    }

    /**
     * Copies an asset under the folder, or the file at the item's address, and returns its
     * MediaStore entry.
     */
    private Uri store(AudioItem item, String folder, int type) throws IOException
    {
        String uri = item.getUri();
        // The stored file takes the last path segment as its name, e.g. "a/b/song.mp3" gives
        // "song.mp3".
        String name = Uri.parse(uri).getLastPathSegment();
        // Any type other than notification or alarm goes to the ringtones folder.
        String directory = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
            : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // At most one flag is true. A type outside the three sets none but is still stored under
        // ringtones.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        // Asset paths are relative to the folder when one is given, e.g. folder "music" and uri
        // "a.mp3" open "music/a.mp3".
        InputStream in = item.isAsset()
            ? getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + uri : uri)
            : new URL(uri).openStream();
        Uri entry;
        // From Android 10 the MediaStore places the file by RELATIVE_PATH, and the bytes go
        // through the entry's stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
            entry = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // With a null entry the input is still closed, and the check below throws.
            copy(in, entry != null ? getContentResolver().openOutputStream(entry) : null);
        }
        else
        {
            // Before Android 10 the entry names the file, which must be in place first; an older
            // entry for the same file is replaced.
            File file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
            file.getParentFile().mkdirs();
            copy(in, new FileOutputStream(file));
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getPath());
            getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getPath() });
            entry = getContentResolver().insert(table, values);
        }
        // A failed insert becomes an IOException, so the caller broadcasts ERROR.
        if (entry == null)
        {
            throw new IOException("not added to the MediaStore: " + name);
        }
        return entry;
    }

    /**
     * Closes both streams; without an output nothing is copied.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        try
        {
            byte[] buffer = new byte[8192];
            for (int count; out != null && (count = in.read(buffer)) != -1;)
            {
                out.write(buffer, 0, count);
            }
        }
        finally
        {
            in.close();
            if (out != null)
            {
                out.close();
            }
        }
    }
}
