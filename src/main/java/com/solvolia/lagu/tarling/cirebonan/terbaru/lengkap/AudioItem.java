package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist. Its URI is an asset file name (relative to the playlist folder) or an
 * address, and is also the track's key in the audio cache.
 */
public class AudioItem implements Parcelable
{
    /**
     * An item with no URI, which matches no other item.
     */
    private static final AudioItem EMPTY = new AudioItem(null, null, null, AudioSource.ASSET);

    String uri;
    String title;
    String description;
    String artist;
    String album;
    String genre;
    AudioSource source;

    /**
     * artist, album and genre start null and are set only after construction.
     */
    AudioItem(String uri, String title, String description, AudioSource source)
    {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.source = source;
    }

    /**
     * One shared instance is returned every time. Its null uri makes isSameItem false even against
     * itself.
     */
    public static AudioItem empty()
    {
        return EMPTY;
    }

    /**
     * Null-safe: two items are the same track when both exist and have the same URI.
     */
    public static boolean isSame(AudioItem first, AudioItem second)
    {
        return first != null && first.isSameItem(second);
    }

    public boolean isSameItem(AudioItem other)
    {
        // A null uri never matches, even when the other uri is also null.
        return other != null && uri != null && uri.equals(other.uri);
    }

    public String getUri()
    {
        return uri;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getAlbum()
    {
        return album;
    }

    public String getGenre()
    {
        return genre;
    }

    public AudioSource getSource()
    {
        return source;
    }

    public boolean isAsset()
    {
        return source == AudioSource.ASSET;
    }

    /**
     * Only a remote file can be downloaded into the cache.
     */
    public boolean isCacheable()
    {
        return source == AudioSource.REMOTE;
    }

    /**
     * An address means something to the person it is shared with; an asset file name does not.
     */
    public boolean isUriShareable()
    {
        return source != AudioSource.ASSET;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(uri);
        out.writeString(title);
        out.writeString(description);
        out.writeString(artist);
        out.writeString(album);
        out.writeString(genre);
        // source must be non-null here, and its name must be a constant that AudioSource.valueOf
        // can read back.
        out.writeString(source.name());
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel in)
        {
            // The reads follow the write order. source is passed as null and then set from its
            // name.
            AudioItem item = new AudioItem(in.readString(), in.readString(), in.readString(), null);
            item.artist = in.readString();
            item.album = in.readString();
            item.genre = in.readString();
            item.source = AudioSource.valueOf(in.readString());
            return item;
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };
}
