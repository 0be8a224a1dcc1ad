package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays the tracks of the playlist a screen hands over, one MediaPlayer per track. Screens bind to
 * it, start it with the play, pause, stop, previous and next actions, and follow it through its
 * broadcasts. The getters that the cache-sync tasks call from their worker threads read volatile
 * fields only.
 */
public class AudioService extends Service
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener
{
    /**
     * Every action, broadcast and extra shares this prefix. Screens must use the same strings.
     */
    private static final String PREFIX = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.";
    private static final String ACTION_PLAY = PREFIX + "audio.action.PLAY";
    private static final String ACTION_PAUSE = PREFIX + "audio.action.PAUSE";
    private static final String ACTION_STOP = PREFIX + "audio.action.STOP";
    private static final String ACTION_PREVIOUS = PREFIX + "audio.action.PREVIOUS";
    private static final String ACTION_NEXT = PREFIX + "audio.action.NEXT";
    private static final String STATE_CHANGED = PREFIX + "broadcast.STATE_CHANGED";
    private static final String POSITION_CHANGED = PREFIX + "broadcast.POSITION_CHANGED";
    private static final String NOW_PLAYING_TEXT_CHANGED = PREFIX + "broadcast.NOW_PLAYING_TEXT_CHANGED";
    private static final String TRACK_CHANGED = PREFIX + "broadcast.TRACK_CHANGED";
    private static final String ERROR = PREFIX + "broadcast.ERROR";
    private static final String TRACK_INDEX = PREFIX + "extra.TRACK_INDEX";
    private static final String PLAYER_TYPE = PREFIX + "extra.PLAYER_TYPE";
    private static final String STATE = PREFIX + "extra.STATE";
    private static final String SEEK_POSITION = PREFIX + "extra.SEEK_POSITION";
    private static final String NOW_PLAYING_TEXT = PREFIX + "extra.NOW_PLAYING_TEXT";
    private static final String ERROR_MESSAGE = PREFIX + "extra.ERROR_MESSAGE";

    private MediaPlayer player;
    private volatile Playlist playlist;
    private volatile AudioItem currentItem;
    private volatile PlayerState state = PlayerState.Stopped;
    /**
     * True once the player has prepared the current track, so its duration and position are known.
     */
    private volatile boolean prepared;
    /**
     * Stays -1 until a track is prepared; release resets it.
     */
    private volatile int duration = -1;
    private volatile RepeatMode repeatMode = RepeatMode.OFF;
    private volatile PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private String nowPlayingText = "";
    /**
     * This is taken from the last PLAY intent and echoed in every STATE_CHANGED, including those
     * caused by a later pause, stop or completion.
     */
    private int playerType;
    /**
     * Set by a pause, so that playing the paused track again continues where it stopped; screens
     * clear it to start the chosen track from its beginning.
     */
    private boolean resuming;
    /**
     * The screens' debug flag: when set, state changes are logged.
     */
    private boolean debug;

    public String getPlayAction()
    {
        return ACTION_PLAY;
    }

    public String getPauseAction()
    {
        return ACTION_PAUSE;
    }

    public String getStopAction()
    {
        return ACTION_STOP;
    }

    public String getPreviousAction()
    {
        return ACTION_PREVIOUS;
    }

    public String getNextAction()
    {
        return ACTION_NEXT;
    }

    /**
     * Keeps the very object: the screen that handed it over and the service then share its
     * current index and player state. Null is allowed.
     */
    public void setPlaylist(Playlist playlist)
    {
        this.playlist = playlist;
    }

    public Playlist getPlaylist()
    {
        return playlist;
    }

    /**
     * Re-syncs after a playlist hand-over: the modes are read from the playlist and the player
     * state is written into it.
     */
    public void refreshState()
    {
        // The volatile field is read once, so a concurrent setPlaylist cannot change the list
        // between the null check and its use.
        Playlist list = playlist;
        if (list != null)
        {
            repeatMode = list.getRepeatMode();
            playlistMode = list.getPlaylistMode();
            list.setPlayerState(state);
        }
    }

    public void setResuming(boolean resuming)
    {
        this.resuming = resuming;
    }

    /**
     * Takes the screen's debug flag.
     */
    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    public boolean isStopped()
    {
        return state == PlayerState.Stopped;
    }

    /**
     * Preparing, playing or paused: a track is under way.
     */
    public boolean isActive()
    {
        return state != PlayerState.Stopped;
    }

    public boolean hasTrack()
    {
        return prepared;
    }

    public boolean isPlaying()
    {
        return state == PlayerState.Playing;
    }

    public boolean isPaused()
    {
        return state == PlayerState.Paused;
    }

    /**
     * The current track comes over the network rather than from the device.
     */
    public boolean isStreaming()
    {
        AudioItem item = currentItem;
        return item != null && !item.getSource().isLocal();
    }

    /**
     * Milliseconds; -1 when unknown.
     */
    public int getDuration()
    {
        return prepared ? duration : -1;
    }

    /**
     * Milliseconds; -1 when unknown.
     */
    public int getPosition()
    {
        return prepared && player != null ? player.getCurrentPosition() : -1;
    }

    /**
     * Seeks the current track; POSITION_CHANGED follows when the seek is done.
     */
    public void setPosition(int position)
    {
        if (prepared && player != null)
        {
            player.seekTo(position);
        }
    }

    /**
     * The track last chosen, kept after a stop; null before the first one.
     */
    public AudioItem getCurrentItem()
    {
        return currentItem;
    }

    public String getTrackTitle()
    {
        AudioItem item = currentItem;
        return prepared && item != null ? titleOf(item) : getString(R.string.no_track);
    }

    /**
     * The title of the track being prepared or played; "" when stopped.
     */
    public String getNowPlayingText()
    {
        return nowPlayingText;
    }

    public PlayerState getPlayerState()
    {
        return state;
    }

    public RepeatMode getRepeatMode()
    {
        return repeatMode;
    }

    /**
     * Also set on the playlist, which follows it at the end of a track.
     */
    public void setRepeatMode(RepeatMode mode)
    {
        repeatMode = mode;
        Playlist list = playlist;
        if (list != null)
        {
            list.setRepeatMode(mode);
        }
    }

    public PlaylistMode getPlaylistMode()
    {
        return playlistMode;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new ServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent or an unknown action changes nothing.
        String action = intent != null ? intent.getAction() : null;
        Playlist list = playlist;
        if (ACTION_PLAY.equals(action))
        {
            // A missing TRACK_INDEX plays index 0.
            playerType = intent.getIntExtra(PLAYER_TYPE, 0);
            play(intent.getIntExtra(TRACK_INDEX, 0));
        }
        else if (ACTION_PAUSE.equals(action))
        {
            pause();
        }
        else if (ACTION_STOP.equals(action))
        {
            stop();
        }
        else if (ACTION_PREVIOUS.equals(action) && list != null)
        {
            list.previous();
            startTrack(list.getCurrentIndex());
        }
        else if (ACTION_NEXT.equals(action) && list != null)
        {
            // MANUAL marks a user skip, unlike the AUTOMATIC advance that onCompletion uses.
            list.next(TrackAdvance.MANUAL);
            startTrack(list.getCurrentIndex());
        }
        // The START action only binds; started with it, the service has nothing to do.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        release();
        super.onDestroy();
    }

    /**
     * A paused track that is chosen again while resuming continues; any other starts anew.
     */
    private void play(int index)
    {
        Playlist list = playlist;
        if (list == null)
        {
            return;
        }
        if (resuming && state == PlayerState.Paused && AudioItem.isSame(list.getItem(index), currentItem))
        {
            // Paused is only reached through pause, which needs a player, so player is set here.
            // No TRACK_CHANGED goes out on a resume.
            player.start();
            setState(PlayerState.Playing);
        }
        else
        {
            startTrack(index);
        }
    }

    private void pause()
    {
        // A pause while preparing, paused or stopped is ignored.
        if (state == PlayerState.Playing && player != null)
        {
            player.pause();
            resuming = true;
            setState(PlayerState.Paused);
        }
    }

    private void stop()
    {
        // currentItem is kept after a stop. stopSelf ends the started state; a bound screen keeps
        // the service alive.
        release();
        setState(PlayerState.Stopped);
        setNowPlayingText("");
        stopSelf();
    }

    /**
     * Opens the track at the index of the playlist: an asset under the playlist's folder, else the
     * item's URI. STATE_CHANGED Preparing goes out once the new title can be read.
     */
    private void startTrack(int index)
    {
        Playlist list = playlist;
        AudioItem item = list != null ? list.getItem(index) : null;
        // When the playlist gives no item, nothing changes and the current player keeps playing.
        if (item == null)
        {
            return;
        }
        // The old player is released first, so its callbacks stop and the getters report -1 before
        // the index moves.
        release();
        // The index moves before opening, so after a failure the playlist still points at the
        // track that failed.
        list.setCurrentIndex(index);
        currentItem = item;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        try
        {
            if (item.isAsset())
            {
                String folder = list.getFolder();
                // Example: folder "songs" and uri "a.mp3" give "songs/a.mp3". A null or empty
                // folder leaves the uri as it is.
                String path = folder != null && folder.length() > 0 ? folder + "/" + item.getUri() : item.getUri();
                AssetFileDescriptor fd = getAssets().openFd(path);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // MediaPlayer allows the caller to close the descriptor as soon as setDataSource
                // returns.
                fd.close();
            }
            else
            {
                player.setDataSource(item.getUri());
            }
            setNowPlayingText(titleOf(item));
            setState(PlayerState.Preparing);
            sendBroadcast(newBroadcast(TRACK_CHANGED));
            // prepareAsync comes last, so the Playing sent from onPrepared always follows
            // Preparing and TRACK_CHANGED.
            player.prepareAsync();
        }
        catch (Exception e)
        {
            fail(item);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        prepared = true;
        // For a stream without a known length, MediaPlayer reports -1 here.
        duration = mp.getDuration();
        mp.start();
        setState(PlayerState.Playing);
    }

    /**
     * The playlist picks the track that follows under its repeat mode; an unmoved index with
     * repeat OFF means the list has ended.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Playlist list = playlist;
        if (list == null)
        {
            stop();
            return;
        }
        // Example: in a one-track list with repeat OFF, next leaves the index at 0, so playback
        // stops. Under a repeat mode the same index starts again.
        int index = list.getCurrentIndex();
        list.next(TrackAdvance.AUTOMATIC);
        if (list.getCurrentIndex() == index && list.getRepeatMode() == RepeatMode.OFF)
        {
            stop();
        }
        else
        {
            startTrack(list.getCurrentIndex());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        fail(currentItem);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        Intent intent = newBroadcast(POSITION_CHANGED);
        intent.putExtra(SEEK_POSITION, mp.getCurrentPosition());
        sendBroadcast(intent);
    }

    /**
     * Stops, then reports the track that cannot be played; the message comes last so that it
     * stays on the screens' title line.
     */
    private void fail(AudioItem item)
    {
        // stop broadcasts Stopped and an empty now-playing text first, so ERROR is the last
        // broadcast.
        stop();
        Intent intent = newBroadcast(ERROR);
        intent.putExtra(ERROR_MESSAGE, getString(R.string.unable_to_play_track, titleOf(item)));
        sendBroadcast(intent);
    }

    private void release()
    {
        // prepared is cleared before the player goes, so the getters never read a released player.
        prepared = false;
        duration = -1;
        if (player != null)
        {
            player.release();
            player = null;
        }
    }

    /**
     * Updates the shared playlist, so rows redrawn on the broadcast show the new state.
     */
    private void setState(PlayerState newState)
    {
        // The state is stored before the broadcast, so receivers that call getPlayerState see the
        // new value.
        state = newState;
        Playlist list = playlist;
        if (list != null)
        {
            list.setPlayerState(newState);
        }
        if (debug)
        {
            Log.d("AudioService", newState.name() + " " + nowPlayingText);
        }
        Intent intent = newBroadcast(STATE_CHANGED);
        intent.putExtra(STATE, newState.name());
        intent.putExtra(PLAYER_TYPE, playerType);
        sendBroadcast(intent);
    }

    private void setNowPlayingText(String text)
    {
        nowPlayingText = text;
        Intent intent = newBroadcast(NOW_PLAYING_TEXT_CHANGED);
        intent.putExtra(NOW_PLAYING_TEXT, text);
        sendBroadcast(intent);
    }

    private static Intent newBroadcast(String action)
    {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * The title, or the URI when the item has none.
     */
    private static String titleOf(AudioItem item)
    {
        if (item == null)
        {
            // fail can pass a null currentItem, and it gets "" here.
            return "";
        }
        String title = item.getTitle();
        // Example: a null or "" title yields the uri.
        return title != null && title.length() > 0 ? title : item.getUri();
    }
}
