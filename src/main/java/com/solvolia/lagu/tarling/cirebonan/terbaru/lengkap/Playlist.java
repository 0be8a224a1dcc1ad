package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A screen's list of tracks with its current index, player state, repeat and shuffle modes. Made
 * by PlaylistExpander or PlaylistFileStore; shared by the screen, its playlist manager and the
 * audio service.
 */
public class Playlist
{
    /**
     * Created lazily by ensureInitialized and shared by every playlist.
     */
    private static Random random;

    /**
     * "Folder/key": the part before the slash is the assets folder of the playlist's tracks.
     */
    String id;
    String title;
    String description;
    String author;
    String activityClassName;
    PlaylistLoadMode loadMode;
    /**
     * When the playlist was first built, in epoch milliseconds; later takes keep it.
     */
    long createdOn;
    final List<AudioItem> items;
    /**
     * The play sequence: item indexes in the order previous() and next() walk them.
     */
    private int[] order;
    /**
     * Volatile, so a write on one thread is seen by readers on others; read-then-write steps such
     * as next() are still not atomic.
     */
    private volatile int currentIndex = -1;
    private volatile PlayerState playerState = PlayerState.Stopped;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;

    Playlist(String id, String title, List<AudioItem> items)
    {
        this.id = id;
        this.title = title;
        // The list is copied, so later changes to the caller's list do not reach the playlist.
        this.items = new ArrayList<AudioItem>(items);
        resetOrder();
    }

    /**
     * Makes the random source that shuffle() draws from.
     */
    static synchronized void ensureInitialized()
    {
        if (random == null)
        {
            random = new Random();
        }
    }

