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
 * The fifth album screen. It lists the album's tracks, plays them through {@link AudioService}
 * with the music controls below the list, and offers track info, sounds and sharing per row.
 */
public class Audio129184 extends SherlockListActivity implements View.OnClickListener {
    /** Handed to the audio service each time this screen gives it a playlist. */
    static boolean debug = true;

    /**
     * One themer is shared by every instance of this screen.
     */
    private static ActionBarThemer actionBarThemer = new ActionBarThemer();

    /** The cached playlist is taken when it is at most one day old. */
    private static final long PLAYLIST_MAX_AGE_MILLISECS = DateUtils.DAY_IN_MILLIS;

    /** The colour theme of the action bar; -1 until it is read from the preferences. */
    private int themeIndex = -1;

    /** The playback service, once it is bound. */
    AudioService audioService;

    /** True while the playback service is bound to this screen. */
    boolean serviceConnected = false;

    /** True from a bind request until onStop, so that onStart does not bind a second time. */
    private boolean serviceBinding = false;

    /** The cache service, while its connection holds. */
    AudioCacheService cacheService;

    /** True while the cache service is connected. */
    boolean cacheConnected;

    /** The album's tracks as the list shows them. */
    Playlist playlist;

    /** Added to a list position to give the playlist index. */
    private int listOffset;

    /** When set, the first track is played once the list has been filled. */
    boolean pendingRestore;

    /** The now-playing text above the seek bar; kept across a rotation. */
    String nowPlayingText;

    /** The running track info loader, if any. */
    TrackInfoLoader trackInfoTask;

    /** The item whose track info is being loaded. */
    AudioItem pendingTrackInfoItem;

    /** True while the track info dialog is open; it is opened again after a rotation. */
    boolean showingTrackInfo;

    /** How far the track info text is scrolled, so a rotation keeps the reading place. */
    int trackInfoScrollY;

    /** Title shown in the track info dialog. */
    String trackInfoTitle;

    /** Album shown in the track info dialog. */
    String trackInfoAlbum;

    /** Artist shown in the track info dialog. */
    String trackInfoArtist;

    /** Year shown in the track info dialog. */
    String trackInfoYear;

    /** Stream status lines shown in the track info dialog. */
    String trackInfoShoutcast;

    /** Description shown in the track info dialog. */
    String trackInfoDescription;

    /** The last stream address whose metadata could not be read; it is not asked again. */
    volatile String lastErrorHtml;

    /** The inflated view of the track info dialog. */
    private View trackInfoView;

    /** True when the album has a list entry that the playlist manager expands. */
    private boolean playlistExpandable;

    /** True when the options menu offers Refresh. */
    private boolean needRefreshAction;

    /** Set when the refresh spinner is asked for before the menu exists. */
    private boolean refreshInProgress;

    /** The Refresh item of the options menu, or null. */
    private MenuItem refreshItem;

    /** One toast for the mode messages, so a new message replaces the shown one. */
    private Toast toast = null;

    /** The list state restored after a rotation. */
    private Parcelable listState;

    /** Runs the track info results on the main thread. */
    private final Handler uiHandler = new Handler();

    /** Gets the playback service's broadcasts. */
    private Audio129184AudioServiceReceiver audioReceiver;

    /** Gets the ringtone service's broadcasts. */
    private Audio129184SetRingtoneReceiver ringtoneReceiver;

    /** Gets the playlist manager's broadcasts. */
    private Audio129184PlaylistManagerReceiver playlistReceiver;

    /** Connects this screen to the playback service. */
    private ServiceConnection playerConnection = new PlayerServiceConnection2(this);

    /** Connects this screen to the cache service. */
    private ServiceConnection cacheConnection = new CacheServiceConnection3(this);

    /** The cache sync task; it is cancelled when the screen stops. */
    private CacheRefreshTask2 loadTask;

    /** Blinks the current time while playback is paused. */
    LoadingIndicator loadingIndicator = new LoadingIndicator(new BlinkRunnable3(this));

    /** Moves the seek bar once a second during playback. */
    Runnable progressUpdater = new ProgressUpdateRunnable2(this);

    /** The seek bar of the music controls. */
    SeekBar seekBar;

    /** The current time of the music controls; it blinks while playback is paused. */
    TextView refreshIndicator;

    /** Whether the next blink shows the current time. */
    boolean refreshVisible;

    /** The total time of the music controls. */
    private TextView timeTotal;

    /** The now-playing line of the music controls. */
    private TextView trackTitleView;

    /** The play button of the music controls. */
    private ImageButton playButton;

    /** The pause button of the music controls. */
    private ImageButton pauseButton;

