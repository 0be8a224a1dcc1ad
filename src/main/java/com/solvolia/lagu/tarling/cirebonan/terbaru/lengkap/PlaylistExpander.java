package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a playlist from the four parallel track arrays (files, titles, descriptions, types). A
 * track of the list type expands into the tracks of its .m3u file, which lies in the playlist's
 * assets folder; that read may block, so managers run it on their worker thread, where cancel()
 * may be called from the main thread.
 */
public class PlaylistExpander
{
    /**
     * The values of the track types arrays.
     */
    static final String TYPE_ASSET = "asset";
    static final String TYPE_REMOTE = "remote";
    static final String TYPE_LIVE = "live";
    static final String TYPE_LIST = "list";

    /**
     * Volatile because cancel() may set it from the main thread while the worker runs addTracks.
     */
    private volatile LoadState state = LoadState.PENDING;
    private final List<AudioItem> items = new ArrayList<AudioItem>();
    private String id;
    private String title;
    private String description;
    private String author;
    private String activityClassName;
    private PlaylistLoadMode loadMode;
    private long createdOn;
    /**
     * Stored as given; build() passes it on without a range check.
     */
    private int currentIndex = -1;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;

    /**
     * A screen's builder; the playlist is named with setName.
     */
    public PlaylistExpander(Context context)
    {
    }

    /**
     * A manager's builder for another take of the playlist with this id and title.
     */
    public PlaylistExpander(String id, String title)
    {
        this.id = id;
        this.title = title;
    }

    /**
     * The name is the playlist's id and title: "Folder/key".
     */
    public PlaylistExpander setName(String name)
    {
        id = name;
        title = name;
        return this;
    }

    public PlaylistExpander setDescription(String description)
    {
        this.description = description;
        return this;
    }

    public PlaylistExpander setAuthor(String author)
    {
        this.author = author;
        return this;
    }

    /**
     * Keeps the creation time of an earlier take; without it build() stamps the current time.
     */
    public PlaylistExpander setCreatedOn(long time)
    {
        createdOn = time;
        return this;
    }

    public PlaylistExpander setCurrentIndex(int index)
    {
        currentIndex = index;
        return this;
    }

    public PlaylistExpander setActivityClassName(String className)
    {
        activityClassName = className;
        return this;
    }

    public PlaylistExpander setLoadMode(PlaylistLoadMode mode)
    {
        loadMode = mode;
        return this;
    }

    public PlaylistExpander setRepeatMode(RepeatMode mode)
    {
        repeatMode = mode;
        return this;
    }

    public PlaylistExpander setPlaylistMode(PlaylistMode mode)
    {
        playlistMode = mode;
        return this;
    }

    /**
     * Takes over the tracks of an earlier take; tracks added later come after them.
     */
    public PlaylistExpander setTracks(List<AudioItem> tracks)
    {
        items.clear();
        items.addAll(tracks);
        return this;
    }

    /**
     * Adds the tracks of the four array resources at once.
     */
    public PlaylistExpander setResources(Context context, int filesResId, int titlesResId, int descriptionsResId, int typesResId)
    {
        Resources resources = context.getResources();
        return addTracks(resources.getStringArray(filesResId), resources.getStringArray(titlesResId), resources.getStringArray(descriptionsResId), resources.getStringArray(typesResId));
    }

