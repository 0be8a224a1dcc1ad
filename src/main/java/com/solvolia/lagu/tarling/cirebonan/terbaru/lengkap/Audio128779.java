package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

/**
 * The first album screen: lists the album's bundled tracks and plays them through the
 * {@link AudioService}, with the playback controls below the list.
 */
public class Audio128779 extends SherlockListActivity implements View.OnClickListener
{
    /**
     * The debug flag the service connection hands to the playback service.
     */
    static boolean debug = true;

    /**
     * One themer is shared by every instance of this screen.
     */
    private static ActionBarThemer actionBarThemer = new ActionBarThemer();

    /** Prefix of every intent action, extra and preferences name of the app. */
    private static final String PKG = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap";

    /** The playlist manager's actions and broadcasts for this screen. */
    private static final String MANAGER = PKG + ".Audio128779.PlaylistManager";

    /** The file the playlist manager keeps this screen's playlist in. */
    private static final String PLAYLIST_FILE = "Audio128779" + "_playlist.json";

    /** The name (folder and id) of this screen's playlist. */
    private static final String PLAYLIST_NAME = "Audio128779" + "/" + "playlist_588046_574534_128779";

    /** A saved playlist older than one day is built again. */
    private static final long PLAYLIST_MAX_AGE_MILLISECONDS = DateUtils.DAY_IN_MILLIS;

    /** The seek bar follows the playback once a second. */
    private static final long PROGRESS_DELAY_MILLISECONDS = 1000;

    /** The playback service, once bound. */
    AudioService audioService;

    /** The cache service, once bound. */
    AudioCacheService audioCacheService;

    /** True while this screen is bound to the playback service. */
    boolean serviceBound = false;

    /** True from the bind request until the connection is made or dropped. */
    private boolean serviceBinding = false;

    boolean cacheServiceAttached;

    /** The running track info load, kept so it can be cancelled. */
    TrackInfoLoader trackInfoLoader;

    /** The track whose info is being loaded; null once the load is over. */
    AudioItem pendingTrackInfoItem;

    /** The view of the track info dialog. */
    private View trackInfoView;

    /** True while the track info dialog is open. */
    boolean showingTrackInfo;

    /** How far the description of the track info dialog is scrolled. */
    int trackInfoScrollY;

    /** The fields the track info dialog shows. */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;

    /** The last live stream whose status page could not be read. */
    volatile String lastBadHtml;

    /** The tracks this screen lists. */
    Playlist localPlaylist;

    /** The title line above the controls, and its text. */
    private TextView trackTitleView;
    String nowPlayingText;

    TextView currentTimeView;

    /** Whether the next blink shows the current time. */
    boolean colonVisible;

    private TextView totalTimeView;

    SeekBar seekBar;

    private ImageButton playButton;

    private ImageButton pauseButton;

    /**
     * -1 means the theme has not been read yet. onCreate then reads it from ThemeUtils.
     */
    int themeIndex = -1;

    private Toast toast = null;

    /** True when the tracks include a list that the playlist manager expands. */
    private boolean playlistExpandable;

    /** True when the refresh spinner waits for the menu to be built. */
    private boolean refreshInProgress;

    /** True when the options menu offers Refresh. */
    private boolean needRefreshAction;

    private MenuItem refreshMenuItem;

    /** The list's scroll state, from a saved instance state until onResume applies it. */
    private Parcelable listState;

    /** True when the first track is to be played once the list is shown. */
    boolean listRefreshPending;

    /**
     * Both onStart and playTrackAt bind with this connection. onStop unbinds it when it is bound
     * or a bind is still pending.
     */
    private ServiceConnection audioConnection = new PlayerServiceConnection(this);

    /** Like the other album screens, this one does not bind the cache service yet. */
    private ServiceConnection cacheConnection = new CacheServiceConnection(this);

    /** The cache state sync; nothing starts it yet, and it is cancelled when the screen stops. */
    private CacheSyncTask loadTask;

    private final Handler uiHandler = new Handler();

    private Audio128779AudioServiceReceiver audioServiceReceiver;

    private Audio128779SetRingtoneReceiver setRingtoneReceiver;

    private Audio128779PlaylistManagerReceiver playlistManagerReceiver;

    /** Blinks the current time while the playback is paused. */
    LoadingIndicator loadingIndicatorUi = new LoadingIndicator(new BlinkRunnable(this));

    /** Moves the seek bar along while a track plays. */
    Runnable progressUpdater = new ProgressUpdater(this);

    /**
     * The "listening to" text of a track: its title with artist, album and genre in brackets
     * and its address when that may be shared, or its address when it has no title.
     */
    private String formatTrackTitle(AudioItem track)
    {
        // With a null track the text is empty, and the result is the plain "listening to" string.
        String text = "";
        if (track != null)
        {
            text = track.getTitle();
            if (text != null && text.length() > 0)
            {
                StringBuilder details = new StringBuilder();
                for (String part : new String[] { track.getArtist(), track.getAlbum(), track.getGenre() })
                {
                    if (part != null && part.length() > 0)
                    {
                        // The comma goes only between parts. For artist "A", no album and genre
                        // "G", a title "Song" becomes "Song (A, G)".
                        details.append(details.length() > 0 ? ", " : "").append(part);
                    }
                }
                if (details.length() > 0)
                {
                    text += " (" + details + ")";
                }
                if (track.isUriShareable())
                {
                    // A shareable address is added after the brackets, separated by one space.
                    text += " " + track.getUri();
                }
            }
            else
            {
                // An untitled track is named by its address, or by nothing when it has none.
                text = track.getUri() != null ? track.getUri() : "";
            }
        }
        return getString(R.string.listening_to, text);
    }