    /**
     * True when the track types hold a list entry, which the playlist manager has to expand; the
     * other types are built at once from the arrays.
     */
    public static boolean isExpandable(Context context, int typesResId, int filesResId)
    {
        String[] types = context.getResources().getStringArray(typesResId);
        String[] files = context.getResources().getStringArray(filesResId);
        // Pairs stop at the shorter array; extra entries in either array are ignored.
        for (int i = 0; i < types.length && i < files.length; i++)
        {
            // An empty file name does not count, even with the list type.
            if (PlaylistExpander.TYPE_LIST.equals(types[i]) && files[i].length() > 0)
            {
                return true;
            }
        }
        return false;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getAuthor()
    {
        return author;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    /**
     * The screen the playlist was built for.
     */
    public String getActivityClassName()
    {
        return activityClassName;
    }

    public PlaylistLoadMode getLoadMode()
    {
        return loadMode;
    }

    /**
     * The tracks in list order, read-only.
     */
    public List<AudioItem> getTracks()
    {
        return Collections.unmodifiableList(items);
    }

    /**
     * The assets folder of the playlist's tracks, or "" when the id names none.
     */
    public String getFolder()
    {
        if (id == null)
        {
            return null;
        }
        int slash = id.indexOf('/');
        // For example, "Music/key" gives "Music". An id with no slash, or one starting with a
        // slash, gives "".
        return slash < 0 ? "" : id.substring(0, slash);
    }

    /**
     * Another instance of this playlist (the same id) counts as the same playlist; null does not.
     */
    public boolean isSamePlaylist(Playlist other)
    {
        // A playlist with a null id matches nothing, not even itself.
        return other != null && id != null && id.equals(other.id);
    }

    /**
     * The same playlist holding the same tracks in the same order.
     */
    public boolean isIdentical(Object other)
    {
        if (other == this)
        {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(other instanceof Playlist) || !isSamePlaylist((Playlist) other))
        {
            return false;
        }
        List<AudioItem> otherItems = ((Playlist) other).items;
        if (otherItems.size() != items.size())
        {
            return false;
        }
        for (int i = 0; i < items.size(); i++)
        {
            // Tracks compare with AudioItem.isSame, not equals.
            if (!AudioItem.isSame(items.get(i), otherItems.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Identical and playing in the same sequence, so shuffling one has shuffled the other.
     */
    public boolean isCopyOf(Playlist other)
    {
        // && binds tighter than ||: the same object, or identical with equal sequences.
        return other == this || isIdentical(other) && Arrays.equals(order, other.order);
    }

    public int size()
    {
        return items.size();
    }

    public boolean isValidIndex(int index)
    {
        return index >= 0 && index < items.size();
    }

    public AudioItem getItem(int index)
    {
        return isValidIndex(index) ? items.get(index) : null;
    }

    public String getTrackUri(int index)
    {
        AudioItem item = getItem(index);
        return item != null ? item.getUri() : null;
    }

    public int indexOf(AudioItem item)
    {
        return items.indexOf(item);
    }

    public int indexOfUri(String uri)
    {
        for (int i = 0; uri != null && i < items.size(); i++)
        {
            if (uri.equals(items.get(i).getUri()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * -1 when no track is current.
     */
    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public void setCurrentIndex(int index)
    {
        // Not range-checked; an out-of-range index makes getCurrentItem give null.
        currentIndex = index;
    }

    public boolean isCurrentIndex(int index)
    {
        // An out-of-range value such as -1 is never current, even when it equals currentIndex.
        return index == currentIndex && isValidIndex(index);
    }

    public AudioItem getCurrentItem()
    {
        return getItem(currentIndex);
    }

    public PlayerState getPlayerState()
    {
        return playerState;
    }

    public void setPlayerState(PlayerState state)
    {
        playerState = state;
    }

    public RepeatMode getRepeatMode()
    {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode mode)
    {
        repeatMode = mode;
    }

    public PlaylistMode getPlaylistMode()
    {
        return playlistMode;
    }

    /**
     * Only stores the mode; the caller shuffles. Going back to SEQUENTIAL restores the list order.
     */
    public void setPlaylistMode(PlaylistMode mode)
    {
        playlistMode = mode;
        if (mode == PlaylistMode.SEQUENTIAL)
        {
            resetOrder();
        }
    }

    /**
     * Draws a new play sequence; the rows keep their order.
     */
    public void shuffle()
    {
        ensureInitialized();
        // Fisher-Yates: each i swaps with a random j in [0, i]. With 3 tracks, i=2 draws j from
        // 0..2, then i=1 draws from 0..1.
        for (int i = order.length - 1; i > 0; i--)
        {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
    }

    /**
     * Moves to the track before the current one in the play sequence, from the first to the last.
     */
    public void previous()
    {
        if (order.length > 0)
        {
            // With no current track positionOf gives -1, which, like position 0, wraps to the last
            // entry.
            int position = positionOf(currentIndex);
            currentIndex = order[position > 0 ? position - 1 : order.length - 1];
        }
    }

    /**
     * Moves to the next track in the play sequence. A press always moves, from the last track to
     * the first. At the end of a track, ONE_TRACK stays, and the last track leads back to the first
     * only with ALL_TRACKS; otherwise the index is left, and the list has ended.
     */
    public void next(TrackAdvance advance)
    {
        boolean manual = advance == TrackAdvance.MANUAL;
        // An empty list never moves. ONE_TRACK holds only while the current index is valid; with
        // none, it advances as OFF does.
        if (order.length == 0 || !manual && repeatMode == RepeatMode.ONE_TRACK && isValidIndex(currentIndex))
        {
            return;
        }
        // With no current track position is -1, so the first entry of the sequence is chosen.
        int position = positionOf(currentIndex);
        if (position + 1 < order.length)
        {
            currentIndex = order[position + 1];
        }
        else if (manual || repeatMode == RepeatMode.ALL_TRACKS)
        {
            currentIndex = order[0];
        }
    }

    /**
     * The place of an item index in the play sequence, -1 when it has none.
     */
    private int positionOf(int index)
    {
        for (int position = 0; position < order.length; position++)
        {
            if (order[position] == index)
            {
                return position;
            }
        }
        return -1;
    }

    private void resetOrder()
    {
        // Identity sequence 0, 1, ..., size-1; also rebuilt when the mode returns to SEQUENTIAL.
        order = new int[items.size()];
        for (int i = 0; i < order.length; i++)
        {
            order[i] = i;
        }
    }
}
