/*
 * Keeps one cache entry per track uri, holding its path, download progress, state and complete
 * flag. Setters and the readers create an entry through entry() the first time they meet a uri,
 * while lookups of an unknown uri return CacheItem.empty() and add nothing. The entries are
 * written in two layouts: writeTo and readFrom for the index file, and writeToParcel and CREATOR
 * for intent extras. Each writer and its reader must keep the same field order. Only a real status
 * change reaches the listener.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache map, keyed by track uri. It travels to and from AudioCacheSaver and
 * AudioCacheLoader as an intent extra; the listener stays behind. The methods are synchronized
 * because the cache-sync tasks use the map from their worker threads.
 */
public class AudioCacheMap implements CacheLoadTask, Parcelable
{
    /** Shared instance compared by reference; nothing writes to it. */
    public static final AudioCacheMap EMPTY = new AudioCacheMap();

    private final HashMap<String, CacheItem> items = new HashMap<String, CacheItem>();
    /**
     * Null until setListener is called, and always null in a map built by readFrom or CREATOR.
     */
    private CacheListener listener;

    public AudioCacheMap()
    {
    }

    /** The entry for uri, added when it is new. */
    private CacheItem entry(String uri)
    {
        // Not synchronized itself: the setters call it under the map's lock, and readFrom and
        // CREATOR call it on a map that no other thread holds yet.
        CacheItem item = items.get(uri);
        if (item == null)
        {
            item = new CacheItem();
            items.put(uri, item);
        }
        return item;
    }

    @Override
    public synchronized CacheItem getItem(String uri)
    {
        CacheItem item = items.get(uri);
        // A read never adds an entry, so hasItem stays false for uris that were only queried.
        return item != null ? item : CacheItem.empty();
    }

    /** The app's folder on external storage, Android/data/<package>/cache. */
    @Override
    public String getCacheDirectory()
    {
        // Touches no fields, so it needs no lock.
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap/cache").getPath();
    }

    @Override
    public synchronized void setListener(CacheListener listener)
    {
        this.listener = listener;
    }

    @Override
    public synchronized void setItemProgress(String uri, int progress)
    {
        entry(uri).progress = progress;
    }

    @Override
    public void setItemProgressStatus(String uri, int progress, CacheState status)
    {
        // The two calls take the lock separately, so another thread can see the new progress
        // before the new status.
        setItemProgress(uri, progress);
        setItemStatus(uri, status);
    }

    /** The listener is told only when the state really changes. */
    @Override
    public void setItemStatus(String uri, CacheState status)
    {
        CacheListener changed = null;
        synchronized (this)
        {
            CacheItem item = entry(uri);
            if (item.state != status)
            {
                item.state = status;
                // The listener is captured under the lock but called after it is released, so the
                // callback runs without this map's monitor held.
                changed = listener;
            }
        }
        if (changed != null)
        {
            changed.onItemStatusChanged(uri, status);
        }
    }

    @Override
    public synchronized void setItemPath(String uri, String path)
    {
        // A null path is stored as "", because writeUTF and new File() both throw on null.
        entry(uri).path = path != null ? path : "";
    }

    @Override
    public synchronized void setItemComplete(String uri, boolean complete)
    {
        entry(uri).complete = complete;
    }

    @Override
    public synchronized boolean hasItem(String uri)
    {
        return items.containsKey(uri);
    }

    @Override
    public synchronized boolean isCached(String uri)
    {
        return getItem(uri).complete;
    }

    @Override
    public synchronized CacheState getItemStatus(String uri)
    {
        return getItem(uri).state;
    }

    @Override
    public synchronized String getItemPath(String uri)
    {
        return getItem(uri).path;
    }

    @Override
    public String getItemFileName(String uri)
    {
        // An entry without a path gives "".
        return new File(getItemPath(uri)).getName();
    }

    /**
     * The name is the uri's hash with the extension of its last segment, numbered on when taken,
     * because FileDownloader does not overwrite.
     */
    @Override
    public String generateItemPath(String uri)
    {
        String segment = Uri.parse(uri).getLastPathSegment();
        int dot = segment != null ? segment.lastIndexOf('.') : -1;
        String extension = dot >= 0 ? segment.substring(dot) : "";
        // toHexString treats the hash as unsigned, so a negative hash gives eight hex digits.
        String name = Integer.toHexString(uri.hashCode());
        File file = new File(getCacheDirectory(), name + extension);
        // If "ff.mp3" exists, the loop tries "ff-1.mp3", then "ff-2.mp3", and so on until it finds
        // a free name.
        for (int i = 1; file.exists(); i++)
        {
            file = new File(getCacheDirectory(), name + "-" + i + extension);
        }
        return file.getPath();
    }

    /** Writes the entries in the cache index file format that readFrom reads. */
    synchronized void writeTo(DataOutputStream out) throws IOException
    {
        // Layout: an entry count, then for each entry its key, path, progress, state name and
        // complete flag. writeUTF throws if a string encodes to more than 65535 bytes.
        out.writeInt(items.size());
        for (Map.Entry<String, CacheItem> e : items.entrySet())
        {
            CacheItem item = e.getValue();
            out.writeUTF(e.getKey());
            out.writeUTF(item.path);
            out.writeInt(item.progress);
            out.writeUTF(item.state.name());
            out.writeBoolean(item.complete);
        }
    }

    static AudioCacheMap readFrom(DataInputStream in) throws IOException
    {
        AudioCacheMap map = new AudioCacheMap();
        // A count of zero or less gives an empty map, and a file cut short throws EOFException. A
        // key that repeats overwrites the earlier entry through entry().
        for (int n = in.readInt(); n > 0; n--)
        {
            CacheItem item = map.entry(in.readUTF());
            item.path = in.readUTF();
            item.progress = in.readInt();
            // An unknown state name throws IllegalArgumentException, not an IOException.
            item.state = CacheState.valueOf(in.readUTF());
            item.complete = in.readBoolean();
        }
        return map;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel dest, int flags)
    {
        // Mirrors the file layout, except that complete is written as the int 1 or 0.
        dest.writeInt(items.size());
        for (Map.Entry<String, CacheItem> e : items.entrySet())
        {
            CacheItem item = e.getValue();
            dest.writeString(e.getKey());
            dest.writeString(item.path);
            dest.writeInt(item.progress);
            dest.writeString(item.state.name());
            dest.writeInt(item.complete ? 1 : 0);
        }
    }

    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>()
    {
        @Override
        public AudioCacheMap createFromParcel(Parcel source)
        {
            AudioCacheMap map = new AudioCacheMap();
            for (int n = source.readInt(); n > 0; n--)
            {
                CacheItem item = map.entry(source.readString());
                item.path = source.readString();
                item.progress = source.readInt();
                item.state = CacheState.valueOf(source.readString());
                // Any nonzero value reads as complete.
                item.complete = source.readInt() != 0;
            }
            return map;
        }

        @Override
        public AudioCacheMap[] newArray(int size)
        {
            return new AudioCacheMap[size];
        }
    };
}