    /** Sets up the list, the music controls and the playlist. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);

        ViewStub controlsStub = (ViewStub) findViewById(R.id.music_controls);
        // The music controls are inflated only when the layout carries the stub.
        if (controlsStub != null) {
            controlsStub.setLayoutResource(R.layout.music_controls);
            // NO_ID lets the inflated root keep the id given in its own layout.
            controlsStub.setInflatedId(View.NO_ID);
            View controls = controlsStub.inflate();
            if (controls == null) {
                controlsStub.setVisibility(View.GONE);
            } else {
                TextView titleView = (TextView) controls.findViewById(R.id.track_title);
                if (titleView != null) {
                    try {
                        titleView.setTextColor(Color.parseColor("#bebebe"));
                    } catch (IllegalArgumentException e) {
                        // The title keeps its default colour.
                    }
                }
            }
        }
        playButton = (ImageButton) findViewById(R.id.play);
        pauseButton = (ImageButton) findViewById(R.id.pause);
        // Ids missing from the layout are skipped, so a layout without some controls still works.
        int[] clickable = { R.id.play, R.id.pause, R.id.prev, R.id.next,
                R.id.indicator_shuffle_box, R.id.indicator_repeat_box };
        for (int id : clickable) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        // The field starts at -1, so the theme is read from the preferences once in each new
        // instance.
        if (themeIndex == -1) {
            themeIndex = ThemeUtils.getThemeIndex(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ThemeUtils.setupActionBar(actionBar, false, actionBarThemer.getStyle(this, "classic"));
            ThemeUtils.applyTheme(this, actionBar, themeIndex);
        }

        ListView listView = getListView();
        // Long presses on rows then reach onCreateContextMenu.
        registerForContextMenu(listView);

        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null) {
            // Dark grey at half opacity over the background.
            frosting.setBackgroundColor(0x7f333333);
        }

        // These keys must match those written in onSaveInstanceState; a missing key reads as null,
        // false or 0.
        if (savedInstanceState != null) {
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            lastErrorHtml = savedInstanceState.getString("LastBad7Html");
            pendingTrackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            nowPlayingText = savedInstanceState.getString("StatusText");
            if (nowPlayingText != null) {
                setNowPlayingText(nowPlayingText);
            }
            refreshInProgress = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        // Cleared so that no list fill started from onCreate plays a track.
        pendingRestore = false;
        // A busy playlist manager reports its result to playlistReceiver, so nothing is started
        // here while it works.
        if (!Audio129184_PlaylistManager.isLoading(this)) {
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio129184_track_types,
                    R.array.Audio129184_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                // Track info being shown or fetched asks for a fresh load.
                loadPlaylist(showingTrackInfo || pendingTrackInfoItem != null
                        ? 0L : PLAYLIST_MAX_AGE_MILLISECS);
            } else {
                // Bundled tracks only: the playlist is built at once from the track arrays, with
                // the saved shuffle and repeat modes.
                playlist = new PlaylistExpander(this)
                        .setName("Audio129184/playlist_588046_574534_129184")
                        .setResources(this, R.array.Audio129184_track_files,
                                R.array.Audio129184_track_titles,
                                R.array.Audio129184_track_descriptions,
                                R.array.Audio129184_track_types)
                        .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                        .setPlaylistMode(getPlaylistMode())
                        .setRepeatMode(getRepeatMode())
                        .setActivityClassName(getClass().getName()).build();
                // Without a manager load, the list is filled here at once, at the saved list
                // position.
                updateListView(listView);
            }
        } else {
            // A restored state already holds the flags; only a fresh start works them out again.
            if (savedInstanceState == null) {
                // needRefreshAction follows the expandable flag, so Refresh is offered only for an
                // expandable album.
                playlistExpandable = Playlist.isExpandable(this, R.array.Audio129184_track_types,
                        R.array.Audio129184_track_files);
                needRefreshAction = playlistExpandable;
            }
            // Only an expansion shows the spinner; a plain load in progress does not.
            if (Audio129184_PlaylistManager.isExpanding(this)) {
                showRefreshSpinner();
            }
        }
        // The volume keys change the music volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ActivityHooks.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        ActivityDecorator.decorate(this);
    }

    /** Binds the playback service and registers the receivers. */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.onStart(this);
        ThemeUtils.applyActionBarTheme(getSupportActionBar(), themeIndex);
        if (!serviceConnected && !serviceBinding) {
            serviceBinding = true;
            Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.audio.action.START", null,
                    this, AudioService.class);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
            bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
        }
        // Each receiver is registered once per start; onStop unregisters it and nulls the field,
        // so registrations and unregistrations pair up.
        if (audioReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            audioReceiver = new Audio129184AudioServiceReceiver(this);
            registerReceiver(audioReceiver, filter);
        }
        if (ringtoneReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ringtoneReceiver = new Audio129184SetRingtoneReceiver(this);
            registerReceiver(ringtoneReceiver, filter);
        }
        if (playlistReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistReceiver = new Audio129184PlaylistManagerReceiver(this);
            registerReceiver(playlistReceiver, filter);
        }
        // This runs before the service connects; with no service yet, the seek bar is simply
        // disabled.
        updateSeekBar();
    }

    /** Applies the list state kept over a rotation. */
    @Override
    protected void onResume() {
        super.onResume();
        // The saved list state is applied once and then dropped, so later resumes keep the user's
        // scrolling.
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.onResume(this);
    }

    /** Remembers the list position. */
    @Override
    protected void onPause() {
        ActivityHooks.onPause(this);
        super.onPause();
        // The list position is saved on every pause, so updateListView can bring it back later.
        savePosition();
    }

    /** Saves an expandable playlist, unbinds the playback service and drops the receivers. */
    @Override
    protected void onStop() {
        super.onStop();
        // A save already running is not started a second time.
        if (playlistExpandable && !Audio129184_PlaylistManager.isSaving(this)) {
            onPlaylistLoaded();
        }
        // The task is cancelled with interruption and dropped, so it reports to no stopped screen.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // A bind that is still pending is unbound too, since bindService already registered the
        // connection.
        if (serviceConnected || serviceBinding) {
            unbindService(playerConnection);
            serviceConnected = false;
            serviceBinding = false;
        }
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
        if (playlistReceiver != null) {
            unregisterReceiver(playlistReceiver);
            playlistReceiver = null;
        }
        // The views are looked up again after the next onStart.
        trackTitleView = null;
        seekBar = null;
        // This also clears a pending spinner request, so the next menu build shows no stale
        // spinner.
        onPlaylistExpansionFinished();
        ActivityHooks.onStop(this);
    }

    /** On return, an expanded playlist is expanded again and a saved one is loaded. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (playlistExpandable) {
            ActivityHooks.onRestart();
            // EXPANDED starts a new expansion and SAVED reloads the cache file up to a day old;
            // any other status leaves the list as it is.
            CacheError status = Audio129184_PlaylistManager.getStatus(this);
            if (status == CacheError.EXPANDED) {
                onPlaylistNotLoaded();
            } else if (status == CacheError.SAVED) {
                loadPlaylist(PLAYLIST_MAX_AGE_MILLISECS);
            }
        }
    }

    /** Stops a running track info loader, so it reports to no destroyed screen. */
    @Override
    protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        if (trackInfoTask != null) {
            // Cancelled with interruption, so a result no longer arrives for this instance.
            trackInfoTask.cancel(true);
            trackInfoTask = null;
        }
        pendingTrackInfoItem = null;
        // Later callbacks then see no service.
        audioService = null;
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    /** Keeps the list, the track info dialog and the refresh state over a rotation. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also kept in the field, so onResume restores it when the activity survives without being
        // recreated.
        listState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", listState);
        // The item is saved only while its track info is being fetched; onCreate then loads again.
        if (pendingTrackInfoItem != null) {
            outState.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
        }
        outState.putString("LastBad7Html", lastErrorHtml);
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        // With no open dialog, no offset is written, and a restore then reads 0.
        if (showingTrackInfo && trackInfoView != null) {
            View scrollView = trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                trackInfoScrollY = scrollView.getScrollY();
                outState.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }
        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoYear", trackInfoYear);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", refreshInProgress);
        outState.putBoolean("NeedRefreshAction", needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", nowPlayingText);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        listState = savedInstanceState.getParcelable("listState");
    }

    /** Asks the playlist manager for the saved playlist, if it is not older than maxAge. */
    private void loadPlaylist(long maxAge) {
        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.LOAD",
                null, this, Audio129184_PlaylistManager.class);
        // The same file name is used to load, expand and save, so all three work on one cache
        // file.
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME",
                "Audio129184_playlist.json");
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS",
                maxAge);
        // The result arrives as one of the PlaylistManager broadcasts registered in onStart.
        startService(intent);
    }

    /**
     * Asks the playlist manager to expand the album's list entry and save the result. It runs when
     * no saved playlist could be loaded, on Refresh, and on return to an expanded playlist.
     */
    final void onPlaylistNotLoaded() {
        // The template carries no track resources; the manager gets them through the extras of the
        // EXPAND intent.
        Playlist source = new PlaylistExpander(this)
                .setName("Audio129184/playlist_588046_574534_129184")
                .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                .setPlaylistMode(getPlaylistMode())
                .setRepeatMode(getRepeatMode())
                .setActivityClassName(getClass().getName()).build();
        // When no template can be built, a toast is shown and the list keeps its current playlist.
        if (source != null) {
            // Set before the intent is started, so the manager finds the template when it handles
            // EXPAND.
            Audio129184_PlaylistManager.setCurrentPlaylist(source);
            Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.EXPAND",
                    null, getApplicationContext(), Audio129184_PlaylistManager.class);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID",
                    R.array.Audio129184_track_files);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID",
                    R.array.Audio129184_track_titles);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                    R.array.Audio129184_track_descriptions);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                    R.array.Audio129184_track_types);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME",
                    "Audio129184_playlist.json");
            // The expanded playlist is written to the cache file, so a later loadPlaylist can take
            // it.
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                    true);
            startService(intent);
            showRefreshSpinner();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            updateListView(getListView());
        }
    }

    /**
     * Asks the playlist manager to save the playlist. It runs when a playlist has been loaded and
     * when an expandable screen stops.
     */
    final void onPlaylistLoaded() {
        // Set before the SAVE intent, so the manager saves this screen's playlist.
        Audio129184_PlaylistManager.setCurrentPlaylist(playlist);
        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.SAVE",
                null, this, Audio129184_PlaylistManager.class);
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME",
                "Audio129184_playlist.json");
        startService(intent);
    }

    /** Takes the refresh spinner off the action bar. */
    final void onPlaylistExpansionFinished() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        refreshInProgress = false;
    }

    /** Shows the refresh spinner, or asks for it once the menu has been built. */
    private void showRefreshSpinner() {
        // Once shown, the request is cleared; before the menu exists, onCreateOptionsMenu shows
        // the spinner later.
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            refreshInProgress = false;
        } else {
            refreshInProgress = true;
        }
    }

    /** Puts the playlist into the list, at the saved position, and runs a pending restore. */
    void updateListView(ListView listView) {
        if (listView != null) {
            // The adapter is made once; later calls only hand it the new playlist.
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio129184));
            } else {
                ((PlaylistAdapter) getListAdapter()).setPlaylist(playlist);
            }
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            // The position written by savePosition; the top of the list when nothing is saved.
            listView.setSelectionFromTop(prefs.getInt("listIndex", 0), prefs.getInt("listTop", 0));
            // The restore plays the first track when the service is stopped or busy with another
            // playlist, and only once.
            if (pendingRestore && playlist != null && audioService != null) {
                boolean current = playlist.isSamePlaylist(audioService.getPlaylist());
                if (audioService.isStopped() || (audioService.isActive() && !current)) {
                    playFirstTrack();
                }
                // Cleared even when no track was started, so a restore is tried only once.
                pendingRestore = false;
            }
        }
    }

    /**
     * Gives the service a newly loaded copy of its playlist. The copy takes over the service's
     * current track and player state; a service busy with another playlist is left alone.
     */
    void switchToPlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            Playlist current = audioService.getPlaylist();
            if (current != null) {
                Playlist.ensureInitialized();
                // When the service holds this screen's own list object, only the player state is
                // taken over. Otherwise the service's list must be the same playlist as the copy,
                // or nothing is handed over.
                if (!current.isIdentical(playlist)) {
                    if (!current.isSamePlaylist(newPlaylist)) {
                        return;
                    }
                    AudioItem playing = audioService.getCurrentItem();
                    int index = current.getCurrentIndex();
                    // The service's index counts only while it still points at the playing item;
                    // otherwise the item is looked up in the copy, first as such, then by URI.
                    if (index == -1 || !AudioItem.isSame(current.getItem(index), playing)) {
                        // For example, index 3 no longer pointing at the playing item is dropped,
                        // and the item is searched for in the copy instead.
                        index = -1;
                        if (playing != null) {
                            index = newPlaylist.indexOf(playing);
                            if (index == -1) {
                                index = newPlaylist.indexOfUri(playing.getUri());
                            }
                        }
                    }
                    // An item that is not found leaves the copy's own current index unchanged.
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                // The player state is taken over whenever the service had a playlist.
                newPlaylist.setPlayerState(audioService.getPlayerState());
            }
            // A service with no playlist yet simply gets the new one.
            audioService.setPlaylist(newPlaylist);
            audioService.refreshState();
        }
    }

    /** Returns true if the cache service holds a file for the URI. */
    boolean hasCachedFile(String uri) {
        // Empty or null URIs are rejected before getItemPath is called.
        return cacheService != null && uri != null && uri.length() > 0
                && new File(cacheService.getItemPath(uri)).exists();
    }

    /** Plays the tapped track. */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A negative index is ignored, and no track is started.
        int index = listOffset + position;
        if (index >= 0) {
            playTrackAt(index);
        }
        super.onListItemClick(l, v, position, id);
    }

    /** Hands the playlist to the service and has it play the track at the index. */
    private void playTrackAt(int index) {
        if (playlist != null) {
            playlist.setCurrentIndex(index);
        }
        AudioItem item = (AudioItem) getListAdapter().getItem(index);
        if (item != null && audioService != null) {
            audioService.setPlaylist(playlist);
            audioService.refreshState();
            // A chosen track starts from its beginning.
            audioService.setResuming(false);
            Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", index);
            startService(intent);
            // Cleared, so the next updateSeekBar writes the new track's title.
            trackTitleView = null;
            // Without a connection, the play intent is also used to bind, and the seek bar waits
            // for the connection; otherwise it is updated now.
            if (!serviceConnected) {
                serviceBinding = true;
                bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }

    /** Plays the first track of the list. */
    void playFirstTrack() {
        playTrackAt(0);
    }

    /** Handles the music controls and the mode indicators. */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.play:
            if (audioService != null) {
                audioService.setPlaylist(playlist);
                audioService.refreshState();
                Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX",
                        playlist != null ? playlist.getCurrentIndex() : 0);
                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                startService(intent);
            }
            break;
        case R.id.pause:
            if (audioService != null) {
                startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
            }
            break;
        case R.id.stop:
            if (audioService != null) {
                startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
            break;
        case R.id.prev:
        case R.id.next: {
            boolean next = v.getId() == R.id.next;
            // While the service plays this playlist it moves; otherwise only the list selection
            // moves.
            if (isCurrentPlaylistPlaying()) {
                String action = next ? audioService.getNextAction() : audioService.getPreviousAction();
                startService(new Intent(action, null, this, audioService.getClass()));
            } else if (playlist != null) {
                if (next) {
                    playlist.next(TrackAdvance.MANUAL);
                } else {
                    playlist.previous();
                }
                BaseAdapter adapter = (BaseAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
            } break;
        case R.id.indicator_shuffle_box:
            // Only SEQUENTIAL switches shuffle on; any other mode switches it off.
            if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                setPlaylistMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
                setPlaylistMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
            break;
        case R.id.indicator_repeat_box:
            // Each tap takes the next mode: off, one track, all tracks, off again.
            switch (getRepeatMode()) {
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
            break;
        }
    }

    /** True when the service plays this screen's playlist. */
    final boolean isCurrentPlaylistPlaying() {
        return audioService != null && playlist != null
                && playlist.isSamePlaylist(audioService.getPlaylist());
    }

    /**
     * Sets the seek bar, the times and the buttons from the service. While this playlist plays,
     * the bar follows the track once a second; for any other playlist it is disabled.
     */
    final void updateSeekBar() {
        // Looked up on every call, because onStop clears the field.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (isCurrentPlaylistPlaying()) {
                seekBar.setEnabled(true);
                if (audioService.hasTrack()) {
                    seekBar.setMax(audioService.getDuration());
                    // The title is only written on the first call after trackTitleView was
                    // cleared; later calls keep the text that is shown.
                    if (trackTitleView == null) {
                        setNowPlayingText(audioService.getTrackTitle());
                    }
                    int position = audioService.getPosition();
                    // -1 stands for an unknown time and shows as "0:00".
                    seekBar.setProgress(position != -1 ? position : 0);
                    setCurrentTime(position != -1 ? TimeFormatter.format(position) : "0:00");
                    int duration = audioService.getDuration();
                    setTotalTime(duration != -1 ? TimeFormatter.format(duration) : "0:00");
                    // Updates are posted only while playing, so a paused track leaves the bar
                    // still.
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                } else {
                    seekBar.setProgress(0);
                }
                // The listener is attached again on each call, to the bar just looked up.
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener2(this));
                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    /** Shows the current time of the track. */
    final void setCurrentTime(String text) {
        if (refreshIndicator == null) {
            refreshIndicator = (TextView) findViewById(R.id.time_current);
        }
        if (refreshIndicator != null) {
            refreshIndicator.setText(text);
        }
    }

    /** Shows the total time of the track. */
    private void setTotalTime(String text) {
        if (timeTotal == null) {
            timeTotal = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotal != null) {
            timeTotal.setText(text);
        }
    }

    /** Shows the now-playing text and keeps it for a rotation. */
    final void setNowPlayingText(String text) {
        nowPlayingText = text;
        if (trackTitleView == null) {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(text);
        }
    }

    /** Shows the pause button while this playlist plays, the play button otherwise. */
    void updatePlayPauseButtons(boolean isPlaying) {
        // The pause button needs both conditions: the service is playing, and it is playing this
        // screen's playlist.
        boolean showPause = isPlaying && isCurrentPlaylistPlaying();
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setVisibility(showPause ? View.GONE : View.VISIBLE);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(showPause ? View.VISIBLE : View.GONE);
        }
    }

    /** Stops the blinking and leaves the current time shown. */
    void stopLoadingIndicator() {
        // Without the time view, the blinking is left running, since there is nothing to show
        // again.
        if (loadingIndicator != null && refreshIndicator != null) {
            loadingIndicator.stop();
            refreshIndicator.setVisibility(View.VISIBLE);
        }
    }

    /** Starts blinking the current time. */
    void startLoadingIndicator() {
        if (loadingIndicator != null) {
            loadingIndicator.start();
        }
    }

    /** Puts the seek bar and the current time back to the start. */
    void resetProgress() {
        if (seekBar == null) {
            seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setCurrentTime("0:00");
    }

    /** The saved repeat mode; the screens share it. */
    final RepeatMode getRepeatMode() {
        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity",
                Context.MODE_PRIVATE);
        // valueOf throws when the stored name matches no constant; a missing key gives OFF.
        return RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }

    /** The saved shuffle mode; the screens share it. */
    final PlaylistMode getPlaylistMode() {
        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity",
                Context.MODE_PRIVATE);
        // valueOf throws when the stored name matches no constant; a missing key gives SEQUENTIAL.
        return PlaylistMode.valueOf(prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
    }

    /** Sets the repeat mode on the service and the list, shows and saves it. */
    private void setRepeatMode(RepeatMode mode, String message) {
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
        updateRepeatIndicator(mode);
        // commit writes at once, so another screen reads the new mode straight away.
        getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", Context.MODE_PRIVATE)
                .edit().putString("REPEAT_MODE", mode.name()).commit();
        // Menu choices pass null here, so they change the mode without a toast.
        showToast(message);
    }

    /**
     * Sets the shuffle mode on the list and on the service's playlist, shows and saves it. The
     * service's playlist is shuffled on its own only when it is not a copy of this list.
     */
    private void setPlaylistMode(PlaylistMode mode, String message) {
        if (playlist != null) {
            playlist.setPlaylistMode(mode);
            // Each time SHUFFLE is chosen, the list is shuffled anew, even when it was already
            // shuffled.
            if (mode == PlaylistMode.SHUFFLE) {
                playlist.shuffle();
            }
        }
        Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
        if (servicePlaylist != null) {
            servicePlaylist.setPlaylistMode(mode);
            if (mode == PlaylistMode.SHUFFLE && (playlist == null || !servicePlaylist.isCopyOf(playlist))) {
                servicePlaylist.shuffle();
            }
        }
        updateShuffleIndicator(mode);
        getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", Context.MODE_PRIVATE)
                .edit().putString("PLAYLIST_MODE", mode.name()).commit();
        showToast(message);
    }

    /** Shows the repeat mode in its indicator. */
    private void updateRepeatIndicator(RepeatMode mode) {
        ImageView icon = (ImageView) findViewById(R.id.indicator_repeat);
        if (icon != null) {
            int art;
            switch (mode) {
            case ONE_TRACK:
                art = R.drawable.ic_indicator_repeat_one;
                break;
            case ALL_TRACKS:
                art = R.drawable.ic_indicator_repeat_all;
                break;
            default:
                art = R.drawable.ic_indicator_repeat_off;
                break;
            }
            icon.setImageDrawable(getResources().getDrawable(art));
        }
    }

    /** Shows the shuffle mode in its indicator. */
    private void updateShuffleIndicator(PlaylistMode mode) {
        ImageView icon = (ImageView) findViewById(R.id.indicator_shuffle);
        if (icon != null) {
            icon.setImageDrawable(getResources().getDrawable(mode == PlaylistMode.SHUFFLE
                    ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off));
        }
    }

    /** Shows the saved modes in both indicators. */
    void updateModeIndicators() {
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
    }

    /** Builds the options menu: share, stop, modes, current track, and Refresh when expandable. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.share);
        if (shareItem != null) {
            ShareActionProvider provider = (ShareActionProvider) shareItem.getActionProvider();
            if (provider != null) {
                provider.setShareHistoryFileName("share_history.xml");
                provider.setShareIntent(buildShareIntent());
            }
        }
        inflater.inflate(R.menu.default_options_menu, menu);
        // The Refresh item is kept only for an expandable album; otherwise it is removed and
        // refreshItem is null.
        if (needRefreshAction) {
            refreshItem = menu.findItem(R.id.refresh);
            // A spinner asked for before the menu existed is shown now.
            if (refreshInProgress) {
                showRefreshSpinner();
            }
        } else {
            refreshItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Checks the current shuffle and repeat modes in their sub-menus. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.shuffle_mode);
        SubMenu subMenu = item != null ? item.getSubMenu() : null;
        if (subMenu != null) {
            // Any mode other than SEQUENTIAL checks the "on" item.
            item = subMenu.findItem(getPlaylistMode() == PlaylistMode.SEQUENTIAL
                    ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
            if (item != null) {
                item.setChecked(true);
            }
        }
        item = menu.findItem(R.id.repeat_mode);
        subMenu = item != null ? item.getSubMenu() : null;
        if (subMenu != null) {
            int id;
            switch (getRepeatMode()) {
            case ONE_TRACK:
                id = R.id.repeat_mode_single;
                break;
            case ALL_TRACKS:
                id = R.id.repeat_mode_all;
                break;
            default:
                id = R.id.repeat_mode_off;
                break;
            }
            item = subMenu.findItem(id);
            if (item != null) {
                item.setChecked(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** Handles the options menu; what it does not handle goes to ThemeUtils, then up. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.stop:
            if (audioService != null) {
                startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
            handled = true;
            break;
        case R.id.refresh:
            savePosition();
            onPlaylistNotLoaded();
            handled = true;
            break;
        case R.id.share:
            startActivity(buildShareIntent());
            handled = true;
            break;
        case R.id.shuffle_mode_on:
            setPlaylistMode(PlaylistMode.SHUFFLE, null);
            break;
        case R.id.shuffle_mode_off:
            setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
            break;
        case R.id.repeat_mode_off:
        case R.id.repeat_mode_single:
        case R.id.repeat_mode_all:
            // Without a playlist, a repeat choice is left unhandled and goes on to ThemeUtils and
            // the superclass.
            if (playlist != null) {
                int id = item.getItemId();
                setRepeatMode(id == R.id.repeat_mode_off ? RepeatMode.OFF
                        : id == R.id.repeat_mode_single ? RepeatMode.ONE_TRACK : RepeatMode.ALL_TRACKS, null);
                handled = true;
            }
            break;
        case R.id.goto_current_track:
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            handled = true;
            break;
        }
        if (!handled) {
            handled = ThemeUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Builds the share intent: the service's track while one is loaded, else the selected track,
     * else the album title.
     */
    private Intent buildShareIntent() {
        String text = "";
        if (audioService != null && audioService.hasTrack()) {
            String title = audioService.getTrackTitle();
            // A title equal to the no_track string counts as no title.
            if (title != null && title.length() > 0 && !title.equals(getString(R.string.no_track))) {
                text = getString(R.string.listening_to, title);
            }
            AudioItem item = audioService.getCurrentItem();
            if (item != null && item.isUriShareable()) {
                // The URI follows the title after one space, or stands alone when there is no
                // title.
                text += (text.length() > 0 ? " " : "") + item.getUri();
            }
        } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            text = describeItem(playlist.getCurrentItem());
        }
        if (text.length() == 0) {
            // When there is nothing else to share, the album's display title is used.
            text = getString(R.string.listening_to, ThemeUtils.getDisplayTitle(this, themeIndex));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * The "listening to" text of an item: its title with album, artist and genre in brackets, and
     * its address when that may be shared; without a title, its address.
     */
    private String describeItem(AudioItem item) {
        String text = "";
        if (item != null) {
            text = item.getTitle();
            if (text != null && text.length() > 0) {
                StringBuilder details = new StringBuilder();
                // For example, album "A", an empty artist and genre "G" give "Title (A, G)".
                for (String part : new String[] { item.getAlbum(), item.getArtist(), item.getGenre() }) {
                    if (part != null && part.length() > 0) {
                        details.append(details.length() > 0 ? ", " : "").append(part);
                    }
                }
                if (details.length() > 0) {
                    text += " (" + details + ")";
                }
                if (item.isUriShareable()) {
                    text += " " + item.getUri();
                }
            } else {
                // An item with neither title nor URI gives an empty text inside the "listening to"
                // string.
                text = item.getUri() != null ? item.getUri() : "";
            }
        }
        return getString(R.string.listening_to, text);
    }

    /** Offers track info, the three sounds and sharing for a row. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // A ListView gives AdapterContextMenuInfo, so this cast holds for the registered list.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        int index = position + listOffset;
        // The group names the action and the item id carries the list position.
        if (playlist != null && playlist.isValidIndex(index)) {
            AudioItem item = playlist.getItem(index);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                // Groups 6, 1, 2, 3 and 4 must match the cases of onContextItemSelected.
                menu.add(6, position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            // The ringtone choice is offered only on a device with a phone.
            if (hasPhoneService()) {
                menu.add(1, position, 0, R.string.audio_context_menu_ringtone);
            }
            menu.add(2, position, 0, R.string.audio_context_menu_notification_sound);
            menu.add(3, position, 0, R.string.audio_context_menu_alarm_sound);
            menu.add(4, position, 0, R.string.audio_context_menu_share);
        }
    }

    /** Runs the context menu action named by the item's group. */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == AdapterView.INVALID_POSITION) {
            return super.onContextItemSelected(item);
        }
        // The item id holds the list position, so the offset is added again here, as in
        // onCreateContextMenu.
        int index = listOffset + item.getItemId();
        switch (item.getGroupId()) {
        case 1:
            setAsSound(index, RingtoneManager.TYPE_RINGTONE);
            break;
        case 2:
            setAsSound(index, RingtoneManager.TYPE_NOTIFICATION);
            break;
        case 3:
            setAsSound(index, RingtoneManager.TYPE_ALARM);
            break;
        case 4:
            if (playlist == null) {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            } else if (playlist.getItem(index) == null) {
                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, describeItem(playlist.getItem(index)));
                startActivity(intent);
            }
            break;
        case 6:
            if (playlist != null && playlist.getItem(index) != null) {
                // Preparing dialog 3 starts the loader for this item.
                pendingTrackInfoItem = playlist.getItem(index);
                showDialog(3);
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Has SetRingtoneService set the track as ringtone, notification or alarm sound. A toast
     * tells why when it cannot be done: no external storage, a live stream, or a ringtone on a
     * device without a phone.
     */
    private void setAsSound(int index, int type) {
        // External storage must be mounted before any sound can be set.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSourceLabel(type)),
                    Toast.LENGTH_LONG).show();
        } else if (playlist == null) {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        } else {
            AudioItem item = playlist.isValidIndex(index) ? playlist.getItem(index) : null;
            if (item == null) {
                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            } else if (item.getSource().isLiveStream()) {
                Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSourceLabel(type)),
                        Toast.LENGTH_LONG).show();
            } else if (type == RingtoneManager.TYPE_RINGTONE && !hasPhoneService()) {
                Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this, SetRingtoneService.class);
                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_ITEM", item);
                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_FOLDER",
                        playlist.getFolder());
                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_TYPE", type);
                startService(intent);
            }
        }
    }

    /** The word for a RingtoneManager sound type. */
    private String getSourceLabel(int type) {
        switch (type) {
        case RingtoneManager.TYPE_RINGTONE:
            return getString(R.string.ringtone);
        case RingtoneManager.TYPE_NOTIFICATION:
            return getString(R.string.notification_sound);
        case RingtoneManager.TYPE_ALARM:
            return getString(R.string.alarm_sound);
        default:
            // Only the three types sent from onContextItemSelected reach this method.
            throw new IllegalArgumentException("Invalid type: " + type);
        }
    }

    /** False only on a device that reports no phone. */
    private boolean hasPhoneService() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A missing TelephonyManager counts as a phone being present.
        return telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** Creates the track info dialog (2) and the dialog shown while it loads (3). */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 0:
            return DialogFactory.createDialog(this);
        case 2:
            // The view is inflated anew for each new dialog; onSaveInstanceState reads the scroll
            // offset from it.
            trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.track_info_dialog_title)
                    .setView(trackInfoView)
                    .setPositiveButton(android.R.string.ok, new DialogDismissListener(this))
                    .setOnCancelListener(new DialogCancelListener3(this))
                    .create();
        case 3:
            ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.getting_track_info));
            progress.setIndeterminate(true);
            progress.setOnCancelListener(new LoadCancelListener3(this));
            return progress;
        default:
            return super.onCreateDialog(id);
        }
    }

    /**
     * Fills the track info dialog (2) from the trackInfo fields, or starts loading the pending
     * item's info for the loading dialog (3).
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 2) {
            if (showingTrackInfo && trackInfoView != null) {
                TextView title = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (title != null) {
                    title.setText(trackInfoTitle != null && trackInfoTitle.length() > 0
                            ? trackInfoTitle : getString(R.string.track_has_no_title));
                }
                showInfoSection(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
                showInfoSection(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
                showInfoSection(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
                showInfoSection(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text,
                        trackInfoShoutcast);
                if (showInfoSection(R.id.description_heading, R.id.description_line, R.id.description_text,
                        trackInfoDescription)) {
                    ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                    if (scrollView != null) {
                        // Scrolled once laid out, to where the reader was.
                        scrollView.post(new ScrollToPositionRunnable3(this, scrollView));
                    }
                }
            }
        } else if (id == 3) {
            AudioItem item = pendingTrackInfoItem;
            if (item == null) {
                // Posted, so the error is shown after the loading dialog has been prepared.
                uiHandler.post(new ShowTrackErrorRunnable(this));
            } else if (item.getSource().isLiveStream()) {
                // A stream that failed last time is not asked again; it shows without metadata.
                if (isDifferentFromLastHtml(item.getUri())) {
                    MetadataLoader loader = new MetadataLoader(new TrackLoadListenerImpl(this, item));
                    trackInfoTask = loader;
                    loader.execute(item.getUri());
                } else {
                    // Empty metadata keeps the plain title and shows no stream status.
                    postTrackInfo(item, StreamMetadata.empty());
                }
            } else if (item.isAsset()) {
                MetadataLoadTask loader = new MetadataLoadTask(new TrackInfoListenerImpl(this, item));
                trackInfoTask = loader;
                try {
                    // Bundled tracks lie in the playlist's folder of the assets.
                    String folder = playlist != null ? playlist.getFolder() : "Audio129184";
                    // For example, folder "Audio129184" and URI "x.mp3" give "Audio129184/x.mp3";
                    // an empty folder leaves just the URI.
                    String path = folder != null && folder.length() > 0 ? folder + "/" + item.getUri() : item.getUri();
                    // openFd throws for a missing asset or one stored compressed. The loader is
                    // then dropped and ShowTrackInfoRunnable is posted instead.
                    loader.execute(new AssetFileDescriptor[] { getAssets().openFd(path) });
                } catch (IOException e) {
                    trackInfoTask = null;
                    pendingTrackInfoItem = null;
                    uiHandler.post(new ShowTrackInfoRunnable(this, item));
                }
            } else {
                StreamInfoLoader loader = new StreamInfoLoader(new TrackInfoListenerImpl(this, item));
                trackInfoTask = loader;
                loader.execute(item.getUri());
            }
        }
    }

    /**
     * Shows a section of the track info dialog with its heading and line when the text is not
     * empty, and hides it otherwise. Returns whether it is shown.
     */
    private boolean showInfoSection(int headingId, int lineId, int textId, String text) {
        boolean shown = text != null && text.length() > 0;
        int visibility = shown ? View.VISIBLE : View.GONE;
        View heading = trackInfoView.findViewById(headingId);
        if (heading != null) {
            heading.setVisibility(visibility);
        }
        View line = trackInfoView.findViewById(lineId);
        if (line != null) {
            line.setVisibility(visibility);
        }
        TextView textView = (TextView) trackInfoView.findViewById(textId);
        if (textView != null) {
            if (shown) {
                textView.setText(text);
            }
            textView.setVisibility(visibility);
        }
        // False also when the text view is missing, so no scroll is posted then.
        return shown && textView != null;
    }

    /** Ends the loading and posts the stream's track info to the main thread. */
    void postTrackInfo(AudioItem item, StreamMetadata metadata) {
        trackInfoTask = null;
        pendingTrackInfoItem = null;
        // Clearing both fields first means a rotation after this point does not load the info
        // again.
        uiHandler.post(new LoadTrackRunnable(this, item, metadata));
    }

    /**
     * Fills the track info fields of a stream: its title, with the song playing two lines below,
     * and the stream's status and listener counts. Empty metadata leaves the title alone.
     */
    void applyStreamMetadata(AudioItem item, StreamMetadata metadata) {
        trackInfoTitle = item.getTitle();
        trackInfoShoutcast = "";
        // Compared by identity with the shared empty instance; only that instance counts as empty.
        if (metadata != null && metadata != StreamMetadata.empty()) {
            String newline = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                // For example, the title "Radio" with the song "S" gives "Radio", a blank line,
                // then "S".
                trackInfoTitle += newline + newline + metadata.getSongTitle();
            }
            // A status of 0 shows offline; any other value shows online.
            trackInfoShoutcast = getString(metadata.getStreamStatus() != 0
                    ? R.string.metadata_status_online : R.string.metadata_status_offline) + newline
                    + getString(R.string.metadata_current_listeners,
                            metadata.getCurrentListeners(), metadata.getUniqueListeners()) + newline
                    + getString(R.string.metadata_peak_listeners, metadata.getPeakListeners()) + newline
                    + getString(R.string.metadata_max_listeners, metadata.getMaxListeners()) + newline
                    + getString(R.string.metadata_bitrate, metadata.getBitrate());
        }
        // Streams have none of these, so they are cleared to keep the previous track's values from
        // showing.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = item.getDescription();
    }

    /** True for an address that is not the last one whose metadata failed. */
    boolean isDifferentFromLastHtml(String url) {
        // A null URL counts as the failed one, so no metadata is asked for it.
        return url != null && !url.equals(lastErrorHtml);
    }

    /** Saves the list position and the playlist's state in this screen's preferences. */
    private void savePosition() {
        ListView listView = getListView();
        View top = listView.getChildAt(0);
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt("listIndex", listView.getFirstVisiblePosition());
        // An empty list has no first child, so the top offset is saved as 0.
        editor.putInt("listTop", top == null ? 0 : top.getTop());
        if (playlist != null) {
            editor.putString("playerState", playlist.getPlayerState().name());
            editor.putInt("currentTrack", playlist.getCurrentIndex());
        }
        editor.commit();
    }

    /** Shows a message in the screen's one toast. */
    private void showToast(String text) {
        if (text != null && text.length() > 0) {
            // Made once, then reused, so each new message replaces the one shown.
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            toast.setText(text);
            toast.show();
        }
    }
}
