/*
 * Covers what Playlist, PlaylistExpander, PlaylistFileStore and AudioItem must do, with no screen
 * or service involved. The cases are: expanding a "list" track into the entries of its M3U file, a
 * save and load round trip with its timestamp, failing quietly on bad files, passing an item
 * through a Parcel, moving next and previous under the repeat and shuffle modes, and comparing
 * playlists and items. rulesPlaylist builds the shared fixture from the Rules asset folder.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the playlist managers, screens and service rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An intro track and the list in assets/Rules/list.m3u: a file, a live stream, a remote file.
     */
    private static Playlist rulesPlaylist()
    {
        // The four arrays run in parallel, one element per track: URIs, titles, descriptions and
        // types. "asset" marks a bundled file and "list" marks an M3U to expand.
        return new PlaylistExpander("Rules/test", "Rules").setDescription("About").setAuthor("Me").setRepeatMode(RepeatMode.ONE_TRACK)
            .addTracks(new String[] { "intro.wav", "list.m3u" }, new String[] { "Intro", "List" }, new String[] { "First one", "From the list" },
                new String[] { "asset", "list" }).build();
    }

    @Test
    public void onlyAListEntryMakesTheTracksExpandable()
    {
        // Audio128788's types include "list" and Audio128779's do not; ScreenJobsTest uses the
        // same rule to decide whether a screen shows refresh.
        assertTrue(Playlist.isExpandable(app, R.array.Audio128788_track_types, R.array.Audio128788_track_files));
        assertFalse(Playlist.isExpandable(app, R.array.Audio128779_track_types, R.array.Audio128779_track_files));
    }

    @Test
    public void aListEntryExpandsIntoTheEntriesOfItsM3u()
    {
        Playlist playlist = rulesPlaylist();
        // The count is 4: one intro track plus the three entries read from list.m3u.
        assertEquals(4, playlist.size());
        // The first M3U entry takes its title, artist and album from the M3U file and its
        // description from the list track that named the file.
        AudioItem file = playlist.getItem(1);
        assertEquals("one.wav", file.getUri());
        assertEquals("First", file.getTitle());
        assertEquals("Artist A", file.getArtist());
        assertEquals("Album B", file.getAlbum());
        assertEquals("From the list", file.getDescription());
        assertTrue(file.isAsset());
        // A live stream is marked not cacheable and the remote file is cacheable. An entry without
        // a title keeps a null title.
        assertTrue(playlist.getItem(2).getSource().isLiveStream());
        assertFalse(playlist.getItem(2).isCacheable());
        assertEquals("Radio", playlist.getItem(2).getTitle());
        assertEquals(AudioSource.REMOTE, playlist.getItem(3).getSource());
        assertTrue(playlist.getItem(3).isCacheable());
        assertNull(playlist.getItem(3).getTitle());
        // When a listed M3U cannot be found, build returns null instead of a playlist with only
        // some of its tracks.
        assertNull(new PlaylistExpander("Rules/test", "Rules").addTracks(new String[] { "absent.m3u" }, new String[] { "A" },
            new String[] { "a" }, new String[] { "list" }).build());
    }

    @Test
    public void aSavedPlaylistLoadsBackWithItsTime() throws Exception
    {
        Playlist playlist = rulesPlaylist();
        long before = System.currentTimeMillis();
        new PlaylistFileStore(playlist).save(app, "rules.json");
        PlaylistFileStore store = new PlaylistFileStore();
        store.load(app, "rules.json");
        Playlist loaded = store.getPlaylist(app);
        // The timestamp is taken at save time, so it falls between the time read before the save
        // and now.
        assertTrue(store.timestamp >= before && store.timestamp <= System.currentTimeMillis());
        // isIdentical is stricter than isSamePlaylist: a playlist with the same id but another
        // title is not identical, as the sameness test shows.
        assertTrue(loaded.isIdentical(playlist));
        assertEquals("Rules", loaded.getTitle());
        assertEquals("About", loaded.getDescription());
        assertEquals("Me", loaded.getAuthor());
        assertEquals(playlist.getCreatedOn(), loaded.getCreatedOn());
        assertEquals(RepeatMode.ONE_TRACK, loaded.getRepeatMode());
        for (int i = 0; i < playlist.size(); i++)
        {
            assertEquals(playlist.getItem(i).getTitle(), loaded.getItem(i).getTitle());
            assertEquals(playlist.getItem(i).getSource(), loaded.getItem(i).getSource());
            assertEquals(playlist.getItem(i).getArtist(), loaded.getItem(i).getArtist());
            assertEquals(playlist.getItem(i).getDescription(), loaded.getItem(i).getDescription());
        }
    }

    @Test
    public void aFileThatIsNoPlaylistFailsWithoutThrowing() throws Exception
    {
        FileOutputStream out = app.openFileOutput("broken.json", 0);
        out.write("not json".getBytes("UTF-8"));
        out.close();
        PlaylistFileStore store = new PlaylistFileStore();
        store.load(app, "broken.json");
        // A file that cannot be parsed sets hasFailed instead of throwing from load.
        assertTrue(store.hasFailed());
    }

    @Test
    public void anAudioItemTravelsThroughAParcel()
    {
        AudioItem item = rulesPlaylist().getItem(1);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The read position is moved back to the start, or createFromParcel would begin at the end
        // of what was written.
        parcel.setDataPosition(0);
        AudioItem copy = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(AudioItem.isSame(item, copy));
        assertEquals(item.getTitle(), copy.getTitle());
        assertEquals(item.getDescription(), copy.getDescription());
        assertEquals(item.getArtist(), copy.getArtist());
        assertEquals(item.getAlbum(), copy.getAlbum());
        assertEquals(item.getSource(), copy.getSource());
    }

    @Test
    public void nextAndPreviousFollowTheRepeatAndShuffleModes()
    {
        // new String[3] leaves every title and description null.
        Playlist playlist = new PlaylistExpander("Rules/test", "Rules").addTracks(new String[] { "a", "b", "c" }, new String[3],
            new String[3], new String[] { "asset", "asset", "asset" }).build();
        // From the last index, with the default repeat mode, an automatic next stays at 2.
        // ALL_TRACKS wraps it to 0. ONE_TRACK keeps an automatic next on 0, but a manual next
        // still moves to 1. Two previous calls then go 1 to 0 and wrap to 2.
        playlist.setCurrentIndex(2);
        playlist.next(TrackAdvance.AUTOMATIC);
        assertEquals(2, playlist.getCurrentIndex());
        playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
        playlist.next(TrackAdvance.AUTOMATIC);
        assertEquals(0, playlist.getCurrentIndex());
        playlist.setRepeatMode(RepeatMode.ONE_TRACK);
        playlist.next(TrackAdvance.AUTOMATIC);
        assertEquals(0, playlist.getCurrentIndex());
        playlist.next(TrackAdvance.MANUAL);
        assertEquals(1, playlist.getCurrentIndex());
        playlist.previous();
        playlist.previous();
        assertEquals(2, playlist.getCurrentIndex());
        playlist.setPlaylistMode(PlaylistMode.SHUFFLE);
        // With shuffle on, three manual nexts must visit three different indices.
        playlist.shuffle();
        Set<Integer> played = new HashSet<Integer>();
        for (int i = 0; i < 3; i++)
        {
            playlist.next(TrackAdvance.MANUAL);
            played.add(playlist.getCurrentIndex());
        }
        assertEquals(3, played.size());
        // Back in SEQUENTIAL mode, next moves by one again.
        playlist.setPlaylistMode(PlaylistMode.SEQUENTIAL);
        playlist.setCurrentIndex(0);
        playlist.next(TrackAdvance.MANUAL);
        assertEquals(1, playlist.getCurrentIndex());
    }

    @Test
    public void samenessIsByIdForPlaylistsAndByUriForItems()
    {
        Playlist playlist = rulesPlaylist();
        Playlist other = new PlaylistExpander("Rules/other", "Rules").build();
        assertTrue(playlist.isSamePlaylist(new PlaylistExpander("Rules/test", "Again").build()));
        assertFalse(playlist.isIdentical(new PlaylistExpander("Rules/test", "Again").build()));
        assertFalse(playlist.isSamePlaylist(other));
        // Comparing with null gives false instead of throwing.
        assertFalse(playlist.isSamePlaylist(null));
        assertTrue(playlist.isCopyOf(playlist));
        assertFalse(AudioItem.isSame(null, playlist.getItem(0)));
        assertFalse(playlist.getItem(0).isSameItem(AudioItem.empty()));
        // Index 3 is the remote entry whose URI comes from list.m3u.
        assertEquals(3, playlist.indexOfUri("http://localhost:8000/file.mp3"));
    }
}