    /**
     * Has SetRingtoneService make a track the ringtone, notification or alarm sound (a RingtoneManager
     * type); a toast tells why when it cannot.
     */
    private void setItemAsRingtone(int index, int type)
    {
        // External storage is checked first, before the playlist or the item.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getTypeLabel(type)), Toast.LENGTH_LONG).show();
            return;
        }
        if (localPlaylist == null)
        {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            return;
        }
        // An index out of range gives null and the error toast, not an exception.
        AudioItem audioItem = localPlaylist.isValidIndex(index) ? localPlaylist.getItem(index) : null;
        if (audioItem == null)
        {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
        else if (audioItem.getSource().isLiveStream())
        {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getTypeLabel(type)), Toast.LENGTH_LONG).show();
        }
        else if (type == RingtoneManager.TYPE_RINGTONE && !hasPhoneService())
        {
            // A ringtone cannot be set on a device without a telephone. Notification and alarm
            // sounds still can.
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
        }
        else
        {
            Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
            ringtoneIntent.putExtra(PKG + ".SetRingtoneService.AUDIO_ITEM", audioItem);
            ringtoneIntent.putExtra(PKG + ".SetRingtoneService.AUDIO_FOLDER", localPlaylist.getFolder());
            ringtoneIntent.putExtra(PKG + ".SetRingtoneService.RINGTONE_TYPE", type);
            startService(ringtoneIntent);
        }
    }

    /**
     * Only the three RingtoneManager types used by the context menu have a label. Any other type
     * throws.
     */
    private String getTypeLabel(int type)
    {
        switch (type)
        {
        case RingtoneManager.TYPE_RINGTONE:
            return getString(R.string.ringtone);
        case RingtoneManager.TYPE_NOTIFICATION:
            return getString(R.string.notification_sound);
        case RingtoneManager.TYPE_ALARM:
            return getString(R.string.alarm_sound);
        default:
            throw new IllegalArgumentException("Invalid type: " + type);
        }
    }

    /**
     * True unless the device has no telephone, where no ringtone can be set.
     */
    private boolean hasPhoneService()
    {
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A missing telephony manager counts as a phone, so the ringtone stays offered.
        return telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Asks the playlist manager for the saved playlist, if it is not older than maxAge.
     */
    private void loadPlaylist(long maxAge)
    {
        // The manager answers with one of its broadcasts, which the receiver registered in onStart
        // gets.
        Intent intent = new Intent(MANAGER + ".action.LOAD", null, this, Audio128779_PlaylistManager.class);
        intent.putExtra(PKG + ".PlaylistManager.extra.FILENAME", PLAYLIST_FILE);
        intent.putExtra(PKG + ".PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        startService(intent);
    }

    /**
     * Asks the playlist manager to build the playlist again from the track arrays, expanding its
     * lists, and to save it.
     */
    final void onPlaylistNotLoaded()
    {
        // Unlike the build in onCreate, this builder gets no track arrays. The manager gets their
        // ids with EXPAND instead.
        Playlist playlist = new PlaylistExpander(this).setName(PLAYLIST_NAME)
            .setLoadMode(PlaylistLoadMode.AUTOMATIC)
            .setPlaylistMode(getShuffleMode())
            .setRepeatMode(getRepeatMode())
            .setActivityClassName(getClass().getName())
            .build();
        if (playlist == null)
        {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            // When the build fails, the list is still shown, with whatever localPlaylist holds.
            setupListView(getListView());
            return;
        }
        // The manager gets the playlist through this static before the request is sent. The intent
        // itself carries only resource ids and the file name.
        Audio128779_PlaylistManager.setCachedPlaylist(playlist);
        // EXPAND is sent with the application context, while LOAD and SAVE use the screen.
        Intent intent = new Intent(MANAGER + ".action.EXPAND", null, getApplicationContext(), Audio128779_PlaylistManager.class);
        intent.putExtra(PKG + ".PlaylistManager.extra.FILES_RES_ID", R.array.Audio128779_track_files);
        intent.putExtra(PKG + ".PlaylistManager.extra.TITLES_RES_ID", R.array.Audio128779_track_titles);
        intent.putExtra(PKG + ".PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio128779_track_descriptions);
        intent.putExtra(PKG + ".PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio128779_track_types);
        intent.putExtra(PKG + ".PlaylistManager.extra.FILENAME", PLAYLIST_FILE);
        intent.putExtra(PKG + ".PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
        startService(intent);
        // The spinner stays until onExpandFinished, or until the screen stops.
        showRefreshSpinner();
    }

    /**
     * Asks the playlist manager to save the playlist.
     */
    final void onPlaylistLoaded()
    {
        Intent intent = new Intent(MANAGER + ".action.SAVE", null, this, Audio128779_PlaylistManager.class);
        intent.putExtra(PKG + ".PlaylistManager.extra.FILENAME", PLAYLIST_FILE);
        // A null localPlaylist is handed on as it is.
        Audio128779_PlaylistManager.setCachedPlaylist(localPlaylist);
        startService(intent);
    }

    /**
     * Shows the playlist in the list, back at the saved scroll position, and plays its first
     * track when that was asked for and the service plays nothing of this list.
     */
    void setupListView(ListView listView)
    {
        if (listView == null)
        {
            return;
        }
        // The adapter is made once. Later calls only swap its playlist, so the list keeps its
        // adapter.
        if (getListAdapter() == null)
        {
            setListAdapter(new PlaylistAdapter(this, localPlaylist, R.layout.audio_list_row_audio128779));
        }
        else
        {
            ((PlaylistAdapter) getListAdapter()).setPlaylist(localPlaylist);
        }
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // savePosition writes this position in onPause. With nothing saved, the list starts at the
        // top.
        getListView().setSelectionFromTop(prefs.getInt("listIndex", 0), prefs.getInt("listTop", 0));
        // The first track is played only when the service is stopped, or busy with another list.
        // It is not replayed over this list's own playback.
        if (listRefreshPending && localPlaylist != null && audioService != null)
        {
            if (audioService.isStopped() || (audioService.isActive() && !localPlaylist.isSamePlaylist(audioService.getPlaylist())))
            {
                playTrackAt(0);
            }
            // The flag is cleared once the service is there, so one request plays at most once.
            // Without a service it waits for a later call.
            listRefreshPending = false;
        }
    }

    void playFirstTrack()
    {
        playTrackAt(0);
    }

    /**
     * Has the playback service play a track of this screen's playlist.
     */
    private void playTrackAt(int index)
    {
        if (localPlaylist != null)
        {
            // The list's current index moves even when nothing is played below.
            localPlaylist.setCurrentIndex(index);
        }
        AudioItem audioItem = (AudioItem) getListAdapter().getItem(index);
        if (audioItem == null || audioService == null)
        {
            return;
        }
        // The service takes this list, and drops any resume state, before the play request reaches
        // it.
        audioService.setPlaylist(localPlaylist);
        audioService.refreshState();
        audioService.setResuming(false);
        Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
        intent.putExtra(PKG + ".extra.TRACK_INDEX", index);
        startService(intent);
        // Clearing the view makes updateSeekBar take the new track's title from the service. That
        // method sets the title only while this view is null.
        trackTitleView = null;
        if (serviceBound)
        {
            // Once bound, the bar follows the new track at once. Otherwise it waits for the
            // connection, bound here with the same play intent.
            updateSeekBar();
        }
        else
        {
            serviceBinding = true;
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Gives a new copy of this screen's playlist to the service when the service plays this
     * playlist or none, at the track the service is on.
     */
    void showPlaylist(Playlist playlist)
    {
        if (audioService == null || playlist == null)
        {
            return;
        }
        Playlist servicePlaylist = audioService.getPlaylist();
        if (servicePlaylist != null)
        {
            // When the service holds this screen's own list, only the player state is carried
            // over. A different playlist is left alone.
            if (!servicePlaylist.isIdentical(localPlaylist))
            {
                if (!servicePlaylist.isSamePlaylist(playlist))
                {
                    return;
                }
                AudioItem currentItem = audioService.getCurrentItem();
                int index = servicePlaylist.getCurrentIndex();
                // The service's index is kept only when it still points at the track the service
                // plays.
                if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), currentItem))
                {
                    index = -1;
                    if (currentItem != null)
                    {
                        // The playing track is looked up in the new copy as an item first, then by
                        // its address.
                        index = playlist.indexOf(currentItem);
                        if (index == -1)
                        {
                            index = playlist.indexOfUri(currentItem.getUri());
                        }
                    }
                }
                // When neither lookup finds the track, the new copy keeps its own current index.
                if (playlist.isValidIndex(index))
                {
                    playlist.setCurrentIndex(index);
                }
            }
            // The copy takes the service's player state, so playing or paused stays as it was.
            playlist.setPlayerState(audioService.getPlayerState());
        }
        // When the service has no playlist, the new copy is given as it is.
        audioService.setPlaylist(playlist);
        audioService.refreshState();
    }

    /**
     * True when the service is playing (or holds) this screen's playlist.
     */
    final boolean isCurrentPlaylistPlaying()
    {
        return audioService != null && localPlaylist != null && localPlaylist.isSamePlaylist(audioService.getPlaylist());
    }

    /**
     * True when the track's file is in the audio cache.
     */
    boolean isCached(String uri)
    {
        // This is false without a cache service, or for a null or empty address.
        return audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getItemPath(uri)).exists();
    }

    /**
     * True unless url is the stream whose status could not be read last time.
     */
    boolean isDifferentFromLastHtml(String url)
    {
        // A null address is never different. Before any failure, lastBadHtml is null and every
        // other address differs.
        return url != null && !url.equals(lastBadHtml);
    }

    /**
     * Fills the track info fields from a live stream's item and its server status.
     */
    void applyStreamMetadata(AudioItem audioItem, StreamMetadata metadata)
    {
        trackInfoTitle = audioItem.getTitle();
        trackInfoShoutcast = "";
        // The empty metadata is compared by identity. Null and that one instance both skip the
        // status lines.
        if (metadata != null && metadata != StreamMetadata.empty())
        {
            String newline = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0)
            {
                // The song title goes below a blank line: a stream "Radio" playing "Song" shows
                // "Radio", an empty line, then "Song".
                trackInfoTitle += newline + newline + metadata.getSongTitle();
            }
            // Any nonzero status reads as online.
            trackInfoShoutcast = getString(metadata.getStreamStatus() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline)
                + newline + getString(R.string.metadata_current_listeners, metadata.getCurrentListeners(), metadata.getUniqueListeners())
                + newline + getString(R.string.metadata_peak_listeners, metadata.getPeakListeners())
                + newline + getString(R.string.metadata_max_listeners, metadata.getMaxListeners())
                + newline + getString(R.string.metadata_bitrate, metadata.getBitrate());
        }
        // A stream has no artist, album or year. The empty strings make showInfoField hide those
        // rows.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = audioItem.getDescription();
    }

    /**
     * Shows a stream's info on the main thread; the load is over.
     */
    void postTrackInfo(AudioItem audioItem, StreamMetadata metadata)
    {
        // Both fields are cleared before the post, so a state saved meanwhile no longer restarts
        // this load.
        trackInfoLoader = null;
        pendingTrackInfoItem = null;
        // The handler was made with the screen, so the runnable runs on the main thread.
        uiHandler.post(new ShowTrackRunnable(this, audioItem, metadata));
    }

    /**
     * Sets the shuffle mode of this screen's and the service's playlist, shows and keeps it.
     */
    private void setShuffleMode(PlaylistMode mode, String message)
    {
        if (localPlaylist != null)
        {
            // The mode goes into this screen's list before the service's list is touched.
            localPlaylist.setPlaylistMode(mode);
            if (mode == PlaylistMode.SHUFFLE)
            {
                localPlaylist.shuffle();
            }
        }
        Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
        if (servicePlaylist != null)
        {
            servicePlaylist.setPlaylistMode(mode);
            // A copy of this screen's list was shuffled with it above.
            if (mode == PlaylistMode.SHUFFLE && (localPlaylist == null || !servicePlaylist.isCopyOf(localPlaylist)))
            {
                servicePlaylist.shuffle();
            }
        }
        // The mode is kept even when there is no list or service to apply it to.
        keepMode("PLAYLIST_MODE", mode.name());
        refreshList();
        showToast(message);
    }

    /**
     * Sets the repeat mode of the service and this screen's playlist, shows and keeps it.
     */
    private void setRepeatMode(RepeatMode mode, String message)
    {
        if (audioService != null)
        {
            audioService.setRepeatMode(mode);
        }
        if (localPlaylist != null)
        {
            localPlaylist.setRepeatMode(mode);
        }
        keepMode("REPEAT_MODE", mode.name());
        refreshList();
        showToast(message);
    }

    /**
     * The shuffle and repeat modes are kept for all album screens together.
     */
    private void keepMode(String key, String value)
    {
        // commit writes at once, so another album screen started next reads the new mode.
        getSharedPreferences(PKG + ".AudioActivity", MODE_PRIVATE).edit().putString(key, value).commit();
    }

    final RepeatMode getRepeatMode()
    {
        // valueOf throws for a stored string that is no RepeatMode name. keepMode only ever stores
        // name().
        return RepeatMode.valueOf(getSharedPreferences(PKG + ".AudioActivity", MODE_PRIVATE).getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }

    final PlaylistMode getShuffleMode()
    {
        // valueOf throws for a stored string that is no PlaylistMode name. keepMode only ever
        // stores name().
        return PlaylistMode.valueOf(getSharedPreferences(PKG + ".AudioActivity", MODE_PRIVATE).getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
    }

    /**
     * Shows the kept shuffle and repeat modes in their indicator boxes.
     */
    void refreshList()
    {
        ImageView shuffle = (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffle != null)
        {
            // The indicators show the kept preference, not the state of any playlist.
            shuffle.setImageResource(getShuffleMode() == PlaylistMode.SHUFFLE ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off);
        }
        ImageView repeat = (ImageView) findViewById(R.id.indicator_repeat);
        if (repeat != null)
        {
            RepeatMode mode = getRepeatMode();
            repeat.setImageResource(mode == RepeatMode.ONE_TRACK ? R.drawable.ic_indicator_repeat_one
                : mode == RepeatMode.ALL_TRACKS ? R.drawable.ic_indicator_repeat_all : R.drawable.ic_indicator_repeat_off);
        }
    }

    private void showToast(String text)
    {
        if (text != null && text.length() > 0)
        {
            if (toast == null)
            {
                // One toast is reused, so a new message replaces the shown one instead of queueing
                // behind it.
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * Shows the pause button while this screen's playlist plays, else the play button.
     */
    void setPlayingState(boolean playing)
    {
        // While another screen's list plays, this screen shows the play button.
        boolean showPause = playing && isCurrentPlaylistPlaying();
        if (playButton == null)
        {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null)
        {
            playButton.setVisibility(showPause ? View.GONE : View.VISIBLE);
        }
        if (pauseButton == null)
        {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null)
        {
            pauseButton.setVisibility(showPause ? View.VISIBLE : View.GONE);
        }
    }

    final void setNowPlayingText(String text)
    {
        nowPlayingText = text;
        if (trackTitleView == null)
        {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null)
        {
            trackTitleView.setText(text);
        }
    }

    final void setCurrentTime(String time)
    {
        if (currentTimeView == null)
        {
            currentTimeView = (TextView) findViewById(R.id.time_current);
        }
        if (currentTimeView != null)
        {
            currentTimeView.setText(time);
        }
    }

    private void setTotalTime(String time)
    {
        if (totalTimeView == null)
        {
            totalTimeView = (TextView) findViewById(R.id.time_total);
        }
        if (totalTimeView != null)
        {
            totalTimeView.setText(time);
        }
    }

    /**
     * The current time blinks while the playback is paused.
     */
    void showPausedState()
    {
        loadingIndicatorUi.start();
    }

    /**
     * Stops the blinking and leaves the current time shown.
     */
    void updateControls()
    {
        // The blinking stops only once the time view has been looked up.
        if (currentTimeView != null)
        {
            loadingIndicatorUi.stop();
            currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the seek bar and the current time back to the start.
     */
    void onPlayerStopped()
    {
        if (seekBar == null)
        {
            seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (seekBar != null)
        {
            seekBar.setProgress(0);
        }
        setCurrentTime("0:00");
    }

    /**
     * Sets the seek bar, times, title and buttons from the service's track; the bar works only
     * while this screen's playlist is the service's, and follows the playback while it plays.
     */
    final void updateSeekBar()
    {
        // The bar is looked up on every call, because onStop clears it.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar == null)
        {
            return;
        }
        if (!isCurrentPlaylistPlaying())
        {
            // While the service plays another list, or is not bound, the bar is shown but cannot
            // be moved.
            seekBar.setEnabled(false);
            return;
        }
        seekBar.setEnabled(true);
        if (audioService.hasTrack())
        {
            seekBar.setMax(audioService.getDuration());
            if (trackTitleView == null)
            {
                setNowPlayingText(audioService.getTrackTitle());
            }
            int position = audioService.getPosition();
            // A position of -1 means none is known yet, and shows as 0 and "0:00".
            seekBar.setProgress(position != -1 ? position : 0);
            setCurrentTime(position != -1 ? TimeFormatter.format(position) : "0:00");
            int duration = audioService.getDuration();
            setTotalTime(duration != -1 ? TimeFormatter.format(duration) : "0:00");
            if (audioService.isPlaying())
            {
                // One tick is posted per call, and only while the track plays.
                seekBar.postDelayed(progressUpdater, PROGRESS_DELAY_MILLISECONDS);
            }
        }
        else
        {
            seekBar.setProgress(0);
        }
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        setPlayingState(audioService.isPlaying());
    }

    /**
     * Shows a spinner in place of Refresh while the playlist is built; without a menu yet, the
     * menu shows it once it is built.
     */
    private void showRefreshSpinner()
    {
        // Without a menu item, only the flag is set. onCreateOptionsMenu calls this again once the
        // item exists, which clears the flag.
        refreshInProgress = refreshMenuItem == null;
        if (refreshMenuItem != null)
        {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    final void onExpandFinished()
    {
        if (refreshMenuItem != null)
        {
            refreshMenuItem.setActionView(null);
        }
        // Clearing the flag as well keeps a menu built later from showing the spinner again.
        refreshInProgress = false;
    }

    /**
     * Keeps the list position and the playlist's state for the next time the list is shown.
     */
    private void savePosition()
    {
        // The first visible row's offset lets a half scrolled row come back at the same height. An
        // empty list saves 0.
        View firstRow = getListView().getChildAt(0);
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt("listIndex", getListView().getFirstVisiblePosition());
        editor.putInt("listTop", firstRow == null ? 0 : firstRow.getTop());
        if (localPlaylist != null)
        {
            editor.putString("playerState", localPlaylist.getPlayerState().name());
            editor.putInt("currentTrack", localPlaylist.getCurrentIndex());
        }
        editor.commit();
    }

    /**
     * A share intent with the "listening to" text of the service's track, else of the list's
     * current track, else of the album.
     */
    private Intent createShareIntent()
    {
        String shareText = "";
        if (audioService != null && audioService.hasTrack())
        {
            String title = audioService.getTrackTitle();
            // The placeholder title of "no track" is not shared.
            if (title != null && title.length() > 0 && !title.equals(getString(R.string.no_track)))
            {
                shareText = getString(R.string.listening_to, title);
            }
            AudioItem audioItem = audioService.getCurrentItem();
            if (audioItem != null && audioItem.isUriShareable())
            {
                // The address follows the text after one space, or stands alone when there is no
                // title.
                shareText += (shareText.length() > 0 ? " " : "") + audioItem.getUri();
            }
        }
        else if (localPlaylist != null && localPlaylist.getCurrentIndex() != AdapterView.INVALID_POSITION)
        {
            shareText = formatTrackTitle(localPlaylist.getCurrentItem());
        }
        return shareIntent(shareText);
    }

    private Intent shareIntent(String text)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Empty text falls back to the album's display title for the current theme.
        intent.putExtra(Intent.EXTRA_TEXT, text.length() > 0 ? text : getString(R.string.listening_to, ThemeUtils.getDisplayTitle(this, themeIndex)));
        return intent;
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.audio_list);
        ViewStub controlStub = (ViewStub) findViewById(R.id.music_controls);
        if (controlStub != null)
        {
            controlStub.setLayoutResource(R.layout.music_controls);
            // NO_ID leaves the inflated controls with the id from their own layout.
            controlStub.setInflatedId(View.NO_ID);
            View controls = controlStub.inflate();
            TextView titleView = (TextView) controls.findViewById(R.id.track_title);
            if (titleView != null)
            {
                titleView.setTextColor(Color.parseColor("#bebebe"));
            }
        }
        // Missing controls are skipped, so a layout may leave any of them out.
        for (int id : new int[] { R.id.play, R.id.pause, R.id.prev, R.id.next, R.id.indicator_shuffle_box, R.id.indicator_repeat_box })
        {
            View control = findViewById(id);
            if (control != null)
            {
                control.setOnClickListener(this);
            }
        }
        // A screen that has already read its theme keeps that index.
        if (themeIndex == -1)
        {
            themeIndex = ThemeUtils.getThemeIndex(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            ThemeUtils.setupActionBar(actionBar, false, actionBarThemer.getStyle(this, "classic"));
            ThemeUtils.applyTheme(this, actionBar, themeIndex);
        }
        ListView listView = getListView();
        registerForContextMenu(listView);
        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null)
        {
            // Half transparent dark grey.
            frosting.setBackgroundColor(0x7f333333);
        }

        // This is true when the track info dialog was open, or its load was running, when the
        // state was saved.
        boolean restoringTrackInfo = false;
        if (icicle != null)
        {
            showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
            // The keys must match those written in onSaveInstanceState.
            lastBadHtml = icicle.getString("LastBad7Html");
            pendingTrackInfoItem = (AudioItem) icicle.getParcelable("GettingTrackInfo");
            restoringTrackInfo = showingTrackInfo || pendingTrackInfoItem != null;
            trackInfoTitle = icicle.getString("TrackInfoTitle");
            trackInfoAlbum = icicle.getString("TrackInfoAlbum");
            trackInfoArtist = icicle.getString("TrackInfoArtist");
            trackInfoYear = icicle.getString("TrackInfoYear");
            trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");
            trackInfoDescription = icicle.getString("TrackInfoDescription");
            trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);
            if (icicle.getString("StatusText") != null)
            {
                setNowPlayingText(icicle.getString("StatusText"));
            }
            refreshInProgress = icicle.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = icicle.getBoolean("NeedRefreshAction");
            playlistExpandable = icicle.getBoolean("PlaylistIsExpandable");
        }

        // Nothing is played on its own when the screen is created.
        listRefreshPending = false;
        // While the manager is busy, no second request is sent, because its running one will
        // broadcast a result.
        if (!Audio128779_PlaylistManager.isLoadingOrExpanding(this))
        {
            // Whether the list needs expanding depends only on the track type and file arrays.
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio128779_track_types, R.array.Audio128779_track_files);
            if (playlistExpandable)
            {
                // The manager answers with a broadcast; an open track info wants a fresh list.
                needRefreshAction = true;
                // While the track info dialog is being restored, the saved playlist is not reused,
                // and a fresh one is asked for.
                loadPlaylist(restoringTrackInfo ? 0 : PLAYLIST_MAX_AGE_MILLISECONDS);
            }
            else
            {
                // A list with nothing to expand is built here from the arrays, without the
                // manager. It carries the kept modes.
                localPlaylist = new PlaylistExpander(this).setName(PLAYLIST_NAME)
                    .setResources(this, R.array.Audio128779_track_files, R.array.Audio128779_track_titles,
                        R.array.Audio128779_track_descriptions, R.array.Audio128779_track_types)
                    .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                    .setPlaylistMode(getShuffleMode())
                    .setRepeatMode(getRepeatMode())
                    .setActivityClassName(getClass().getName())
                    .build();
                setupListView(listView);
            }
        }
        else
        {
            // The manager is busy and will broadcast its result.
            if (icicle == null)
            {
                // A restored state already brought these two flags, so they are worked out only on
                // a fresh start.
                needRefreshAction = playlistExpandable = Playlist.isExpandable(this, R.array.Audio128779_track_types, R.array.Audio128779_track_files);
            }
            // The spinner shows only for an expand, not for a load or a save.
            if (Audio128779_PlaylistManager.isExpanding(this))
            {
                showRefreshSpinner();
            }
        }
        // While this screen is shown, the volume keys change the music volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityHooks.onStart(this);
        ThemeUtils.applyActionBarTheme(getSupportActionBar(), themeIndex);
        // The pending flag keeps a second bind from starting before the first one connects.
        if (!serviceBound && !serviceBinding)
        {
            serviceBinding = true;
            Intent intent = new Intent(PKG + ".audio.action.START", null, this, AudioService.class);
            intent.putExtra(PKG + ".extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        // The receivers are registered here and dropped in onStop. The null checks keep any one of
        // them from being registered twice.
        if (audioServiceReceiver == null)
        {
            audioServiceReceiver = new Audio128779AudioServiceReceiver(this);
            registerReceiver(audioServiceReceiver, filter(PKG + ".broadcast.", "STATE_CHANGED", "NOW_PLAYING_TEXT_CHANGED",
                "POSITION_CHANGED", "TRACK_CHANGED", "ERROR"));
        }
        if (setRingtoneReceiver == null)
        {
            setRingtoneReceiver = new Audio128779SetRingtoneReceiver(this);
            registerReceiver(setRingtoneReceiver, filter(PKG + ".SetRingtoneService.", "RINGTONE_SET", "ERROR"));
        }
        if (playlistManagerReceiver == null)
        {
            playlistManagerReceiver = new Audio128779PlaylistManagerReceiver(this);
            registerReceiver(playlistManagerReceiver, filter(MANAGER + ".broadcast.", "PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED",
                "PLAYLIST_SAVED", "PLAYLIST_EXPANDED", "ERROR"));
        }
        // Before the service connects, this only disables the bar.
        updateSeekBar();
    }

    private static IntentFilter filter(String prefix, String... actions)
    {
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
        {
            filter.addAction(prefix + action);
        }
        // A broadcast without categories still matches. The category also lets one that carries
        // DEFAULT match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // An expandable playlist is built again, or loaded, as the manager left it.
        if (playlistExpandable)
        {
            ActivityHooks.onRestart();
            // Any other status leaves the list as it is.
            CacheError status = Audio128779_PlaylistManager.readStatus(this);
            if (status == CacheError.EXPANDED)
            {
                onPlaylistNotLoaded();
            }
            else if (status == CacheError.SAVED)
            {
                loadPlaylist(PLAYLIST_MAX_AGE_MILLISECONDS);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle icicle)
    {
        super.onRestoreInstanceState(icicle);
        // The scroll state waits for onResume, where the list applies it.
        listState = icicle.getParcelable("listState");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (listState != null)
        {
            // Cleared after use, so a later resume does not scroll the list back again.
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.onResume(this);
    }

    @Override
    protected void onPause()
    {
        ActivityHooks.onPause(this);
        super.onPause();
        // The position is saved on every pause, not only when the state is saved.
        savePosition();
    }

    @Override
    public void onSaveInstanceState(Bundle icicle)
    {
        super.onSaveInstanceState(icicle);
        // The field also keeps the state, so a screen stopped and started again without being
        // recreated comes back to this scroll in onResume.
        listState = getListView().onSaveInstanceState();
        icicle.putParcelable("listState", listState);
        // A running track info load is started again by the next screen.
        if (pendingTrackInfoItem != null)
        {
            icicle.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
        }
        icicle.putString("LastBad7Html", lastBadHtml);
        icicle.putBoolean("ShowingTrackInfo", showingTrackInfo);
        // The scroll is read only from an open dialog. Otherwise no value is stored, and a restore
        // uses 0.
        if (showingTrackInfo && trackInfoView != null)
        {
            trackInfoScrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
            icicle.putInt("TrackInfoScrollY", trackInfoScrollY);
        }
        icicle.putString("TrackInfoTitle", trackInfoTitle);
        icicle.putString("TrackInfoAlbum", trackInfoAlbum);
        icicle.putString("TrackInfoArtist", trackInfoArtist);
        icicle.putString("TrackInfoYear", trackInfoYear);
        icicle.putString("TrackInfoShoutcast", trackInfoShoutcast);
        icicle.putString("TrackInfoDescription", trackInfoDescription);
        icicle.putBoolean("StartProgressWhenActionReady", refreshInProgress);
        icicle.putBoolean("NeedRefreshAction", needRefreshAction);
        icicle.putBoolean("PlaylistIsExpandable", playlistExpandable);
        icicle.putString("StatusText", nowPlayingText);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // An expandable list is saved on every stop, unless the manager is already saving or
        // expanding.
        if (playlistExpandable && !Audio128779_PlaylistManager.isSavingOrExpanding(this))
        {
            onPlaylistLoaded();
        }
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        // A bind that has not connected yet is also undone.
        if (serviceBound || serviceBinding)
        {
            unbindService(audioConnection);
            serviceBound = false;
            serviceBinding = false;
        }
        if (audioServiceReceiver != null)
        {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }
        if (setRingtoneReceiver != null)
        {
            unregisterReceiver(setRingtoneReceiver);
            setRingtoneReceiver = null;
        }
        if (playlistManagerReceiver != null)
        {
            unregisterReceiver(playlistManagerReceiver);
            playlistManagerReceiver = null;
        }
        // The views are looked up again when the screen starts.
        trackTitleView = null;
        // The cleared views are looked up again once the screen starts.
        seekBar = null;
        // This drops the refresh spinner. On the next create it comes back if the manager is still
        // expanding.
        onExpandFinished();
        ActivityHooks.onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        if (trackInfoLoader != null)
        {
            // A load still running is cancelled, so no result is shown for a finished screen.
            trackInfoLoader.cancel(true);
            trackInfoLoader = null;
        }
        pendingTrackInfoItem = null;
        audioService = null;
    }

    @Override
    public void onBackPressed()
    {
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id)
    {
        // Negative positions bring no playback.
        if (position >= 0)
        {
            playTrackAt(position);
        }
        super.onListItemClick(listView, view, position, id);
    }

    /**
     * The controls: play, pause, stop, previous and next go to the service (previous and next
     * only move the list's selection while the service plays another list); the indicator boxes
     * switch shuffle on and off and step the repeat mode.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.play || id == R.id.pause || id == R.id.stop)
        {
            if (audioService == null)
            {
                return;
            }
            // Only play hands over this list and an index. Pause and stop act on whatever the
            // service plays.
            String action = id == R.id.play ? audioService.getPlayAction() : id == R.id.pause ? audioService.getPauseAction() : audioService.getStopAction();
            Intent intent = new Intent(action, null, this, audioService.getClass());
            if (id == R.id.play)
            {
                audioService.setPlaylist(localPlaylist);
                audioService.refreshState();
                // Without a playlist, the service is asked for track 0.
                intent.putExtra(PKG + ".extra.TRACK_INDEX", localPlaylist != null ? localPlaylist.getCurrentIndex() : 0);
                // Player type 0 is the same value onStart binds with.
                intent.putExtra(PKG + ".extra.PLAYER_TYPE", 0);
            }
            startService(intent);
        }
        else if (id == R.id.prev || id == R.id.next)
        {
            // When the service plays another list, only this list's selection moves, and nothing
            // is played.
            if (isCurrentPlaylistPlaying())
            {
                startService(new Intent(id == R.id.prev ? audioService.getPreviousAction() : audioService.getNextAction(), null, this, audioService.getClass()));
            }
            else if (localPlaylist == null)
            {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
            else
            {
                if (id == R.id.prev)
                {
                    localPlaylist.previous();
                }
                else
                {
                    localPlaylist.next(TrackAdvance.MANUAL);
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            }
        }
        else if (id == R.id.indicator_shuffle_box)
        {
            // Any mode other than SEQUENTIAL counts as on, so a tap turns shuffle off.
            if (getShuffleMode() == PlaylistMode.SEQUENTIAL)
            {
                setShuffleMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            }
            else
            {
                setShuffleMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
        }
        else if (id == R.id.indicator_repeat_box)
        {
            // The repeat mode steps OFF, then ONE_TRACK, then ALL_TRACKS, then back to OFF.
            switch (getRepeatMode())
            {
            case OFF:
                setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                break;
            case ONE_TRACK:
                setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                break;
            default:
                setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                break;
            }
        }
    }

    /**
     * A row's menu: its track info, the sounds it can be set as, and share. Each item's group is
     * its action and its id the row.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Rows out of range, or without a playlist, get no menu items at all.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (localPlaylist == null || !localPlaylist.isValidIndex(position))
        {
            return;
        }
        AudioItem audioItem = localPlaylist.getItem(position);
        if (audioItem != null)
        {
            menu.setHeaderTitle(audioItem.getTitle());
            // The group numbers 6, 1, 2, 3 and 4 must match the cases of onContextItemSelected.
            // Each item's id is the row position.
            menu.add(6, position, 0, R.string.audio_context_menu_track_info);
        }
        else
        {
            menu.setHeaderTitle(R.string.audio_context_menu_title);
        }
        if (hasPhoneService())
        {
            // Ringtone is offered only on a device with a telephone, like the check in
            // setItemAsRingtone.
            menu.add(1, position, 0, R.string.audio_context_menu_ringtone);
        }
        menu.add(2, position, 0, R.string.audio_context_menu_notification_sound);
        menu.add(3, position, 0, R.string.audio_context_menu_alarm_sound);
        menu.add(4, position, 0, R.string.audio_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        int index = item.getItemId();
        // An item without a row goes to the superclass.
        if (index == AdapterView.INVALID_POSITION)
        {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId())
        {
        case 1:
            setItemAsRingtone(index, RingtoneManager.TYPE_RINGTONE);
            break;
        case 2:
            setItemAsRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
            break;
        case 3:
            setItemAsRingtone(index, RingtoneManager.TYPE_ALARM);
            break;
        case 6:
            if (localPlaylist != null && localPlaylist.getItem(index) != null)
            {
                // The busy dialog starts the load of this item's info when it is prepared.
                pendingTrackInfoItem = localPlaylist.getItem(index);
                // Dialog 3 is the busy dialog, and its preparation starts the load.
                showDialog(3);
            }
            break;
        case 4:
            if (localPlaylist == null)
            {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
            else if (localPlaylist.getItem(index) == null)
            {
                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            }
            else
            {
                startActivity(shareIntent(formatTrackTitle(localPlaylist.getItem(index))));
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Dialog 2 shows a track's info, dialog 3 waits while it is loaded.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == 2)
        {
            // The view is kept, because onPrepareDialog fills it and onSaveInstanceState reads its
            // scroll.
            trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
            return new AlertDialog.Builder(this)
                .setTitle(R.string.track_info_dialog_title)
                .setView(trackInfoView)
                .setPositiveButton(android.R.string.ok, new DialogOkListener(this))
                .setOnCancelListener(new DialogCancelListener(this))
                .create();
        }
        if (id == 3)
        {
            ProgressDialog busyDialog = new ProgressDialog(this);
            busyDialog.setMessage(getString(R.string.getting_track_info));
            busyDialog.setIndeterminate(true);
            busyDialog.setOnCancelListener(new LoadCancelListener(this));
            return busyDialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Fills the track info dialog from the trackInfo fields, or starts loading the info of the
     * pending track: a live stream's server status, or the tags of a bundled or remote file.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        // The dialog is filled only while it is meant to be open and its view exists.
        if (id == 2 && showingTrackInfo && trackInfoView != null)
        {
            TextView titleView = (TextView) trackInfoView.findViewById(R.id.title_text);
            titleView.setText(trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : getString(R.string.track_has_no_title));
            showInfoField(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
            showInfoField(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
            showInfoField(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
            showInfoField(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackInfoShoutcast);
            if (showInfoField(R.id.description_heading, R.id.description_line, R.id.description_text, trackInfoDescription))
            {
                ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                // The scroll is posted, not set at once, while the dialog is still being prepared.
                scrollView.post(new ScrollRunnable(this, scrollView));
            }
        }
        else if (id == 3)
        {
            AudioItem audioItem = pendingTrackInfoItem;
            if (audioItem == null)
            {
                // With no pending track, there is nothing to load, and the failure is shown.
                uiHandler.post(new UnableToLoadTrackRunnable(this));
            }
            else if (audioItem.getSource().isLiveStream())
            {
                // A stream whose status page failed last time is shown without it.
                if (isDifferentFromLastHtml(audioItem.getUri()))
                {
                    MetadataLoader loader = new MetadataLoader(new TrackLoadCallback(this, audioItem));
                    trackInfoLoader = loader;
                    loader.execute(audioItem.getUri());
                }
                else
                {
                    postTrackInfo(audioItem, StreamMetadata.empty());
                }
            }
            else if (audioItem.isAsset())
            {
                MetadataLoadTask loader = new MetadataLoadTask(new MetadataLoadCallback(this, audioItem));
                trackInfoLoader = loader;
                // A bundled file sits under the playlist's folder, for example "Audio128779" and
                // "a.mp3" give "Audio128779/a.mp3". An empty folder gives the name alone.
                String folder = localPlaylist != null ? localPlaylist.getFolder() : "Audio128779";
                try
                {
                    String path = folder != null && folder.length() > 0 ? folder + "/" + audioItem.getUri() : audioItem.getUri();
                    // openFd fails with an IOException for a missing asset, or for one stored
                    // compressed. The info is then shown without tags.
                    loader.execute(new AssetFileDescriptor[] { getAssets().openFd(path) });
                }
                catch (IOException e)
                {
                    trackInfoLoader = null;
                    pendingTrackInfoItem = null;
                    uiHandler.post(new ShowTrackWithoutMetadataRunnable(this, audioItem));
                }
            }
            else
            {
                // Any other track, one that is neither a stream nor bundled, is read from its
                // address.
                StreamInfoLoader loader = new StreamInfoLoader(new MetadataLoadCallback(this, audioItem));
                trackInfoLoader = loader;
                loader.execute(audioItem.getUri());
            }
        }
    }

    /**
     * Shows a field of the track info dialog with its heading and line when it has text, else
     * hides them; true when shown.
     */
    private boolean showInfoField(int headingId, int lineId, int textId, String value)
    {
        // A null or empty value hides the heading, the line and the text together.
        boolean shown = value != null && value.length() > 0;
        int visibility = shown ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(headingId).setVisibility(visibility);
        trackInfoView.findViewById(lineId).setVisibility(visibility);
        TextView textView = (TextView) trackInfoView.findViewById(textId);
        textView.setVisibility(visibility);
        if (shown)
        {
            textView.setText(value);
        }
        return shown;
    }

    /**
     * The options: share, stop, shuffle and repeat sub-menus, go to the current track, and
     * Refresh while the playlist has lists to expand.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.share);
        // The share intent is fixed when the menu is built, and it changes only when the menu is
        // built again.
        ShareActionProvider shareProvider = (ShareActionProvider) shareItem.getActionProvider();
        if (shareProvider != null)
        {
            shareProvider.setShareHistoryFileName("share_history.xml");
            shareProvider.setShareIntent(createShareIntent());
        }
        // The default items go into the same menu. ThemeUtils.handleOptionsItem handles them.
        inflater.inflate(R.menu.default_options_menu, menu);
        if (needRefreshAction)
        {
            // The spinner that was waiting for this item is shown now.
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (refreshInProgress)
            {
                showRefreshSpinner();
            }
        }
        else
        {
            refreshMenuItem = null;
            // With no Refresh, the item is cleared, so a later spinner request waits as a flag.
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The checks are set from the kept preferences each time the menu opens.
        check(menu, R.id.shuffle_mode, getShuffleMode() == PlaylistMode.SHUFFLE ? R.id.shuffle_mode_on : R.id.shuffle_mode_off);
        RepeatMode mode = getRepeatMode();
        check(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
            : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Checks the given item of a sub-menu.
     */
    private static void check(Menu menu, int subMenuId, int itemId)
    {
        MenuItem subMenuItem = menu.findItem(subMenuId);
        SubMenu subMenu = subMenuItem != null ? subMenuItem.getSubMenu() : null;
        MenuItem item = subMenu != null ? subMenu.findItem(itemId) : null;
        if (item != null)
        {
            item.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.stop)
        {
            if (audioService != null)
            {
                startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
        }
        else if (id == R.id.refresh)
        {
            savePosition();
            onPlaylistNotLoaded();
        }
        else if (id == R.id.share)
        {
            startActivity(createShareIntent());
        }
        else if (id == R.id.shuffle_mode_on || id == R.id.shuffle_mode_off)
        {
            // The selection goes on to ThemeUtils and the superclass as well.
            setShuffleMode(id == R.id.shuffle_mode_on ? PlaylistMode.SHUFFLE : PlaylistMode.SEQUENTIAL, null);
            handled = false;
        }
        else if (id == R.id.repeat_mode_off || id == R.id.repeat_mode_single || id == R.id.repeat_mode_all)
        {
            // Without a playlist, the repeat choice is not applied and passes on to ThemeUtils and
            // the superclass.
            handled = localPlaylist != null;
            if (handled)
            {
                setRepeatMode(id == R.id.repeat_mode_off ? RepeatMode.OFF : id == R.id.repeat_mode_single ? RepeatMode.ONE_TRACK : RepeatMode.ALL_TRACKS, null);
            }
        }
        else if (id == R.id.goto_current_track)
        {
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        }
        else
        {
            handled = false;
        }
        // The screen's own handling comes first, then ThemeUtils, then the superclass.
        return handled || ThemeUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