    /**
     * Appends one track per entry of the parallel arrays; a list entry appends the tracks of its
     * .m3u file instead. An unreadable list makes build() give null.
     */
    public PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions, String[] types)
    {
        // Only PENDING turns into RUNNING; a cancelled or failed builder keeps its state.
        if (state == LoadState.PENDING)
        {
            state = LoadState.RUNNING;
        }
        // The other arrays are read at the files index, so each must be at least as long as files
        // or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length && !isCancelled(); i++)
        {
            if (TYPE_LIST.equals(types[i]))
            {
                // The entry's title is dropped, and its description goes to every track of the
                // list.
                addList(files[i], descriptions[i]);
            }
            else
            {
                // Any other type, including an unknown one, becomes an asset track.
                AudioSource source = TYPE_REMOTE.equals(types[i]) ? AudioSource.REMOTE : TYPE_LIVE.equals(types[i]) ? AudioSource.LIVE_STREAM : AudioSource.ASSET;
                items.add(new AudioItem(files[i], titles[i], descriptions[i], source));
            }
        }
        return this;
    }

    /**
     * Reads an extended .m3u: "#EXTINF:seconds,title" names the next entry, a length of -1 marking
     * a live stream; #EXTART, #EXTALB and #EXTGENRE hold for the entries after them. An entry with
     * "://" is an address, any other a file beside the list. The list is read through the class
     * loader, which finds the APK's assets/ entries without a Context.
     */
    private void addList(String file, String description)
    {
        // An id of "Music/key" gives "Music/", so "a.m3u" is read from "assets/Music/a.m3u". With
        // no slash, or a leading one, the list is read from "assets/".
        String folder = id != null && id.indexOf('/') > 0 ? id.substring(0, id.indexOf('/')) + "/" : "";
        InputStream in = PlaylistExpander.class.getClassLoader().getResourceAsStream("assets/" + folder + file);
        if (in == null)
        {
            // A missing list fails the whole build, not only this entry; later entries are still
            // appended.
            state = LoadState.FAILED;
            return;
        }
        String entryTitle = null;
        String artist = null;
        String album = null;
        String genre = null;
        boolean live = false;
        try
        {
            // Decoded as UTF-8 whatever the device default is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = reader.readLine(); line != null && !isCancelled(); line = reader.readLine())
            {
                line = line.trim();
                if (line.startsWith("#EXTINF:"))
                {
                    int comma = line.indexOf(',');
                    // Any negative length counts as live, not only -1.
                    live = line.startsWith("#EXTINF:-");
                    // "#EXTINF:215,Song" gives the title "Song"; without a comma the entry has no
                    // title.
                    entryTitle = comma < 0 ? null : line.substring(comma + 1).trim();
                }
                else if (line.startsWith("#EXTART:"))
                {
                    // 8 is the length of "#EXTART:" and of "#EXTALB:", and 10 is the length of
                    // "#EXTGENRE:".
                    artist = line.substring(8).trim();
                }
                else if (line.startsWith("#EXTALB:"))
                {
                    album = line.substring(8).trim();
                }
                else if (line.startsWith("#EXTGENRE:"))
                {
                    genre = line.substring(10).trim();
                }
                else if (line.length() > 0 && !line.startsWith("#"))
                {
                    // Only an address can be live; a local file after a negative #EXTINF is still
                    // an asset.
                    AudioSource source = !line.contains("://") ? AudioSource.ASSET : live ? AudioSource.LIVE_STREAM : AudioSource.REMOTE;
                    AudioItem item = new AudioItem(line, entryTitle, description, source);
                    item.artist = artist;
                    item.album = album;
                    item.genre = genre;
                    items.add(item);
                    // Title and live flag apply to one entry only, while artist, album and genre
                    // carry on.
                    entryTitle = null;
                    live = false;
                }
            }
            in.close();
        }
        catch (IOException e)
        {
            // The tracks read so far stay, but build() then gives null.
            e.printStackTrace();
            state = LoadState.FAILED;
        }
    }

    /**
     * Null when the playlist has no name or a list could not be read. A cancelled builder still
     * gives its playlist; callers check isCancelled() afterwards.
     */
    public Playlist build()
    {
        if (id == null || state == LoadState.FAILED)
        {
            state = LoadState.FAILED;
            return null;
        }
        Playlist playlist = new Playlist(id, title, items);
        playlist.description = description;
        playlist.author = author;
        playlist.activityClassName = activityClassName;
        playlist.loadMode = loadMode;
        // 0 means unset, so a take with createdOn 0 gets a fresh stamp.
        playlist.createdOn = createdOn != 0 ? createdOn : System.currentTimeMillis();
        playlist.setCurrentIndex(currentIndex);
        playlist.setRepeatMode(repeatMode);
        // SEQUENTIAL resets the order, and SHUFFLE only stores the mode, so the shuffle below is
        // needed.
        playlist.setPlaylistMode(playlistMode);
        if (playlistMode == PlaylistMode.SHUFFLE)
        {
            playlist.shuffle();
        }
        // A cancelled builder stays CANCELLED, so callers can still tell after build().
        if (!isCancelled())
        {
            state = LoadState.FINISHED;
        }
        return playlist;
    }

    public void cancel()
    {
        // This overrides any state, even FINISHED or FAILED.
        state = LoadState.CANCELLED;
    }

    public boolean isCancelled()
    {
        return state == LoadState.CANCELLED;
    }

    public boolean isPending()
    {
        return state == LoadState.PENDING;
    }

    public boolean isRunning()
    {
        return state == LoadState.RUNNING;
    }
}
