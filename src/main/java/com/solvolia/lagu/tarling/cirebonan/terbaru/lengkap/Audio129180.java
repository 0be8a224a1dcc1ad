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
 * The third album screen: it lists the album's tracks (its list entry is expanded by
 * {@link Audio129180_PlaylistManager}) and plays them through the {@link AudioService}.
 */
public class Audio129180 extends SherlockListActivity implements View.OnClickListener {

  /**
   * This flag is handed to the audio service whenever the service takes over this screen's playlist.
   */
  static boolean debug = true;

  /**
   * One themer is shared by every instance of this screen.
   */
  private static ActionBarThemer actionBarThemer = new ActionBarThemer();

  /**
   * The playback service, once bound.
   */
  AudioService audioService;

  /**
   * The audio cache service, once bound.
   */
  AudioCacheService audioCacheService;

  /**
   * True while the screen is bound to the {@link AudioService}.
   */
  boolean serviceBound = false;

  /**
   * True from the bind request until the connection reports back.
   */
  private boolean serviceBinding = false;

  /**
   * The loader now reading the tags or the stream status of one track.
   */
  TrackInfoLoader trackInfoTask;

  /**
   * The track whose info is being read; null when no read is running.
   */
  AudioItem pendingTrackInfoItem;

  /**
   * The inflated content of the track info dialog.
   */
  private View trackInfoView;

  /**
   * True while the track info dialog is open.
   */
  boolean showingTrackInfo;

  /**
   * How far the description in the track info dialog was scrolled.
   */
  int trackInfoScrollY;

  /**
   * The fields of the track info dialog.
   */
  String trackInfoTitle;
  String trackInfoAlbum;
  String trackInfoArtist;
  String trackInfoYear;
  String trackInfoShoutcast;
  String trackInfoDescription;

  /**
   * The playlist this screen shows.
   */
  Playlist localPlaylist;

  /**
   * The title line above the controls, showing {@link #trackName}.
   */
  private TextView trackTitleView;

  /**
   * The elapsed time of the current track.
   */
  TextView currentTimeView;

  /**
   * Whether the blink task shows the elapsed time on its next run.
   */
  boolean blinkVisible;

  /**
   * The length of the current track.
   */
  private TextView totalTimeView;

  /**
   * The position in the current track, which the user may drag.
   */
  SeekBar seekBar;

  private ImageButton playButton;

  private ImageButton pauseButton;

  /**
   * The text of the title line.
   */
  String trackName;

  /**
   * The theme picked for this screen; -1 until it is read.
   */
  int themeIndex = -1;

  /**
   * The one toast this screen reuses for its messages.
   */
  private Toast toast = null;

  /**
   * True when the tracks include a list entry that the playlist manager expands.
   */
  private boolean playlistExpandable;

  /**
   * A saved playlist older than a day is expanded again.
   */
  private static final long DEFAULT_PLAYLIST_MAX_AGE_MILLISECONDS = DateUtils.DAY_IN_MILLIS;

  /**
   * True when the refresh spinner was asked for before the refresh action existed.
   */
  private boolean refreshInProgress;

  /**
   * True when the options menu offers the refresh action.
   */
  private boolean needRefreshAction;

  /**
   * The refresh action, which shows a spinner while the playlist is expanded.
   */
  private MenuItem refreshMenuItem;

  /**
   * The list state saved with the instance, put back in onResume().
   */
  private Parcelable listState;

  /**
   * The same connection object is used to bind and to unbind, so it must not be replaced while
   * bound.
   */
  private ServiceConnection audioConnection = new Audio129180PlayerConnection(this);

  /**
   * The connection to the {@link AudioCacheService}; like its sibling screens, this one does not bind it.
   */
  private ServiceConnection cacheConnection = new Audio129180CacheConnection(this);

  /**
   * How often the seek bar follows the playback position.
   */
  static final long PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS = 1000;

  /**
   * Runs the results of the track info loaders on the main thread.
   */
  private final Handler uiHandler = new Handler();

  /**
   * Each receiver is null while unregistered. onStart() registers it only when null, and onStop()
   * unregisters and clears it.
   */
  private Audio129180SetRingtoneReceiver setRingtoneReceiver;

  private Audio129180AudioServiceReceiver audioServiceReceiver;

  private Audio129180PlaylistManagerReceiver playlistManagerReceiver;

  /**
   * The last stream whose status could not be read; its status is not asked for again.
   */
  volatile String lastErrorItem;

  /**
   * The cache-sync task; nothing starts it, but onStop() would cancel it.
   */
  private Audio129180CacheSyncTask loadTask;

  boolean cacheServiceAttached;

  /**
   * Set when the first track should start once the list and the service are both ready.
   */
  boolean listRefreshPending;

  /**
   * Blinks the elapsed time while playback is paused.
   */
  LoadingIndicator loadingIndicatorUi = new LoadingIndicator(new Audio129180BlinkTask(this));

  /**
   * Moves the seek bar along during playback.
   */
  Runnable progressUpdater = new Audio129180ProgressTask(this);

  /**
   * The "listening to" text of a track: its title with artist, album and genre in brackets, and its
   * address when that may be shared; its address alone when it has no title.
   */
  private String formatTrackTitle(AudioItem track) {
    // A null track gives the "listening to" text with an empty name.
    String text = "";
    if (track != null) {
      text = track.getTitle();
      if (text != null && text.length() > 0) {
        // Example: title "Song", artist "A", no album and genre "G" give "Song (A, G)", followed
        // by a space and the address when it is shareable.
        String details = "";
        for (String part : new String[] { track.getArtist(), track.getAlbum(), track.getGenre() }) {
          if (part != null && part.length() > 0) {
            details += (details.length() > 0 ? ", " : "") + part;
          }
        }
        if (details.length() > 0) {
          text += " (" + details + ")";
        }
        if (track.isUriShareable()) {
          text += " " + track.getUri();
        }
      }
      else {
        // With no title, the address stands alone, or nothing when it is null.
        text = track.getUri() != null ? track.getUri() : "";
      }
    }
    return this.getString(R.string.listening_to, new Object[] { text });
  }

