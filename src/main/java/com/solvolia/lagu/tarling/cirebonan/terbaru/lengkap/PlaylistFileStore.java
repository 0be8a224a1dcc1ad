/*
 * Round-trips a playlist through a JSON file in the app's private storage. save() writes
 * toJson(playlist) together with the save time, and load() reads the whole file as text, rebuilds
 * the playlist through toPlaylist() and records that time in timestamp. Each call moves the shared
 * state to RUNNING and then to FINISHED or FAILED, and hasFailed(), isRunning() and the other
 * checks read that state. A playlist comes from the constructor for saving, or from load() for
 * getPlaylist().
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves a playlist as JSON in the app's private files, with the time of the save, and loads it
 * back. The state may be set to CANCELLED from another thread; a load or save that has not begun
 * then does nothing.
 */
public class PlaylistFileStore
{
    /**
     * Other threads write CANCELLED here; volatile makes that write visible to the worker at its
     * next isCancelled() check.
     */
    public volatile LoadState state = LoadState.PENDING;
    /**
     * When the loaded file was saved, in epoch milliseconds.
     */
    public long timestamp;
    /**
     * Set by the saving constructor, replaced only by a load that parses.
     */
    private Playlist playlist;

    public PlaylistFileStore()
    {
    }

    public PlaylistFileStore(Playlist playlist)
    {
        this.playlist = playlist;
    }

    /**
     * Throws FileNotFoundException when there is no such file. A file that is not a saved
     * playlist fails without throwing: hasFailed() tells.
     */
    public void load(Context context, String filename) throws IOException
    {
        if (isCancelled())
        {
            return;
        }
        // Set before the file is opened, so isRunning() is true for the whole read.
        state = LoadState.RUNNING;
        String text;
        try
        {
            // The whole file is buffered in 4 KB chunks and then decoded as UTF-8, the encoding
            // save() writes.
            InputStream in = context.openFileInput(filename);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
            {
                bytes.write(buffer, 0, n);
            }
            in.close();
            text = bytes.toString("UTF-8");
        }
        catch (IOException e)
        {
            state = LoadState.FAILED;
            // The caller gets both the exception and hasFailed() true.
            throw e;
        }
        // A cancel during the read drops the text; state stays CANCELLED and the previous playlist
        // is kept.
        if (isCancelled())
        {
            return;
        }
        try
        {
            JSONObject json = new JSONObject(text);
            playlist = toPlaylist(json.getJSONObject("playlist"));
            timestamp = json.getLong("timestamp");
            state = LoadState.FINISHED;
        }
        catch (JSONException | IllegalArgumentException e)
        {
            // valueOf throws IllegalArgumentException for an unknown name, so a file naming a
            // source or mode that no longer exists fails like malformed JSON.
            state = LoadState.FAILED;
        }
    }

    /**
     * The loaded playlist, null before a load has finished.
     */
    public Playlist getPlaylist(Context context)
    {
        return playlist;
    }

    /**
     * Writes the playlist with the current time, replacing the file.
     */
    public void save(Context context, String filename) throws IOException
    {
        if (isCancelled())
        {
            return;
        }
        state = LoadState.RUNNING;
        try
        {
            JSONObject json = new JSONObject();
            // This is the time of the save, separate from the playlist's createdOn.
            json.put("timestamp", System.currentTimeMillis());
            json.put("playlist", toJson(playlist));
            // MODE_PRIVATE replaces any earlier file of this name.
            OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
            state = LoadState.FINISHED;
        }
        catch (JSONException e)
        {
            state = LoadState.FAILED;
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
        catch (IOException e)
        {
            state = LoadState.FAILED;
            throw e;
        }
    }

    public boolean isCancelled()
    {
        return state == LoadState.CANCELLED;
    }

    public boolean hasFailed()
    {
        return state == LoadState.FAILED;
    }

    public boolean isPending()
    {
        return state == LoadState.PENDING;
    }

    public boolean isRunning()
    {
        return state == LoadState.RUNNING;
    }

    private static JSONObject toJson(Playlist playlist) throws JSONException
    {
        JSONArray items = new JSONArray();
        // Only these fields are written; the current index, player state and shuffled sequence are
        // not. A null field is dropped from the JSON by put, and optString(..., null) reads it
        // back as null.
        for (AudioItem item : playlist.items)
        {
            items.put(new JSONObject().put("uri", item.uri).put("title", item.title).put("description", item.description)
                .put("artist", item.artist).put("album", item.album).put("genre", item.genre).put("source", item.source.name()));
        }
        return new JSONObject().put("id", playlist.id).put("title", playlist.title).put("description", playlist.description)
            .put("author", playlist.author).put("createdOn", playlist.createdOn).put("activityClassName", playlist.activityClassName)
            .put("loadMode", playlist.loadMode != null ? playlist.loadMode.name() : null).put("repeatMode", playlist.getRepeatMode().name())
            .put("playlistMode", playlist.getPlaylistMode().name()).put("items", items);
    }

    private static Playlist toPlaylist(JSONObject json) throws JSONException
    {
        JSONArray array = json.getJSONArray("items");
        List<AudioItem> items = new ArrayList<AudioItem>();
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.getJSONObject(i);
            AudioItem item = new AudioItem(object.getString("uri"), object.optString("title", null), object.optString("description", null), AudioSource.valueOf(object.getString("source")));
            item.artist = object.optString("artist", null);
            item.album = object.optString("album", null);
            item.genre = object.optString("genre", null);
            items.add(item);
        }
        // id, uri, source, repeatMode and playlistMode are required; a missing one throws
        // JSONException.
        Playlist playlist = new Playlist(json.getString("id"), json.optString("title", null), items);
        playlist.description = json.optString("description", null);
        playlist.author = json.optString("author", null);
        // An absent createdOn comes back as 0.
        playlist.createdOn = json.optLong("createdOn");
        playlist.activityClassName = json.optString("activityClassName", null);
        // A null loadMode was never written, so has() is false and it stays null.
        playlist.loadMode = json.has("loadMode") ? PlaylistLoadMode.valueOf(json.getString("loadMode")) : null;
        playlist.setRepeatMode(RepeatMode.valueOf(json.getString("repeatMode")));
        playlist.setPlaylistMode(PlaylistMode.valueOf(json.getString("playlistMode")));
        // The sequence is not stored, so a SHUFFLE playlist gets a new random sequence on each
        // load.
        if (playlist.getPlaylistMode() == PlaylistMode.SHUFFLE)
        {
            playlist.shuffle();
        }
        return playlist;
    }
}
