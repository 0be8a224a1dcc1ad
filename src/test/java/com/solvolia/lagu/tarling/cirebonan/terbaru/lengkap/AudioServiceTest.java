/*
 * Drives AudioService directly. setUp gives every track 1000 ms of media from Robolectric and
 * records each STATE_CHANGED state or ERROR message in events. It then hands the service a
 * playlist built from the Audio129182 resource arrays. command sends an intent through
 * onStartCommand, then idles the main looper without moving its clock. playFor moves the clock on
 * so tracks reach their end. The tests cover play, pause, stop, next and previous, the three
 * repeat modes at a track's end, and tracks that fail to open or fail while playing.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * AudioService driven by its intents, with Robolectric's MediaPlayer giving every track 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest
{
    private static final String P = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.";

    private final Application app = RuntimeEnvironment.getApplication();
    /** STATE_CHANGED states and ERROR messages, in the order they were sent. */
    private final List<String> events = new ArrayList<String>();
    private AudioService service;
    private Playlist playlist;

    @Before
    public void setUp()
    {
        // MediaInfo(1000, 0) means a duration of 1000 ms and a preparation delay of 0 for any
        // source, so a playing track ends after playFor(1000).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        IntentFilter filter = new IntentFilter(P + "broadcast.STATE_CHANGED");
        filter.addAction(P + "broadcast.ERROR");
        // Broadcasts that carry CATEGORY_DEFAULT match this filter only because the filter lists
        // that category too.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String state = intent.getStringExtra(P + "extra.STATE");
                // A broadcast without STATE is taken as ERROR, and its message is recorded
                // instead.
                events.add(state != null ? state : intent.getStringExtra(P + "extra.ERROR_MESSAGE"));
            }
        }, filter);
        service = Robolectric.buildService(AudioService.class).create().get();
        playlist = new PlaylistExpander(app).setName("Audio129182/playlist")
            .setResources(app, R.array.Audio129182_track_files, R.array.Audio129182_track_titles,
                R.array.Audio129182_track_descriptions, R.array.Audio129182_track_types)
            .build();
        handOver(playlist);
    }

    private void handOver(Playlist list)
    {
        // The same three steps are used for the resource playlist and for the broken one built in
        // the last test.
        service.setPlaylist(list);
        service.refreshState();
        service.setResuming(false);
    }

    /** Sends a command as the screens do and lets it run. */
    private void command(String action, int index)
    {
        Intent intent = new Intent(action, null, app, AudioService.class);
        intent.putExtra(P + "extra.TRACK_INDEX", index);
        // Every command uses start id 1; the service object is called directly rather than started
        // through the system.
        service.onStartCommand(intent, 0, 1);
        // Idling for zero ms runs only the messages already due, so a zero-delay preparation and
        // its start finish before the asserts.
        playFor(0);
    }

    private void play(int index)
    {
        command(service.getPlayAction(), index);
    }

    private static void playFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playPreparesThenPlaysTheChosenTrack()
    {
        assertTrue(service.isStopped());
        play(1);
        // One play sends exactly Preparing, then Playing.
        assertEquals(Arrays.asList("Preparing", "Playing"), events);
        assertEquals(playlist.getItem(1).getTitle(), service.getTrackTitle());
        assertEquals(playlist.getItem(1).getTitle(), service.getNowPlayingText());
        assertEquals(1000, service.getDuration());
        assertTrue(service.isPlaying() && service.hasTrack() && !service.isStreaming());
        assertEquals(1, playlist.getCurrentIndex());
        assertEquals(PlayerState.Playing, playlist.getPlayerState());
    }

    @Test
    public void pauseResumesOnPlayAndStopUnloads()
    {
        play(0);
        // Pause keeps the track loaded: paused yet active. The next play resumes it, adding
        // Playing without another Preparing.
        command(service.getPauseAction(), 0);
        assertTrue(service.isPaused() && service.isActive());
        play(0);
        // Stop unloads the track, so the title falls back to the no_track string.
        command(service.getStopAction(), 0);
        assertEquals(Arrays.asList("Preparing", "Playing", "Paused", "Playing", "Stopped"), events);
        assertFalse(service.hasTrack());
        assertEquals(app.getString(R.string.no_track), service.getTrackTitle());
        assertEquals(PlayerState.Stopped, playlist.getPlayerState());
    }

    @Test
    public void nextAndPreviousMoveThroughThePlaylist()
    {
        play(0);
        // Both commands carry index 0, but they move from the current track: 0 to 1 and back to 0.
        command(service.getNextAction(), 0);
        assertEquals(1, playlist.getCurrentIndex());
        assertEquals(playlist.getItem(1).getTitle(), service.getTrackTitle());
        command(service.getPreviousAction(), 0);
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());
        assertEquals(playlist.getItem(0), service.getCurrentItem());
    }

    @Test
    public void theEndOfATrackFollowsTheRepeatMode()
    {
        // The asserts expect index 1 after the first end and a stop on the last index after the
        // second; both hold only when index 1 is the last.
        int last = playlist.size() - 1;
        play(0);
        playFor(1000);
        assertEquals("OFF moves on", 1, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());
        playFor(1000);
        assertTrue("OFF ends after the last track", service.isStopped());
        assertEquals(last, playlist.getCurrentIndex());

        // ONE_TRACK replays the same track at its end, so the index stays 0 and playback goes on.
        service.setRepeatMode(RepeatMode.ONE_TRACK);
        play(0);
        playFor(1000);
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());

        // ALL_TRACKS wraps from the last index to 0 instead of stopping.
        service.setRepeatMode(RepeatMode.ALL_TRACKS);
        play(last);
        playFor(1000);
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());
    }

    @Test
    public void unplayableTracksGiveError()
    {
        Playlist broken = new PlaylistExpander(app).setName("Audio129182/broken")
            .addTracks(new String[] { "missing.wav", "track_1.wav" }, new String[] { "Missing", "Broken" },
                new String[] { "", "" }, new String[] { "asset", "asset" })
            .build();
        handOver(broken);
        play(0);
        // The first entry fails before any Preparing: only Stopped is sent, then the
        // unable_to_play_track message with its title.
        assertEquals(Arrays.asList("Stopped", app.getString(R.string.unable_to_play_track, "Missing")), events);

        // A track that opens but fails while playing.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // The error fires at 500 ms with what 1 and extra 0; playFor(600) passes it before the
        // 1000 ms end, so the track stops mid-play.
        failing.scheduleErrorAtOffset(500, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing);
        // Clears the first part's events, so the list checked next starts with this play.
        events.clear();
        play(1);
        playFor(600);
        assertEquals(Arrays.asList("Preparing", "Playing", "Stopped",
            app.getString(R.string.unable_to_play_track, "Broken")), events);
        assertTrue(service.isStopped());
    }
}