  /**
   * Has {@link SetRingtoneService} make a track the ringtone, notification or alarm sound, or tells
   * the user why it cannot.
   */
  private void setItemAsRingtone(int audioIndex, int type) {
    // The checks run in this order, so missing storage is reported before any playlist or item
    // problem.
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, new Object[] { getTypeLabel(type) }), Toast.LENGTH_LONG).show();
    }
    else if (localPlaylist == null) {
      Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
    }
    else {
      // An index outside the playlist yields null and the "could not get item" message.
      AudioItem audioItem = localPlaylist.isValidIndex(audioIndex) ? localPlaylist.getItem(audioIndex) : null;
      if (audioItem == null) {
        Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
      }
      else if (audioItem.getSource().isLiveStream()) {
        Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, new Object[] { getTypeLabel(type) }), Toast.LENGTH_LONG).show();
      }
      else if (type == RingtoneManager.TYPE_RINGTONE && !hasPhoneService()) {
        // Only the ringtone type needs a phone; notification and alarm sounds are set on any
        // device.
        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
      }
      else {
        // The service gets the item, the playlist's folder and the RingtoneManager type.
        Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
        ringtoneIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_ITEM", audioItem);
        ringtoneIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_FOLDER", localPlaylist.getFolder());
        ringtoneIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_TYPE", type);
        startService(ringtoneIntent);
      }
    }
  }

  /**
   * Has the playlist manager read the saved playlist, if it is not older than the given age.
   */
  private void loadPlaylist(long maxAgeMilliseconds) {
    // LOAD, EXPAND and SAVE all use the file name "Audio129180_playlist.json", so they read and
    // write the same saved playlist.
    Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.LOAD", null, this, Audio129180_PlaylistManager.class);
    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio129180" + "_playlist.json");
    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMilliseconds);
    startService(intent);
  }

  /**
   * Shows the playlist in the list, back at the saved scroll position, and starts the first track
   * when that was asked for.
   */
  void updateListView(ListView listView) {
    if (listView != null) {
      PlaylistAdapter listAdapter = (PlaylistAdapter)this.getListAdapter();
      if (listAdapter == null) {
        // The adapter is created once; later calls only give it the current playlist.
        this.setListAdapter(new PlaylistAdapter(this, localPlaylist, R.layout.audio_list_row_audio129180));
      }
      else {
        listAdapter.setPlaylist(localPlaylist);
      }
      SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
      // The scroll position is the one savePosition() kept, or the top when none was kept.
      this.getListView().setSelectionFromTop(prefs.getInt("listIndex", 0), prefs.getInt("listTop", 0));
      // The first track starts when nothing plays or another playlist plays; the request is used up
      // either way.
      if (listRefreshPending && localPlaylist != null && audioService != null) {
        // Example: a stopped service, or one active on a different playlist, starts this list at
        // track 0. A service already playing this list is left alone.
        if (audioService.isStopped() || (audioService.isActive() && !localPlaylist.isSamePlaylist(audioService.getPlaylist()))) {
          playTrackAt(0);
        }
        listRefreshPending = false;
      }
    }
  }

  /**
   * Puts a stream's title and server status into the track info fields.
   */
  void applyStreamMetadata(AudioItem audioItem, StreamMetadata metadata) {
    // The title is taken fresh from the item each time, so repeated calls do not pile up song
    // titles.
    trackInfoTitle = audioItem.getTitle();
    trackInfoShoutcast = "";
    // StreamMetadata.empty() stands for a stream whose status is not read again.
    if (metadata != null && metadata != StreamMetadata.empty()) {
      String lineSeparator = System.getProperty("line.separator");
      if (metadata.getSongTitle().length() > 0) {
        // Example: a stream titled "Radio" playing "Song" shows "Radio", a blank line, then
        // "Song".
        trackInfoTitle += lineSeparator + lineSeparator + metadata.getSongTitle();
      }
      // Any non-zero status counts as online.
      trackInfoShoutcast = (metadata.getStreamStatus() != 0 ? getString(R.string.metadata_status_online) : getString(R.string.metadata_status_offline))
          + lineSeparator + getString(R.string.metadata_current_listeners, Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners()))
          + lineSeparator + getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners()))
          + lineSeparator + getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners()))
          + lineSeparator + getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate()));
    }
    // A stream has no artist, album or year, so these are always blanked here.
    trackInfoArtist = "";
    trackInfoAlbum = "";
    trackInfoYear = "";
    trackInfoDescription = audioItem.getDescription();
  }

  /**
   * Ends the running read and shows its result in the track info dialog.
   */
  void postTrackInfo(AudioItem audioItem, StreamMetadata trackInfo) {
    // The read counts as finished before its result is shown, so a rotation no longer saves the
    // item and another read can start.
    trackInfoTask = null;
    pendingTrackInfoItem = null;
    // uiHandler was created with the activity, so the result is shown on the main thread whatever
    // thread calls this.
    uiHandler.post(new PlayItemTask(this, audioItem, trackInfo));
  }

  private void updateShuffleIndicator(PlaylistMode mode) {
    ImageView shuffleIcon = (ImageView)this.findViewById(R.id.indicator_shuffle);
    if (shuffleIcon != null) {
      shuffleIcon.setImageDrawable(this.getResources().getDrawable(mode == PlaylistMode.SHUFFLE ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off));
    }
  }

  /**
   * Sets the order of this screen's playlist and of the one the service plays, shows it and keeps it.
   */
  private void setShuffleMode(PlaylistMode newShuffleMode, String message) {
    if (localPlaylist != null) {
      localPlaylist.setPlaylistMode(newShuffleMode);
      if (newShuffleMode == PlaylistMode.SHUFFLE) {
        localPlaylist.shuffle();
      }
    }
    // The service's playlist may be a separate object, so its mode is set on its own.
    Playlist serviceList = audioService != null ? audioService.getPlaylist() : null;
    if (serviceList != null) {
      serviceList.setPlaylistMode(newShuffleMode);
      // A copy of this screen's playlist is already shuffled above.
      if (newShuffleMode == PlaylistMode.SHUFFLE && (localPlaylist == null || !serviceList.isCopyOf(localPlaylist))) {
        serviceList.shuffle();
      }
    }
    updateShuffleIndicator(newShuffleMode);
    // All album screens share this preferences file, so a mode picked here applies to them too;
    // getShuffleMode() reads it back.
    getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE).edit()
        .putString("PLAYLIST_MODE", newShuffleMode.name()).commit();
    // A null message, as the options menu passes, shows no toast.
    showToast(message);
  }

  private void updateRepeatIndicator(RepeatMode mode) {
    ImageView repeatIcon = (ImageView)this.findViewById(R.id.indicator_repeat);
    if (repeatIcon != null) {
      int drawable = R.drawable.ic_indicator_repeat_off;
      if (mode == RepeatMode.ONE_TRACK) {
        drawable = R.drawable.ic_indicator_repeat_one;
      }
      else if (mode == RepeatMode.ALL_TRACKS) {
        drawable = R.drawable.ic_indicator_repeat_all;
      }
      repeatIcon.setImageDrawable(this.getResources().getDrawable(drawable));
    }
  }

  /**
   * Sets the repeat mode of the service and of this screen's playlist, shows it and keeps it.
   */
  private void setRepeatMode(RepeatMode mode, String message) {
    // The service gets the mode even when this screen has no playlist.
    if (audioService != null) {
      audioService.setRepeatMode(mode);
    }
    if (localPlaylist != null) {
      localPlaylist.setRepeatMode(mode);
    }
    updateRepeatIndicator(mode);
    getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE).edit()
        .putString("REPEAT_MODE", mode.name()).commit();
    showToast(message);
  }

  /**
   * Shows the pause button while this screen's playlist plays, and the play button otherwise.
   */
  void updatePlayPauseButtons(boolean isPlaying) {
    // The pause button shows only when the service plays this screen's own playlist.
    boolean playing = isPlaying && isCurrentPlaylistPlaying();
    if (playButton == null) {
      // Looked up lazily and kept. If the layout has no such button, the lookup is tried again on
      // each call.
      playButton = (ImageButton)this.findViewById(R.id.play);
    }
    if (playButton != null) {
      playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }
    if (pauseButton == null) {
      pauseButton = (ImageButton)this.findViewById(R.id.pause);
    }
    if (pauseButton != null) {
      pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * True when the audio cache holds a file for this address.
   */
  boolean isCached(String uri) {
    // This needs the cache service attached, and the existence check touches the file system on
    // the calling thread.
    return audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getItemPath(uri)).exists();
  }

  /**
   * True when the address is not the stream whose status last failed.
   */
  boolean isDifferentFromLastHtml(String url) {
    // A null address is never treated as different, so it never starts a status read.
    return url != null && !url.equals(lastErrorItem);
  }

  /**
   * Has the service play the given track of this screen's playlist.
   */
  private void playTrackAt(int trackIndex) {
    if (localPlaylist != null) {
      // The index is set before the service gets the playlist, so the service sees the chosen
      // track as current.
      localPlaylist.setCurrentIndex(trackIndex);
    }
    // The item comes from the list adapter, which must exist whenever a track is played.
    AudioItem audioItem = (AudioItem)this.getListAdapter().getItem(trackIndex);
    if (audioItem != null && audioService != null) {
      audioService.setPlaylist(localPlaylist);
      audioService.refreshState();
      // The chosen track starts from its beginning.
      audioService.setResuming(false);
      Intent audioIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
      audioIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", trackIndex);
      this.startService(audioIntent);
      // Dropping the cached view makes the next updateSeekBar() take the title from the service.
      this.trackTitleView = null;
      if (!serviceBound) {
        // The connection brings the seek bar up to date once it is bound.
        serviceBinding = true;
        // The play intent doubles as the bind intent.
        bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
      }
      else {
        updateSeekBar();
      }
    }
  }

  /**
   * Gives the service a new copy of the playlist it plays, at the track it is playing; a service
   * that plays another playlist keeps it.
   */
  void switchToPlaylist(Playlist playlist) {
    if (audioService != null && playlist != null) {
      Playlist servicePlaylist = audioService.getPlaylist();
      if (servicePlaylist != null) {
        Playlist.ensureInitialized();
        // When the service already holds this screen's exact playlist, its index is kept as it is.
        if (!servicePlaylist.isIdentical(localPlaylist)) {
          if (!servicePlaylist.isSamePlaylist(playlist)) {
            // A service that plays some other playlist keeps it untouched.
            return;
          }
          // The service's index counts only while it still points at the track being played;
          // otherwise the track is looked for in the new copy.
          int index = servicePlaylist.getCurrentIndex();
          AudioItem currentItem = audioService.getCurrentItem();
          if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), currentItem)) {
            index = -1;
            if (currentItem != null) {
              // Example: a track that is no longer the same object in the copy is still found when
              // its address is unchanged.
              index = playlist.indexOf(currentItem);
              if (index == -1) {
                index = playlist.indexOfUri(currentItem.getUri());
              }
            }
          }
          // When the track is not found (index -1), the copy keeps its own current index.
          if (playlist.isValidIndex(index)) {
            playlist.setCurrentIndex(index);
          }
        }
        // The copy takes over the service's playing, paused or stopped state.
        playlist.setPlayerState(audioService.getPlayerState());
      }
      // This is also reached when the service had no playlist; it then simply takes this one.
      audioService.setPlaylist(playlist);
      audioService.refreshState();
    }
  }

  private void showToast(String text) {
    if (text != null && text.length() > 0) {
      // One toast is reused, so a new message replaces the one on screen instead of queueing
      // behind it.
      if (this.toast == null) {
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      this.toast.setText(text);
      this.toast.show();
    }
  }

  /**
   * The name of a {@link RingtoneManager} sound type, as the messages show it.
   */
  private String getTypeLabel(int type) {
    switch (type) {
      case RingtoneManager.TYPE_RINGTONE:
        return this.getString(R.string.ringtone);
      case RingtoneManager.TYPE_NOTIFICATION:
        return this.getString(R.string.notification_sound);
      case RingtoneManager.TYPE_ALARM:
        return this.getString(R.string.alarm_sound);
      default:
        // Only the three RingtoneManager types above have labels; any other value throws.
        throw new IllegalArgumentException("Invalid type: " + type);
    }
  }

  private void setTotalTime(String time) {
    if (this.totalTimeView == null) {
      this.totalTimeView = (TextView)this.findViewById(R.id.time_total);
    }
    if (this.totalTimeView != null) {
      this.totalTimeView.setText(time);
    }
  }

  final void setCurrentTime(String time) {
    if (this.currentTimeView == null) {
      this.currentTimeView = (TextView)this.findViewById(R.id.time_current);
    }
    if (this.currentTimeView != null) {
      this.currentTimeView.setText(time);
    }
  }

  /**
   * Has the playlist manager expand the album's tracks into the playlist (when no saved playlist
   * was loaded, on refresh, and after a restart).
   */
  final void onPlaylistNotLoaded() {
    Intent expandIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.EXPAND",
        null, this.getApplicationContext(), Audio129180_PlaylistManager.class);
    // This is the same name as the playlist built in onCreate().
    Playlist playlist = new PlaylistExpander(this).setName("Audio129180" + "/" + "playlist_588046_574534_129180")
        .setLoadMode(PlaylistLoadMode.AUTOMATIC)
        .setPlaylistMode(this.getShuffleMode())
        .setRepeatMode(this.getRepeatMode())
        .setActivityClassName(this.getClass().getName())
        .build();
    if (playlist != null) {
      // The manager takes the playlist through its static field, so it is set before the service
      // is started.
      Audio129180_PlaylistManager.setCurrentPlaylist(playlist);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", R.array.Audio129180_track_files);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio129180_track_titles);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio129180_track_descriptions);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio129180_track_types);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio129180" + "_playlist.json");
      // Saving after expansion gives the next loadPlaylist() a file to read.
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
      startService(expandIntent);
      this.showRefreshSpinner();
    }
    else {
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
      // Without an expanded playlist, the list shows whatever local playlist there is.
      updateListView(this.getListView());
    }
  }

  /**
   * Shows a text in the title line.
   */
  final void setNowPlayingText(String text) {
    // The text is kept even when the view is missing, so onSaveInstanceState() can save it.
    this.trackName = text;
    if (this.trackTitleView == null) {
      this.trackTitleView = (TextView)this.findViewById(R.id.track_title);
    }
    if (this.trackTitleView != null) {
      this.trackTitleView.setText(text);
    }
  }

  /**
   * The repeat mode the user last picked on any album screen; OFF at first.
   */
  final RepeatMode getRepeatMode() {
    SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    // valueOf throws if the stored name matches no RepeatMode.
    return RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
  }

  /**
   * The track order the user last picked on any album screen; SEQUENTIAL at first.
   */
  final PlaylistMode getShuffleMode() {
    SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    // valueOf throws if the stored name matches no PlaylistMode.
    return PlaylistMode.valueOf(prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
  }

  /**
   * Keeps the list's scroll position and the playlist's state for the next time the list is shown.
   */
  private void savePosition() {
    View firstRow = this.getListView().getChildAt(0);
    SharedPreferences.Editor editor = this.getPreferences(MODE_PRIVATE).edit();
    editor.putInt("listIndex", this.getListView().getFirstVisiblePosition());
    // An empty list has no first row, so its offset is saved as 0.
    editor.putInt("listTop", firstRow == null ? 0 : firstRow.getTop());
    if (localPlaylist != null) {
      // The playlist must report a player state, since its name is stored.
      editor.putString("playerState", localPlaylist.getPlayerState().name());
      editor.putInt("currentTrack", localPlaylist.getCurrentIndex());
    }
    editor.commit();
  }

  /**
   * True when the service plays this screen's playlist.
   */
  final boolean isCurrentPlaylistPlaying() {
    return audioService != null && localPlaylist != null && localPlaylist.isSamePlaylist(audioService.getPlaylist());
  }

  void stopLoadingIndicator() {
    if (loadingIndicatorUi != null && currentTimeView != null) {
      loadingIndicatorUi.stop();
      currentTimeView.setVisibility(View.VISIBLE);
    }
  }

  private boolean hasPhoneService() {
    TelephonyManager telephonyService = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    // A missing telephony service counts as a phone; only PHONE_TYPE_NONE rules it out.
    return telephonyService == null || telephonyService.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
  }

  /**
   * The share intent of the options menu: "listening to" the playing track, else this screen's
   * current track, else the album.
   */
  private Intent createShareIntent() {
    String shareText = "";
    if (audioService != null && audioService.hasTrack()) {
      String trackTitle = audioService.getTrackTitle();
      // The "no track" placeholder is never shared as a title.
      if (trackTitle != null && trackTitle.length() > 0 && !trackTitle.equals(this.getString(R.string.no_track))) {
        shareText = this.getString(R.string.listening_to, new Object[] { trackTitle });
      }
      AudioItem audioItem = audioService.getCurrentItem();
      if (audioItem != null && audioItem.isUriShareable()) {
        shareText += (shareText.length() > 0 ? " " : "") + audioItem.getUri();
      }
    }
    else if (localPlaylist != null && localPlaylist.getCurrentIndex() != AdapterView.INVALID_POSITION) {
      // A track marked in this list is shared when the service has none.
      shareText = formatTrackTitle(localPlaylist.getCurrentItem());
    }
    if (shareText.length() == 0) {
      // Falls back to the album's display title when nothing else gave text.
      shareText = this.getString(R.string.listening_to, new Object[] { ThemeUtils.getDisplayTitle(this, themeIndex) });
    }
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    return shareIntent;
  }

  /**
   * Turns the refresh action into a spinner, or has onCreateOptionsMenu() do it once the action exists.
   */
  private void showRefreshSpinner() {
    if (refreshMenuItem != null) {
      refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
      // The request is used up once the spinner is showing.
      refreshInProgress = false;
    }
    else {
      // onCreateOptionsMenu() shows the spinner when it finds this set.
      refreshInProgress = true;
    }
  }

  /**
   * Puts the seek bar and the elapsed time back to the start.
   */
  void resetProgress() {
    if (seekBar == null) {
      seekBar = (SeekBar) findViewById(R.id.seekbar);
    }
    if (seekBar != null) {
      seekBar.setProgress(0);
    }
    setCurrentTime("0:00");
  }

  /**
   * Ends the refresh spinner (the expansion is over, or the screen stops).
   */
  final void onPlaylistExpanded() {
    if (refreshMenuItem != null) {
      refreshMenuItem.setActionView(null);
    }
    refreshInProgress = false;
  }

  /**
   * Brings the seek bar, the times, the title and the buttons up to date with the service, and
   * keeps the seek bar moving while this screen's playlist plays.
   */
  final void updateSeekBar() {
    // The seek bar is looked up again on every call, since onStop() clears it.
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    if (seekBar != null) {
      if (audioService != null && isCurrentPlaylistPlaying()) {
        seekBar.setEnabled(true);
        if (audioService.hasTrack()) {
          // The maximum and the position below share the service's unit, so the bar is full at the
          // end of the track.
          seekBar.setMax(audioService.getDuration());
          if (trackTitleView == null) {
            setNowPlayingText(audioService.getTrackTitle());
          }
          // -1 stands for an unknown position or length.
          int position = audioService.getPosition();
          // -1 means unknown. Example: position -1 shows the bar at 0 and the time as "0:00".
          seekBar.setProgress(position != -1 ? position : 0);
          setCurrentTime(position != -1 ? TimeFormatter.format(position) : "0:00");
          int duration = audioService.getDuration();
          setTotalTime(duration != -1 ? TimeFormatter.format(duration) : "0:00");
          if (audioService.isPlaying()) {
            // The next update runs PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS (1000 ms) later, and only
            // while the service plays.
            seekBar.postDelayed(progressUpdater, PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS);
          }
        }
        else {
          seekBar.setProgress(0);
        }
        // User drags reach the service through this listener, which is attached only while this
        // playlist plays.
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        updatePlayPauseButtons(audioService.isPlaying());
      }
      else {
        // When unbound, or when another playlist plays, the bar cannot be dragged.
        seekBar.setEnabled(false);
      }
    }
  }

  /**
   * Has the playlist manager save this screen's playlist.
   */
  final void refreshPlaylistView() {
    Intent writeIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.SAVE", null, this, Audio129180_PlaylistManager.class);
    writeIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio129180" + "_playlist.json");
    // The manager reads the playlist from its static field, so it is set before the SAVE starts.
    Audio129180_PlaylistManager.setCurrentPlaylist(localPlaylist);
    startService(writeIntent);
  }

  void startLoadingIndicator() {
    if (loadingIndicatorUi != null) {
      loadingIndicatorUi.start();
    }
  }

  void updateModeIndicators() {
    updateShuffleIndicator(getShuffleMode());
    updateRepeatIndicator(getRepeatMode());
  }

  void playFirstTrack() {
    playTrackAt(0);
  }

  @Override
  public void onBackPressed() {
    ActivityHooks.onBackPressed(this);
    super.onBackPressed();
  }

  /**
   * The control buttons and the two mode indicators.
   */
  @Override
  public void onClick(View view) {
    int resourceId = view.getId();
    if (resourceId == R.id.play) {
      if (audioService != null) {
        // Play first hands this screen's playlist to the service, so it plays here even if another
        // playlist was active.
        audioService.setPlaylist(localPlaylist);
        audioService.refreshState();
        Intent musicIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
        // With no playlist, the service is asked for track 0.
        musicIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", localPlaylist != null ? localPlaylist.getCurrentIndex() : 0);
        musicIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
        this.startService(musicIntent);
      }
    }
    else if (resourceId == R.id.pause || resourceId == R.id.stop) {
      if (audioService != null) {
        // Pause and stop share one path; only the action differs.
        String action = resourceId == R.id.pause ? audioService.getPauseAction() : audioService.getStopAction();
        this.startService(new Intent(action, null, this, audioService.getClass()));
      }
    }
    else if (resourceId == R.id.prev || resourceId == R.id.next) {
      boolean previous = resourceId == R.id.prev;
      // Previous and next go through the service only while it plays this playlist.
      if (isCurrentPlaylistPlaying()) {
        String action = previous ? audioService.getPreviousAction() : audioService.getNextAction();
        this.startService(new Intent(action, null, this, audioService.getClass()));
      }
      else if (localPlaylist != null) {
        // While another playlist plays, only this list's marked track moves.
        if (previous) {
          localPlaylist.previous();
        }
        else {
          localPlaylist.next(TrackAdvance.MANUAL);
        }
        BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
      else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    }
    else if (resourceId == R.id.indicator_shuffle_box) {
      // Example: sequential turns shuffle on; any other mode turns it off.
      if (this.getShuffleMode() == PlaylistMode.SEQUENTIAL) {
        this.setShuffleMode(PlaylistMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
      }
      else {
        this.setShuffleMode(PlaylistMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
      }
    }
    else if (resourceId == R.id.indicator_repeat_box) {
      // Off, one track, all tracks, and off again.
      switch (this.getRepeatMode()) {
        case OFF:
          this.setRepeatMode(RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
          break;
        case ONE_TRACK:
          this.setRepeatMode(RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
          break;
        default:
          this.setRepeatMode(RepeatMode.OFF, this.getString(R.string.repeat_is_off));
          break;
      }
    }
  }

  /**
   * The entries of a row's context menu: the group is the action, the item id the row.
   */
  @Override
  public boolean onContextItemSelected(android.view.MenuItem item) {
    // The item id carries the row's position, and the group says what to do with it.
    int audioIndex = item.getItemId();
    if (audioIndex == AdapterView.INVALID_POSITION) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId()) {
      // These group numbers must match those used in onCreateContextMenu().
      case 1:
        setItemAsRingtone(audioIndex, RingtoneManager.TYPE_RINGTONE);
        break;
      case 2:
        setItemAsRingtone(audioIndex, RingtoneManager.TYPE_NOTIFICATION);
        break;
      case 3:
        setItemAsRingtone(audioIndex, RingtoneManager.TYPE_ALARM);
        break;
      case 6: { // track info
        AudioItem audioItem = localPlaylist != null ? localPlaylist.getItem(audioIndex) : null;
        if (audioItem != null) {
          // The busy dialog starts the read of this item when it is prepared.
          this.pendingTrackInfoItem = audioItem;
          // Dialog 3's onPrepareDialog() starts the read for pendingTrackInfoItem.
          this.showDialog(3);
        }
        break;
      }
      case 4: { // share
        AudioItem audioItem = localPlaylist != null ? localPlaylist.getItem(audioIndex) : null;
        if (localPlaylist == null) {
          Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
        else if (audioItem == null) {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
        else {
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("text/plain");
          shareIntent.putExtra(Intent.EXTRA_TEXT, formatTrackTitle(audioItem));
          this.startActivity(shareIntent);
        }
        break;
      }
      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  /**
   * Sets up the list, the controls and the action bar, puts back a rotated screen's state, and
   * builds the playlist or has the playlist manager load it.
   */
  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    this.setContentView(R.layout.audio_list);
    ViewStub controlStub = (ViewStub)this.findViewById(R.id.music_controls);
    if (controlStub != null) {
      controlStub.setLayoutResource(R.layout.music_controls);
      // With NO_ID, the inflated controls keep the id from their own layout.
      controlStub.setInflatedId(View.NO_ID);
      View controlBlock = controlStub.inflate();
      TextView titleView = (TextView)controlBlock.findViewById(R.id.track_title);
      if (titleView != null) {
        // The title line is drawn light grey.
        titleView.setTextColor(Color.parseColor("#bebebe"));
      }
    }
    // Controls missing from the layout are skipped.
    for (int id : new int[] { R.id.play, R.id.pause, R.id.prev, R.id.next, R.id.indicator_shuffle_box, R.id.indicator_repeat_box }) {
      View control = this.findViewById(id);
      if (control != null) {
        control.setOnClickListener(this);
      }
    }
    // The theme is read once per instance.
    if (this.themeIndex == -1) {
      this.themeIndex = ThemeUtils.getThemeIndex(this);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      ThemeUtils.setupActionBar(actionBar, false, actionBarThemer.getStyle(this, "classic"));
      ThemeUtils.applyTheme(this, actionBar, this.themeIndex);
    }
    ListView listView = getListView();
    registerForContextMenu(listView);
    View pane = this.findViewById(R.id.background_frosting);
    if (pane != null) {
      // Half-transparent dark grey.
      pane.setBackgroundColor(0x7f333333);
    }

    boolean selectedGettingTrackInfo = false;
    if (icicle != null) {
      this.showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
      this.lastErrorItem = icicle.getString("LastBad7Html");
      this.pendingTrackInfoItem = (AudioItem)icicle.getParcelable("GettingTrackInfo");
      // A read that was running before a rotation starts again when dialog 3 is prepared.
      selectedGettingTrackInfo = pendingTrackInfoItem != null;
      this.trackInfoTitle = icicle.getString("TrackInfoTitle");
      this.trackInfoAlbum = icicle.getString("TrackInfoAlbum");
      this.trackInfoArtist = icicle.getString("TrackInfoArtist");
      this.trackInfoYear = icicle.getString("TrackInfoYear");
      this.trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");
      this.trackInfoDescription = icicle.getString("TrackInfoDescription");
      this.trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);
      // Only a saved title replaces the title line; without one, the layout's text stays.
      if (icicle.getString("StatusText") != null) {
        this.setNowPlayingText(icicle.getString("StatusText"));
      }
      this.refreshInProgress = icicle.getBoolean("StartProgressWhenActionReady");
      this.needRefreshAction = icicle.getBoolean("NeedRefreshAction");
      this.playlistExpandable = icicle.getBoolean("PlaylistIsExpandable");
    }

    // Cleared here so a new screen does not start a track until something asks for it.
    listRefreshPending = false;
    // A busy playlist manager will broadcast its playlist; otherwise this screen asks for it.
    if (!Audio129180_PlaylistManager.isLoading(this)) {
      // Expandability is read from the album's resources when the screen is created and no manager
      // is busy.
      playlistExpandable = Playlist.isExpandable(this, R.array.Audio129180_track_types, R.array.Audio129180_track_files);
      if (playlistExpandable) {
        this.needRefreshAction = true;
        // A track info dialog being put back wants the playlist read again, whatever its age.
        loadPlaylist(this.showingTrackInfo || selectedGettingTrackInfo ? 0 : DEFAULT_PLAYLIST_MAX_AGE_MILLISECONDS);
      }
      else {
        localPlaylist = new PlaylistExpander(this).setName("Audio129180" + "/" + "playlist_588046_574534_129180")
          .setResources(this, R.array.Audio129180_track_files,
             R.array.Audio129180_track_titles,
             R.array.Audio129180_track_descriptions,
             R.array.Audio129180_track_types)
          .setLoadMode(PlaylistLoadMode.AUTOMATIC)
          .setPlaylistMode(this.getShuffleMode())
          .setRepeatMode(this.getRepeatMode())
          .setActivityClassName(this.getClass().getName())
          .build();
        // A fixed playlist is shown at once, with no playlist manager involved.
        updateListView(listView);
      }
    }
    else {
      if (icicle == null) {
        // After a rotation the saved flags are kept; only a fresh screen works them out again.
        needRefreshAction = playlistExpandable = Playlist.isExpandable(this, R.array.Audio129180_track_types, R.array.Audio129180_track_files);
      }
      // The spinner is asked for now and shows once the refresh action exists.
      showRefreshSpinner();
    }

    // The volume keys control music while this screen is shown.
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    ActivityHooks.onCreate(this,(LinearLayout)this.findViewById(R.id.contentLayout));
  }

  /**
   * A row's context menu: track info, the three sounds and share.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // The menu info is the list's AdapterContextMenuInfo, since only the list is registered.
    int audioIndex = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
    // A row outside the playlist gets no entries.
    if (localPlaylist != null && localPlaylist.isValidIndex(audioIndex)) {
      AudioItem audioItem = localPlaylist.getItem(audioIndex);
      if (audioItem != null) {
        menu.setHeaderTitle(audioItem.getTitle());
        // Track info is offered only for a row that has an item.
        menu.add(6, audioIndex, 0, R.string.audio_context_menu_track_info);
      }
      else {
        menu.setHeaderTitle(R.string.audio_context_menu_title);
      }
      // Ringtone is offered only on devices with a phone, matching the check in
      // setItemAsRingtone().
      if (hasPhoneService()) {
        menu.add(1, audioIndex, 0, R.string.audio_context_menu_ringtone);
      }
      menu.add(2, audioIndex, 0, R.string.audio_context_menu_notification_sound);
      menu.add(3, audioIndex, 0, R.string.audio_context_menu_alarm_sound);
      menu.add(4, audioIndex, 0, R.string.audio_context_menu_share);
    }
  }

  /**
   * Dialog 2 shows a track's info, dialog 3 waits while it is read.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    if (id == 2) {
      // The view is kept, since onPrepareDialog() and onSaveInstanceState() read it.
      trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
      return new AlertDialog.Builder(this)
          .setTitle(R.string.track_info_dialog_title)
          .setView(trackInfoView)
          .setPositiveButton(android.R.string.ok, new ClickResetListener(this))
          .setOnCancelListener(new CancelResetListener(this))
          .create();
    }
    if (id == 3) {
      ProgressDialog busyDialog = new ProgressDialog(this);
      busyDialog.setMessage(this.getString(R.string.getting_track_info));
      busyDialog.setIndeterminate(true);
      busyDialog.setOnCancelListener(new CancelTaskListener(this));
      return busyDialog;
    }
    return super.onCreateDialog(id);
  }

  /**
   * The screen's actions (stop, refresh, share, modes, current track), then the common ones.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.audio_list_options_menu, menu);
    MenuItem shareItem = menu.findItem(R.id.share);
    // The share intent is set only when the share item has a provider.
    if (shareItem != null && shareItem.getActionProvider() != null) {
      ShareActionProvider shareActionProvider = (ShareActionProvider)shareItem.getActionProvider();
      shareActionProvider.setShareHistoryFileName("share_history.xml");
      shareActionProvider.setShareIntent(createShareIntent());
    }
    // The common items follow the screen's own.
    inflater.inflate(R.menu.default_options_menu, menu);
    // Only a playlist that the manager expands can be refreshed.
    if (needRefreshAction) {
      refreshMenuItem = menu.findItem(R.id.refresh);
      // A spinner asked for before the menu existed is shown now.
      if (refreshInProgress) {
        showRefreshSpinner();
      }
    }
    else {
      refreshMenuItem = null;
      // Removed, so a playlist that is not expanded shows no refresh action.
      menu.removeItem(R.id.refresh);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    ActivityHooks.onDestroy(this);
    super.onDestroy();
    // A read still running must not post to this screen.
    if (trackInfoTask != null) {
      trackInfoTask.cancel(true);
      trackInfoTask = null;
    }
    pendingTrackInfoItem = null;
    // Only the reference is dropped; unbinding happens in onStop().
    audioService = null;
  }

  @Override
  protected void onListItemClick(ListView l, View view, int position, long id) {
    playTrackAt(position);
    super.onListItemClick(l, view, position, id);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    int id = item.getItemId();
    if (id == R.id.stop) {
      if (audioService != null) {
        this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
      }
      handled = true;
    }
    else if (id == R.id.refresh) {
      // The position is kept first, so the refreshed list opens at the same place.
      this.savePosition();
      this.onPlaylistNotLoaded();
      handled = true;
    }
    else if (id == R.id.share) {
      this.startActivity(createShareIntent());
      handled = true;
    }
    else if (id == R.id.shuffle_mode_on || id == R.id.shuffle_mode_off) {
      // Not handled, so the menu still checks the chosen item.
      this.setShuffleMode(id == R.id.shuffle_mode_on ? PlaylistMode.SHUFFLE : PlaylistMode.SEQUENTIAL, null);
    }
    else if (id == R.id.repeat_mode_off || id == R.id.repeat_mode_single || id == R.id.repeat_mode_all) {
      if (localPlaylist != null) {
        // Repeat items are handled only when a playlist exists; otherwise they fall through to the
        // theme and default handling.
        this.setRepeatMode(id == R.id.repeat_mode_off ? RepeatMode.OFF : id == R.id.repeat_mode_single ? RepeatMode.ONE_TRACK : RepeatMode.ALL_TRACKS, null);
        handled = true;
      }
    }
    else if (id == R.id.goto_current_track) {
      // This screen has no current-track jump; it only tells the user so.
      Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
      handled = true;
    }
    // Theme items are tried before the default handling.
    return handled || ThemeUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause()
  {
    ActivityHooks.onPause(this);
    super.onPause();
    // Saved on each pause, so a later updateListView() restores the scroll.
    savePosition();
  }

  /**
   * Shows a value in the track info dialog with its heading, or hides all three when it is empty.
   */
  private void showInfoLine(int headingId, int lineId, int textId, String value) {
    // Example: a null or "" value hides the heading, the line and the text.
    int visibility = value != null && value.length() > 0 ? View.VISIBLE : View.GONE;
    for (int id : new int[] { headingId, lineId, textId }) {
      // trackInfoView must exist; the only caller checks it first.
      View view = trackInfoView.findViewById(id);
      if (view != null) {
        view.setVisibility(visibility);
      }
    }
    TextView textView = (TextView)trackInfoView.findViewById(textId);
    if (textView != null && visibility == View.VISIBLE) {
      textView.setText(value);
    }
  }

  /**
   * Fills the track info dialog from the fields, or starts reading the pending track's info for
   * the busy dialog: a stream's status, an asset's tags, or a remote file's tags.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    // Dialog 2 is filled only while showingTrackInfo is set and its view exists.
    if (id == 2 && showingTrackInfo && trackInfoView != null) {
      TextView titleLabel = (TextView)trackInfoView.findViewById(R.id.title_text);
      if (titleLabel != null) {
        titleLabel.setText(trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : this.getString(R.string.track_has_no_title));
      }
      showInfoLine(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
      showInfoLine(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
      showInfoLine(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
      showInfoLine(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackInfoShoutcast);
      showInfoLine(R.id.description_heading, R.id.description_line, R.id.description_text, trackInfoDescription);
      ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
      if (scrollView != null && trackInfoDescription != null && trackInfoDescription.length() > 0) {
        // The scroll is put back after layout, by a posted runnable.
        scrollView.post(new ScrollToPositionRunnable(this, scrollView));
      }
    }
    else if (id == 3) {
      AudioItem audioItem = pendingTrackInfoItem;
      if (audioItem == null) {
        // Dialog 3 with no pending item reports an error instead of reading.
        uiHandler.post(new TrackInfoErrorRunnable(this));
      }
      else if (audioItem.getSource().isLiveStream()) {
        // A stream whose last status read failed is not asked again, and gets empty metadata
        // instead.
        if (isDifferentFromLastHtml(audioItem.getUri())) {
          MetadataLoader loader = new MetadataLoader(new AudioDownloadCallback(this, audioItem));
          this.trackInfoTask = loader;
          loader.execute(new String[] { audioItem.getUri() });
        }
        else {
          postTrackInfo(audioItem, StreamMetadata.empty());
        }
      }
      else if (audioItem.isAsset()) {
        MetadataLoadTask loader = new MetadataLoadTask(new AudioInfoCallback(this, audioItem));
        this.trackInfoTask = loader;
        // An asset lies in the playlist's folder, when it has one.
        String folder = localPlaylist != null ? localPlaylist.getFolder() : "Audio129180";
        // Example: with no playlist and URI "a.mp3", the path is "Audio129180/a.mp3".
        String assetPath = folder != null && folder.length() > 0 ? folder + "/" + audioItem.getUri() : audioItem.getUri();
        try {
          // openFd throws when the asset is missing or stored compressed.
          loader.execute(new AssetFileDescriptor[] { this.getAssets().openFd(assetPath) });
        }
        catch (IOException ioe) {
          // Without the file, the dialog shows the title and description only.
          this.trackInfoTask = null;
          pendingTrackInfoItem = null;
          uiHandler.post(new AudioInfoRunnable(this, audioItem));
        }
      }
      else {
        // Any other track is read from its address.
        StreamInfoLoader loader = new StreamInfoLoader(new AudioInfoCallback(this, audioItem));
        this.trackInfoTask = loader;
        loader.execute(new String[] { audioItem.getUri() });
      }
    }
  }

  /**
   * Checks the order and repeat items that match the kept modes.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    checkItem(menu, R.id.shuffle_mode, this.getShuffleMode() == PlaylistMode.SHUFFLE ? R.id.shuffle_mode_on : R.id.shuffle_mode_off);
    RepeatMode mode = this.getRepeatMode();
    checkItem(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
        : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * A missing submenu or item checks nothing.
   */
  private static void checkItem(Menu menu, int subMenuId, int itemId) {
    MenuItem subMenuItem = menu.findItem(subMenuId);
    SubMenu subMenu = subMenuItem != null ? subMenuItem.getSubMenu() : null;
    MenuItem item = subMenu != null ? subMenu.findItem(itemId) : null;
    if (item != null) {
      item.setChecked(true);
    }
  }

  /**
   * Coming back, an expanded playlist is expanded again and a saved one loaded again.
   */
  @Override
  protected void onRestart()
  {
    super.onRestart();
    // Only an expandable playlist is read again; a fixed one stays as it is.
    if (this.playlistExpandable) {
      ActivityHooks.onRestart();
      CacheError status = Audio129180_PlaylistManager.getStatus(this);
      // EXPANDED expands again and SAVED reloads; any other status does nothing.
      if (status == CacheError.EXPANDED) {
        onPlaylistNotLoaded();
      }
      else if (status == CacheError.SAVED) {
        loadPlaylist(DEFAULT_PLAYLIST_MAX_AGE_MILLISECONDS);
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle icicle) {
    super.onRestoreInstanceState(icicle);
    // Kept until onResume() applies it.
    this.listState = icicle.getParcelable("listState");
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.listState != null) {
      this.getListView().onRestoreInstanceState(listState);
      // Cleared so it is applied only once.
      this.listState = null;
    }
    ActivityHooks.onResume(this);
  }

  /**
   * Keeps the list position, the track info dialog (or the read in progress), the title and the
   * refresh state across a rotation.
   */
  @Override
  public void onSaveInstanceState(Bundle icicle)
  {
    super.onSaveInstanceState(icicle);
    this.listState = this.getListView().onSaveInstanceState();
    icicle.putParcelable("listState", listState);
    // The item is saved only while a read is pending.
    if (pendingTrackInfoItem != null) {
      icicle.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
    }
    icicle.putString("LastBad7Html", lastErrorItem);
    icicle.putBoolean("ShowingTrackInfo", showingTrackInfo);
    if (showingTrackInfo && trackInfoView != null) {
      View scrollView = trackInfoView.findViewById(R.id.scrollview);
      if (scrollView != null) {
        // The dialog's current scroll replaces the stored one only while the dialog is showing.
        this.trackInfoScrollY = scrollView.getScrollY();
        icicle.putInt("TrackInfoScrollY", this.trackInfoScrollY);
      }
    }
    icicle.putString("TrackInfoTitle", trackInfoTitle);
    icicle.putString("TrackInfoAlbum", trackInfoAlbum);
    icicle.putString("TrackInfoArtist", trackInfoArtist);
    icicle.putString("TrackInfoYear", trackInfoYear);
    icicle.putString("TrackInfoShoutcast", trackInfoShoutcast);
    icicle.putString("TrackInfoDescription", trackInfoDescription);
    // The spinner request survives a rotation.
    icicle.putBoolean("StartProgressWhenActionReady", this.refreshInProgress);
    icicle.putBoolean("NeedRefreshAction", this.needRefreshAction);
    icicle.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
    icicle.putString("StatusText", this.trackName);
  }

  /**
   * Binds the audio service and registers the receivers of the player, the ringtone service and
   * the playlist manager.
   */
  @Override
  protected void onStart()
  {
    super.onStart();
    ActivityHooks.onStart(this);
    ThemeUtils.applyActionBarTheme(getSupportActionBar(), themeIndex);
    // Guards against a second bind while one is requested or held.
    if (!serviceBound && !serviceBinding) {
      serviceBinding = true;
      Intent audioIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.audio.action.START", null, this, AudioService.class);
      audioIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
      bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
    }
    // Receivers are registered once per start; onStop() clears them.
    if (audioServiceReceiver == null) {
      IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      audioServiceReceiver = new Audio129180AudioServiceReceiver(this);
      registerReceiver(audioServiceReceiver, filter);
    }
    if (setRingtoneReceiver == null) {
      IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      setRingtoneReceiver = new Audio129180SetRingtoneReceiver(this);
      registerReceiver(setRingtoneReceiver, filter);
    }
    if (playlistManagerReceiver == null) {
      IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_LOADED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_SAVED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      playlistManagerReceiver = new Audio129180PlaylistManagerReceiver(this);
      registerReceiver(playlistManagerReceiver, filter);
    }
    // Runs after the receivers exist; without a service reference it only disables the bar.
    updateSeekBar();
  }

  /**
   * Saves an expanded playlist, unbinds the service and drops the receivers.
   */
  @Override
  protected void onStop() {
    super.onStop();
    // An expanded playlist is saved on stop unless the manager is already saving.
    if (this.playlistExpandable && !Audio129180_PlaylistManager.isSaving(this)) {
      refreshPlaylistView();
    }
    if (this.loadTask != null) {
      this.loadTask.cancel(true);
      this.loadTask = null;
    }
    // A binding still in progress is unbound as well, since bindService() was already called.
    if (serviceBound || serviceBinding) {
      unbindService(audioConnection);
      this.serviceBound = false;
      serviceBinding = false;
    }
    if (audioServiceReceiver != null) {
      unregisterReceiver(audioServiceReceiver);
      audioServiceReceiver = null;
    }
    if (setRingtoneReceiver != null) {
      unregisterReceiver(setRingtoneReceiver);
      setRingtoneReceiver = null;
    }
    if (playlistManagerReceiver != null) {
      unregisterReceiver(playlistManagerReceiver);
      playlistManagerReceiver = null;
    }
    // The views are looked up again after the next onStart().
    this.trackTitleView = null;
    this.seekBar = null;
    // Ends the spinner, since its broadcast can no longer be received once the receivers are gone.
    this.onPlaylistExpanded();
    ActivityHooks.onStop(this);
  }
}
