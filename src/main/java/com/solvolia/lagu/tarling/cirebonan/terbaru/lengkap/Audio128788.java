/*
 * Shows one playlist as a list, with transport buttons, a seek bar, shuffle and repeat indicators
 * and a track info dialog, and drives playback by sending action intents to the audio service it
 * binds to. The playlist is either built directly from four bundled resource arrays or, when those
 * arrays make it expandable, loaded, expanded and saved by the playlist manager service, which
 * reports back by broadcast. The activity keeps its own copy in localPlaylist and hands it to the
 * service whenever the user plays from it; the service's own playlist decides whether the seek
 * bar, the pause button and prev/next act on the service or only on the local list. Shuffle and
 * repeat modes are stored in a shared preferences file and mirrored onto both playlists. Binding
 * and the three broadcast receivers live between onStart and onStop, and most UI state, including
 * the track info dialog, is carried across recreation through the saved instance bundle.
 */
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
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
 * This activity displays the tracks of the bundled playlist and controls their playback through the {@link AudioService}.
 */
public class Audio128788 extends SherlockListActivity implements View.OnClickListener {

  static boolean debug = true;

  /**
   * One static themer serves every instance of the activity; onCreate asks it for the "classic"
   * action bar style before the theme index is applied.
   */
  private static ActionBarThemer actionBarThemer = new ActionBarThemer();

  /**
   * This reference to the {@link AudioService} object is used by the activity to start, stop, etc. music playback.
   */
  AudioService audioService;

  /**
   * This reference to the {@link AudioCacheService} object is used by the activity to start, stop, etc. caching of audio files.
   */
  AudioCacheService audioCacheService;

  /**
   * This flag is true if the activity has been bound to the {@link AudioService} object.
   */
  boolean serviceBound = false;

  /**
   * This flag is true if the activity has initiated but not yet completed binding to the {@link AudioService} object.
   */
  private boolean serviceBinding = false;

  /**
   * This flag enables the "set as ringtone" context menu entry.
   */
  private boolean ringtoneAllowed = true;

  /**
   * This flag enables the "set as notification sound" context menu entry.
   */
  private boolean notificationAllowed = true;

  /**
   * This flag enables the "set as alarm sound" context menu entry.
   */
  private boolean alarmAllowed = true;

  /**
   * This flag enables the "share" context menu entry.
   */
  private boolean shareAllowed = true;

  /**
   * This flag enables the share action in the options menu.
   */
  private boolean shareMenuEnabled = true;

  boolean featureEnabled = false;

  /**
   * This loader gets metadata for a single track.
   */
  TrackInfoLoader trackInfoLoader;

  /**
   * This item is set while getting metadata for a single track, then cleared when loading is finished or the dialog is dismissed.
   */
  AudioItem pendingTrackInfoItem;

  /**
   * This object references an inflated dialog used to display metadata for a single track.
   */
  private View trackInfoView;

  /**
   * This flag is true while the track info dialog is being shown to the user.
   */
  boolean showingTrackInfo;

  /**
   * The value is the vertical position of the user's reading of the track info.
   */
  int trackInfoScrollY;

  /**
   * This string is the text of the Title field in the track info dialog.
   */
  String trackInfoTitle;

  /**
   * This string is the text of the Album field in the track info dialog.
   */
  String trackInfoAlbum;

  /**
   * This string is the text of the Artist field in the track info dialog.
   */
  String trackInfoArtist;

  /**
   * This string is the text of the Year field in the track info dialog.
   */
  String trackInfoYear;

  /**
   * This string is the text of the SHOUTcast field in the track info dialog.
   */
  String trackInfoShoutcast;

  /**
   * This string is the text of the Description field in the track info dialog.
   */
  String trackInfoDescription;

  /**
   * The playlist shown by this activity.
   */
  Playlist localPlaylist;

  BackgroundTask backgroundTask;

  /**
   * This text field is the song title that appears at the top of this activity.
   * <p>
   * <b>See also:</b> {@link #statusText}.
   */
  private TextView trackTitleView;

  /**
   * This text field is the current time in the active list item.
   */
  TextView currentTimeView;

  /**
   * This flag tells the blink task whether the current time is shown on its next run.
   */
  boolean blinkVisible;

  /**
   * This text field is the total duration of the active list item.
   */
  private TextView totalTimeView;

  /**
   * This view allows the user to navigate through the playback of the active list item.
   */
  SeekBar seekBar;

  /**
   * This image view is released in onDestroy().
   */
  private ImageView albumArtView;

  /**
   * This button is used to start the currently selected audio file or stream.
   */
  private ImageButton playButton;

  /**
   * This button is used to pause the currently selected audio file or stream.
   */
  private ImageButton pauseButton;

  /**
   * This text string is the text displayed by the track title field at the top of the screen.
   */
  String statusText;

  /**
   * This is the user-selectable theme index that controls this activity's appearance.
   */
  int themeIndex = -1;

  /**
   * This value tracks the user-selected type of player.
   */
  private PlayerType playerType = PlayerType.STREAM;

  /**
   * This toast message object, if not null, is used to report events to the user. The default is null.
   */
  private Toast toast = null;

  /**
   * This flag is true if the playlist can be expanded.
   */
  private boolean playlistExpandable;

  /**
   * The maximum age of the cached playlist file.
   */
  private static final long DEFAULT_PLAYLIST_MAX_AGE_MILLISECONDS = DateUtils.DAY_IN_MILLIS; // 1 day

  /**
   * This flag indicates that the progress spinner should be shown as soon as the refresh menu action is ready.
   */
  private boolean refreshInProgress;

  /**
   * This flag indicates that the refresh action is shown in the options menu.
   */
  private boolean needRefreshAction;

  /**
   * This flag indicates a call to {@code onRetainNonConfigurationInstance()} since the last {@code onPause()}.
   */
  private boolean retainingConfig;

  /**
   * This is the action bar menu object used to display and hide an indeterminate progress action.
   */
  private MenuItem refreshMenuItem;

  /**
   * The saved state of the list view.
   */
  private Parcelable listState;

  /**
   * This connection binds the activity to the {@link AudioService}.
   */
  private ServiceConnection audioConnection = new Audio128788PlayerConnection(this);

  /**
   * This connection binds the activity to the {@link AudioCacheService}.
   */
  private ServiceConnection cacheConnection = new Audio128788CacheConnection(this);

  /**
   * This attribute controls how often the seek bar progression should be updated.
   */
  static final long PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS = 1000;

  /**
   * This handler should be used to post references to runnable objects that update the UI from the main thread.
   */
  private final Handler uiHandler = new Handler();

  /**
   * This broadcast receiver acts as go-between for ringtone helper service and main user interface of activity.
   */
  private Audio128788SetRingtoneReceiver setRingtoneReceiver;

  /**
   * This broadcast receiver acts as go-between for audio service and activity user interface elements.
   */
  private Audio128788AudioServiceReceiver audioServiceReceiver;

  /**
   * This broadcast receiver waits for completion of the playlist manager's load, save and expand actions.
   */
  private Audio128788PlaylistManagerReceiver playlistManagerReceiver;

  /**
   * This value is last-saved to indicate current display rotation.
   */
  private int displayRotation = -1;

  /**
   * The last stream URL for which no metadata could be read.
   */
  volatile String lastBadHtml;

  /**
   * This task is cancelled in onStop().
   */
  private CacheRefreshTask loadTask;

  boolean cacheServiceAttached;

  /**
   * This flag requests playback of the first track once the list view has been updated.
   */
  boolean listRefreshPending;

  /**
   * This value is added to list positions to get playlist indexes.
   */
  private int listOffset;

  /**
   * This indicator is started and stopped around the current time field.
   */
  LoadingIndicator loadingIndicatorUi = new LoadingIndicator(new Audio128788BlinkTask(this));

  /**
   * This runnable updates the seek bar during playback.
   */
  Runnable progressUpdater = new Audio128788ProgressTask(this);

  /**
   * Format the standard title for a playlist track.
   */
  private String formatTrackTitle(AudioItem track) {
    // Result goes through the listening_to string. Example: title "Song", artist "A", no album,
    // genre "G" gives "Song (A, G)", and if the item's URI is shareable the URI follows after one
    // space.
    String text;
    if (track != null) {
      text = track.getTitle();
      if (text != null && text.length() > 0) {
        String artist = track.getArtist();
        String album  = track.getAlbum();
        String genre  = track.getGenre();
        boolean includeArtist = (artist != null && artist.length() > 0);
        boolean includeAlbum = (album != null && album.length() > 0);
        boolean includeGenre = (genre != null && genre.length() > 0);
        // The parenthesised suffix appears only when at least one of artist, album or genre is
        // non-empty, and commas go only between fields that are present, so album and genre alone
        // give "Song (Album, Genre)".
        if (includeArtist || includeAlbum || includeGenre) {
          text += " (";
          if (includeArtist) {
            text += artist;
            if (includeAlbum) {
              text += ", " + album;
            }
            if (includeGenre) {
              text += ", " + genre;
            }
          }
          else if (includeAlbum) {
            text += album;
            if (includeGenre) {
              text += ", " + genre;
            }
          }
          else if (includeGenre) {
            text += genre;
          }
          text += ")";
        }
        // The URI is appended only for items whose isUriShareable reports true, so private file
        // paths stay out of shared text unless the item allows them.
        if (track.isUriShareable()) {
          if (text.length() > 0) {
            text += " ";
          }
          text += track.getUri();
        }
      }
      else {
        // Without a title the URI stands in for the whole text; a null or empty URI becomes the
        // empty string, so the formatted result never carries the word null.
        text = track.getUri();
        if (text == null || text.length() <= 0) {
          text = "";
        }
        else {
          text = track.getUri();
        }
      }
    }
    else {
      text = "";
    }
    // A null track also ends here with an empty argument, so callers always get the formatted
    // listening_to text rather than null.
    return this.getString(R.string.listening_to, new Object[] { text });
  }

  /**
   * Depending on user's selection, sets the designated list item as ringtone, notification sound or alarm sound.
   */
  private void setItemAsRingtone(int relativePosition, int type) {
    // The label for the error toasts comes from getTypeLabel, which throws for anything but the
    // three RingtoneManager types, so type must be one of those even when storage is missing.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      if (localPlaylist != null) {
        int audioIndex = relativePosition;
        // The position is already offset to a playlist index by the caller; an out-of-range index
        // yields null and ends in the "could not get selected item" toast instead of an exception.
        AudioItem audioItem = localPlaylist.isValidIndex(audioIndex) ? localPlaylist.getItem(audioIndex) : null;
        if (audioItem != null) {
          // Live streams have no fixed file to store as a sound, so they are rejected with a
          // message naming the sound type.
          if (audioItem.getSource().isLiveStream()) {
            Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, new Object[] { getTypeLabel(type) }), Toast.LENGTH_LONG).show();
          }
          else {
            // Only TYPE_RINGTONE depends on telephony; notification and alarm sounds go ahead on
            // devices where hasPhoneService is false.
            if (hasPhoneService() || type != RingtoneManager.TYPE_RINGTONE) {
              // The actual copy and registration happen in SetRingtoneService; its RINGTONE_SET or
              // ERROR broadcast reaches setRingtoneReceiver only while the activity is between
              // onStart and onStop, when that receiver is registered.
              Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
              ringtoneIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_ITEM", audioItem);
              ringtoneIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_FOLDER", localPlaylist.getFolder());
              ringtoneIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_TYPE", type);
              startService(ringtoneIntent);
            }
            else {
              // Ringtones can only be set on phones
              Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
            }
          }
        }
        else {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
      }
      else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    }
    else {
      Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, new Object[] { getTypeLabel(type) }), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Asks the playlist manager to load the cached JSON playlist.
   */
  private void loadPlaylist(long maxAgeMilliseconds) {
    // Loading runs asynchronously in the playlist manager; the outcome arrives as a
    // PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast matched by playlistManagerReceiver. The
    // file name is the same one savePlaylist and expandPlaylist use, so all three work on one
    // cached JSON file, and onCreate passes a max age of 0 instead of one day when a track info
    // dialog was in play.
    Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.LOAD", null, this, Audio128788_PlaylistManager.class);
    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio128788" + "_playlist.json");
    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMilliseconds);
    startService(intent);
  }

  /**
   * Update list view (in practice, this method will create the list adapter if necessary).
   */
  void updateListView(ListView listView) {
    // A null list view turns the whole method into a no-op, including the pending first-track
    // playback below.
    if (listView != null) {
      // Attach adapter to list
      if (this.getListAdapter() == null) {
        this.setListAdapter(new PlaylistAdapter(this, localPlaylist, R.layout.audio_list_row_audio128788));
      }
      else {
        PlaylistAdapter listAdapter = (PlaylistAdapter)this.getListAdapter();
        if (listAdapter != null) {
          listAdapter.setPlaylist(localPlaylist);
        }
      }
      // Restores the scroll written by savePosition; with no saved keys both default to 0, which
      // scrolls to the top. The list view is fetched again here rather than using the parameter.
      SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
      if (prefs != null) {
        int listIndex = prefs.getInt("listIndex", 0);
        int listTop = prefs.getInt("listTop", 0);
        ListView lv = this.getListView();
        lv.setSelectionFromTop(listIndex, listTop);
      }
      // listRefreshPending is a one-shot request cleared only once both the playlist and the
      // service are present; if either is missing it stays set for a later call. Track 0 starts
      // when the service is stopped or busy with another playlist, while a service already playing
      // this playlist is left alone.
      if (listRefreshPending && localPlaylist != null && audioService != null) {
        boolean playlistIsPlaying = localPlaylist.isSamePlaylist(audioService.getPlaylist());
        if (audioService.isStopped()) {
          playTrackAt(0);
        }
        // If another list is active, switch over to track 0 of this list
        else if (audioService.isActive() && !playlistIsPlaying) {
          playTrackAt(0);
        }
        listRefreshPending = false;
      }
    }
  }

  /**
   * Fills the track info fields from the item and its stream metadata.
   */
  void applyStreamMetadata(AudioItem audioItem, StreamMetadata metadata) {
    // The comparison is by identity, so only the very object returned by StreamMetadata.empty()
    // counts as "no metadata"; any other instance is formatted even if its fields are blank.
    if (metadata != null && metadata != StreamMetadata.empty()) {
      String lineSeparator = System.getProperty("line.separator");
      // With a song title the item title and song title are joined by a blank line: item "Radio"
      // and song "Tune" give "Radio", two line separators, then "Tune".
      if (metadata.getSongTitle().length() > 0) {
        trackInfoTitle = audioItem.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
      }
      else {
        trackInfoTitle = audioItem.getTitle();
      }
      // Builds five lines separated by the platform line separator: online or offline from a
      // non-zero stream status, current and unique listeners, peak listeners, maximum listeners
      // and bitrate.
      trackInfoShoutcast = new StringBuilder()
          .append(metadata.getStreamStatus() != 0
              ? getString(R.string.metadata_status_online)
              : getString(R.string.metadata_status_offline))
          .append(lineSeparator)
          .append(getString(R.string.metadata_current_listeners,
              Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners()))).append(lineSeparator)
          .append(getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners()))).append(lineSeparator)
          .append(getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners()))).append(lineSeparator)
          .append(getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate()))).toString();
    }
    else {
      trackInfoTitle = audioItem.getTitle();
      trackInfoShoutcast = "";
    }
    // Artist, album and year are cleared so onPrepareDialog hides those three rows; only title,
    // stream details and description can appear for a stream.
    trackInfoArtist = "";
    trackInfoAlbum = "";
    trackInfoYear = "";
    trackInfoDescription = audioItem.getDescription();
  }

  /**
   * Post track metadata on the UI thread.
   */
  void postTrackInfo(AudioItem audioItem, StreamMetadata trackInfo) {
    // Clearing the loader and pending item before posting means a later onSaveInstanceState no
    // longer stores the item as still loading, so a recreated activity does not restart the load.
    trackInfoLoader = null;
    pendingTrackInfoItem = null;
    // uiHandler was created with the activity on the main thread, so the posted runnable runs on
    // the UI thread even when a loader calls this from a background thread.
    if (uiHandler != null) {
      uiHandler.post(new Audio128788ShowTrackRunnable(this, audioItem, trackInfo));
    }
  }

  /**
   * Make sure the shuffle mode indicator matches the user's selection.
   */
  private void updateShuffleIndicator(PlaylistMode mode) {
    ImageView iv = (ImageView)this.findViewById(R.id.indicator_shuffle);
    if (iv != null) {
      // Any mode other than SHUFFLE, including SEQUENTIAL, falls into the shared branch that shows
      // the "off" icon.
      switch (mode) {
        case SEQUENTIAL:
        default: {
          iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
          break;
        }
        case SHUFFLE: {
          iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
          break;
        }
      }
    }
  }

  /**
   * Change the track sequencing mode of the local and the running playlist (and the UI).
   */
  private void setShuffleMode(PlaylistMode newShuffleMode, String toast) {
    // Choosing SHUFFLE reshuffles the local playlist every time, even if it was already in shuffle
    // mode.
    if (localPlaylist != null) {
      localPlaylist.setPlaylistMode(newShuffleMode);
      if (newShuffleMode == PlaylistMode.SHUFFLE) {
        localPlaylist.shuffle();
      }
    }
    Playlist serviceList = null;
    if (audioService != null) {
      serviceList = audioService.getPlaylist();
    }
    // The service's playlist gets the new mode whether or not it belongs to this activity; with no
    // local playlist the condition below is true, so the running list is shuffled.
    if (serviceList != null) {
      serviceList.setPlaylistMode(newShuffleMode);
      if (newShuffleMode == PlaylistMode.SHUFFLE) {
        // Shuffle the running list unless it is a copy of the local playlist
        if (localPlaylist != null ? serviceList.isCopyOf(localPlaylist) == false : true) {
          serviceList.shuffle();
        }
      }
    }
    updateShuffleIndicator(newShuffleMode);
    // The mode is stored by enum name under PLAYLIST_MODE in the file that getShuffleMode reads
    // with PlaylistMode.valueOf, so renaming an enum constant makes old stored values fail to
    // parse. commit() writes synchronously before the indicator toast appears.
    SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.putString("PLAYLIST_MODE", newShuffleMode.name());
        editor.commit();
      }
    }
    // Menu actions pass null here, so only the tap on the indicator box produces a toast.
    if (toast != null && toast.length() > 0) {
      showToast(toast);
    }
  }

  /**
   * Make sure the repeat mode icon indicator matches the user's selection.
   */
  private void updateRepeatIndicator(RepeatMode mode) {
    ImageView iv = (ImageView)this.findViewById(R.id.indicator_repeat);
    if (iv != null) {
      switch (mode) {
        case OFF: {
          iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
          break;
        }
        case ONE_TRACK: {
          iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
          break;
        }
        case ALL_TRACKS: {
          iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
          break;
        }
        default: {
          iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
          break;
        }
      }
    }
  }

  /**
   * Change the audio service's repeat mode (and the UI).
   */
  private void setRepeatMode(RepeatMode mode, String toast) {
    // Unlike shuffle, repeat mode is set on the service itself rather than on the service's
    // playlist, and also on the local playlist.
    if (audioService != null) {
      audioService.setRepeatMode(mode);
    }
    if (localPlaylist != null) {
      localPlaylist.setRepeatMode(mode);
    }
    updateRepeatIndicator(mode);
    // Stored under REPEAT_MODE by enum name in the same file as PLAYLIST_MODE; getRepeatMode
    // parses it back with RepeatMode.valueOf.
    SharedPreferences prefs = this.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.putString("REPEAT_MODE", mode.name());
        editor.commit();
      }
    }
    if (toast != null && toast.length() > 0) {
      showToast(toast);
    }
  }

  /**
   * Displays the appropriate (play or pause) button; the pause button is only shown while this activity's playlist is playing.
   */
  void updatePlayPauseButtons(boolean isPlaying) {
    // Pause shows only when the service is playing this activity's playlist; when it plays another
    // playlist the play button stays visible, so tapping it switches the service over to this
    // list.
    boolean startNewPlayer = isPlaying && isCurrentPlaylistPlaying();
    // Both buttons are looked up lazily and cached, so this works before or after onCreate has
    // already found them.
    if (playButton == null) {
      playButton = (ImageButton)this.findViewById(R.id.play);
    }
    if (playButton != null) {
      if (startNewPlayer) {
        playButton.setVisibility(View.GONE);
      }
      else {
        playButton.setVisibility(View.VISIBLE);
      }
    }
    if (pauseButton == null) {
      pauseButton = (ImageButton)this.findViewById(R.id.pause);
    }
    if (pauseButton != null) {
      if (startNewPlayer) {
        pauseButton.setVisibility(View.VISIBLE);
      }
      else {
        pauseButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Determine if the designated file exists in the audio cache.
   */
  boolean isCached(String uri) {
    // The short-circuit order means getItemPath is called only with a bound cache service and a
    // non-empty URI; an empty or null URI, or no service, reports not cached.
    return audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getItemPath(uri)).exists();
  }

  /**
   * Call this method to determine whether the URL differs from the last one for which no metadata could be read.
   */
  boolean isDifferentFromLastHtml(String url) {
    // A null URL reports false, and so does the URL recorded in lastBadHtml; while lastBadHtml is
    // null any non-null URL reports true.
    boolean result = false;
    if (url != null &&!url.equals(lastBadHtml)) {
      result = true;
    }
    return result;
  }

  /**
   * Start playing an item of the list through the audio service.
   */
  private void playTrackAt(int trackIndex) {
    // The index is set on the local playlist first, so the list the service receives below already
    // points at the chosen track.
    if (localPlaylist != null) {
      localPlaylist.setCurrentIndex(trackIndex);
    }
    // Reads through the list adapter, so updateListView must have created it before any track can
    // be played.
    AudioItem audioItem = (AudioItem)this.getListAdapter().getItem(trackIndex);
    if (audioItem != null) {
      // Without a connected service nothing is sent; only the local index has changed and the list
      // highlights it on the next redraw.
      if (audioService != null) {
        audioService.setPlaylist(localPlaylist);
        audioService.refreshState();
        audioService.setResuming(false);
        // The play request goes through startService so the service keeps running independently of
        // the binding; TRACK_INDEX tells it which item to start.
        Intent audioIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
        audioIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", trackIndex);
        this.startService(audioIntent);
        // Force the title view to be looked up again
        this.trackTitleView = null;
        // If no binding exists yet, serviceBinding is set so onStart does not bind a second time;
        // when already bound the seek bar is synced immediately.
        if (!serviceBound) {
          serviceBinding = true;
          bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        else {
          updateSeekBar();
        }
      }
    }
  }

  /**
   * Hands the given playlist to the audio service, keeping the position of the track that is currently playing.
   */
  void switchToPlaylist(Playlist playlist) {
    // Hands a reloaded playlist to the service while keeping the service on the track it is
    // currently playing, so a reload does not jump playback to another item.
    if (audioService != null && playlist != null) {
      Playlist servicePlaylist = audioService.getPlaylist();
      if (servicePlaylist != null) {
        // Playlist statics are initialised before the comparisons below are made.
        Playlist.ensureInitialized();
        // When the service already holds the local playlist the index search is skipped and only
        // the player state is copied over.
        if (!servicePlaylist.isIdentical(localPlaylist)) {
          // A playlist that is not the same one the service is playing is not handed over at all;
          // the service keeps its own list.
          if (!servicePlaylist.isSamePlaylist(playlist)) {
            return;
          }
          // The service's index is trusted only if it still points at the item being played;
          // otherwise the item is searched by identity and then by URI. Example: service index 3,
          // but after a reload the item sits at 5, so indexOf returns 5.
          int index = servicePlaylist.getCurrentIndex();
          if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
            AudioItem currentItem = audioService.getCurrentItem();
            if (currentItem != null) {
              index = playlist.indexOf(currentItem);
              if (index == -1) {
                index = playlist.indexOfUri(currentItem.getUri());
              }
            }
            else {
              index = -1;
            }
          }
          // -1 from a failed search fails isValidIndex, so the incoming playlist keeps its own
          // current index.
          if (playlist.isValidIndex(index)) {
            playlist.setCurrentIndex(index);
          }
        }
        // The playlist takes the service's player state so play and pause indicators in the list
        // match what is actually happening.
        playlist.setPlayerState(audioService.getPlayerState());
      }
      audioService.setPlaylist(playlist);
      audioService.refreshState();
    }
  }

  /**
   * This method displays a temporary message to the user.
   */
  private void showToast(String text) {
    // One Toast object is reused and its text replaced, so quick successive messages update the
    // visible toast instead of queueing behind each other.
    if (text != null && text.length() > 0) {
      if (this.toast == null) {
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      if (this.toast != null) {
        this.toast.setText(text);
        this.toast.show();
      }
    }
  }

  /**
   * This method returns the text label that goes with the specified content type.
   * 
   * @param type
   *          The {@link RingtoneManager} type value.
   */
  private String getTypeLabel(int type) {
    String typeLabel = null;
    // Any value other than the three RingtoneManager types throws IllegalArgumentException, which
    // callers do not catch.
    switch (type) {
      case RingtoneManager.TYPE_RINGTONE: {
        typeLabel = this.getString(R.string.ringtone);
        break;
      }
      case RingtoneManager.TYPE_NOTIFICATION: {
        typeLabel = this.getString(R.string.notification_sound);
        break;
      }
      case RingtoneManager.TYPE_ALARM: {
        typeLabel = this.getString(R.string.alarm_sound);
        break;
      }
      default: {
        throw new IllegalArgumentException("Invalid type: " + type);
      }
    }
    return typeLabel;
  }

  /**
   * The total time view is found once and cached; a missing view is looked up again on the next
   * call.
   */
  private void setTotalTime(String time) {
    if (this.totalTimeView == null) {
      this.totalTimeView = (TextView)this.findViewById(R.id.time_total);
    }
    if (this.totalTimeView != null) {
      this.totalTimeView.setText(time);
    }
  }

  /**
   * Same lazy lookup as the total time field; the loading indicator also toggles this view's
   * visibility.
   */
  final void setCurrentTime(String time) {
    if (this.currentTimeView == null) {
      this.currentTimeView = (TextView)this.findViewById(R.id.time_current);
    }
    if (this.currentTimeView != null) {
      this.currentTimeView.setText(time);
    }
  }

  /**
   * Asks the playlist manager to expand the playlist from the track resources.
   */
  final void expandPlaylist() {
    // Built with the application context, and every resource array id travels as an extra, so the
    // manager needs nothing from this activity instance to expand.
    Intent expandIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.EXPAND",
        null, this.getApplicationContext(), Audio128788_PlaylistManager.class);
    // Unlike the non-expandable path in onCreate, this builder gets no setResources call; the
    // current shuffle and repeat modes are read from preferences so the expanded list keeps the
    // user's choices.
    Playlist playlist = new PlaylistExpander(this).setName("Audio128788" + "/" + "playlist_588046_574534_128788")
        .setLoadMode(PlaylistLoadMode.AUTOMATIC)
        .setPlaylistMode(this.getShuffleMode())
        .setRepeatMode(this.getRepeatMode())
        .setActivityClassName(this.getClass().getName())
        .build();
    if (playlist != null) {
      // The playlist object is placed in the manager's static slot before the intent is sent,
      // because the intent itself carries only resource ids and the file name.
      Audio128788_PlaylistManager.setCurrentPlaylist(playlist);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", R.array.Audio128788_track_files);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio128788_track_titles);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio128788_track_descriptions);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio128788_track_types);
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio128788" + "_playlist.json");
      // SAVE_AFTER_EXPANDING asks the manager to write the JSON file after expanding, and the
      // spinner stays up until the finished broadcast or onStop hides it.
      expandIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
      startService(expandIntent);
      this.showRefreshSpinner();
    }
    else {
      // When no playlist can be built the current list is still redrawn so it reflects whatever
      // localPlaylist holds.
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
      // Make sure list view has an up-to-date stash of audio items
      updateListView(this.getListView());
    }
  }

  /**
   * statusText is kept separately from the view so onSaveInstanceState can store it and onCreate
   * can restore the title after recreation.
   */
  final void setTrackTitle(String text) {
    this.statusText = text;
    if (this.trackTitleView == null) {
      this.trackTitleView = (TextView)this.findViewById(R.id.track_title);
    }
    if (this.trackTitleView != null) {
      this.trackTitleView.setText(text);
    }
  }

  /**
   * Fetch the last-saved repeat mode from a private prefs file.
   */
  final RepeatMode getRepeatMode() {
    // A missing key falls back to OFF; RepeatMode.valueOf throws IllegalArgumentException on an
    // unknown stored name. The fallback chain below runs only when prefs is null.
    RepeatMode result = null;
    SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (prefs != null) {
      result = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }
    if (result == null) {
      if (localPlaylist != null) {
        result = localPlaylist.getRepeatMode();
      }
      else if (audioService != null) {
        result = audioService.getRepeatMode();
      }
      else {
        result = RepeatMode.OFF;
      }
    }
    return result;
  }

  /**
   * Fetch the last-saved shuffle mode from a private prefs file.
   */
  final PlaylistMode getShuffleMode() {
    // The null fallback below is reached only when prefs is null, preferring the local playlist,
    // then the service, then SEQUENTIAL.
    PlaylistMode result = null;
    SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (prefs != null) {
      // PlaylistMode.valueOf throws on an unknown stored name; a missing key falls back
      // to SEQUENTIAL.
      result = PlaylistMode.valueOf(prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
    }
    if (result == null) {
      if (localPlaylist != null) {
        result = localPlaylist.getPlaylistMode();
      }
      else if (audioService != null) {
        result = audioService.getPlaylistMode();
      }
      else {
        result = PlaylistMode.SEQUENTIAL;
      }
    }
    return result;
  }

  /**
   * Record the user's list position in preferences memory.
   */
  private void savePosition() {
    // Saves the first visible row and its top edge in pixels, which is zero or negative when that
    // row is partly scrolled off; updateListView restores both with setSelectionFromTop.
    int listIndex = this.getListView().getFirstVisiblePosition();
    View listView = this.getListView().getChildAt(0);
    int topMargin = listView == null ? 0 : listView.getTop();
    // getPreferences uses a file private to this activity class, separate from the shared mode
    // file used for shuffle and repeat.
    SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.putInt("listIndex", listIndex);
        editor.putInt("listTop", topMargin);
        // Player state and current index are written only when a playlist exists; the list
        // position is written regardless.
        if (localPlaylist != null) {
          editor.putString("playerState", localPlaylist.getPlayerState().name());
          editor.putInt("currentTrack", localPlaylist.getCurrentIndex());
        }
        editor.commit();
      }
    }
  }

  /**
   * Determine if this activity's playlist is the one in effect in the audio service.
   */
  final boolean isCurrentPlaylistPlaying() {
    // False whenever the service is unbound or no playlist has loaded, which disables the seek bar
    // and keeps prev/next working on the local list only.
    return audioService != null && localPlaylist != null && localPlaylist.isSamePlaylist(audioService.getPlaylist());
  }

  void stopLoadingIndicator() {
    // Requires the current time view to have been found, because stopping the indicator must also
    // make that view visible again after blinking.
    if (loadingIndicatorUi != null && currentTimeView != null) {
      loadingIndicatorUi.stop();
      currentTimeView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Determine if this device has phone functionality.
   */
  private boolean hasPhoneService() {
    // Starts from true, so a device whose telephony service cannot be obtained is treated as a
    // phone; only PHONE_TYPE_NONE turns the result false.
    boolean result = true;
    TelephonyManager telephonyService = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    if (telephonyService != null) {
      if (telephonyService.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Create a share intent with the current track title text.
   */
  private Intent createShareIntent() {
    // Text is chosen in order: the service's title plus shareable URI, then the local current
    // track through formatTrackTitle, then the theme's display title when both come out empty.
    String shareText = "";
    if (audioService != null && audioService.hasTrack()) {
      String trackTitle = audioService.getTrackTitle();
      // The placeholder no_track text is skipped so a share never says the user is listening to
      // "no track".
      if (trackTitle != null && trackTitle.length() > 0 && !trackTitle.equals(this.getString(R.string.no_track))) {
        shareText = this.getString(R.string.listening_to, new Object[] { trackTitle });
      }
      AudioItem audioItem = audioService.getCurrentItem();
      if (audioItem != null && audioItem.isUriShareable()) {
        if (shareText.length() > 0) {
          shareText += " ";
        }
        shareText += audioItem.getUri();
      }
    }
    else {
      // INVALID_POSITION is -1, so a playlist with no current track falls through to the theme
      // title.
      if (localPlaylist != null && localPlaylist.getCurrentIndex() != AdapterView.INVALID_POSITION) {
        shareText = formatTrackTitle(localPlaylist.getCurrentItem());
      }
    }
    if (shareText.length() == 0) {
      shareText = this.getString(R.string.listening_to, new Object[] { ThemeUtils.getDisplayTitle(this, themeIndex) });
    }
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    return shareIntent;
  }

  /**
   * Show an indeterminate progress action view while the playlist is refreshing.
   */
  private void showRefreshSpinner() {
    // onCreateOptionsMenu may not have run yet; in that case the request is remembered in
    // refreshInProgress, which is also saved in the bundle, and the menu shows the spinner once
    // the refresh item exists.
    if (refreshMenuItem != null) {
      refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
      refreshInProgress = false;
    }
    else {
      // Show the spinner once the menu action is ready
      refreshInProgress = true;
    }
  }

  /**
   * Reset the seek bar and the current time.
   */
  void resetProgress() {
    // The seek bar is looked up only if not cached; the current time text is reset even when the
    // seek bar cannot be found.
    if (seekBar == null) {
      seekBar = (SeekBar) findViewById(R.id.seekbar);
    }
    if (seekBar != null) {
      seekBar.setProgress(0);
    }
    setCurrentTime("0:00");
  }

  /**
   * Hide the indeterminate progress action after the playlist is finished refreshing (or if it never started to begin with).
   */
  final void hideRefreshSpinner() {
    // Clearing refreshInProgress as well stops a later onCreateOptionsMenu from re-showing a
    // spinner for a refresh that has already ended.
    if (refreshMenuItem != null) {
      refreshMenuItem.setActionView(null);
    }
    refreshInProgress = false;
  }

  /**
   * This method sets the seekbar range and initializes the timer mechanism that updates the seekbar during playback.
   */
  final void updateSeekBar() {
    // Looked up on every call, since onStop clears the cached seek bar.
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    if (seekBar != null) {
      // The bar accepts input only when the service is playing from this activity's playlist;
      // otherwise it is disabled, not reset.
      if (audioService != null && isCurrentPlaylistPlaying()) {
        seekBar.setEnabled(true);
        if (audioService.hasTrack()) {
          // The bar's range is the service's duration, and position and duration use the same
          // units, so progress maps straight onto it.
          seekBar.setMax(audioService.getDuration());
          if (trackTitleView == null) {
            setTrackTitle(audioService.getTrackTitle());
          }
          int currProgress = audioService.getPosition();
          // -1 marks an unknown position, shown as 0 and "0:00" instead of a negative value.
          if (currProgress != -1) {
            seekBar.setProgress(currProgress);
            setCurrentTime(TimeFormatter.format(currProgress));
          }
          else {
            // Position is unknown
            seekBar.setProgress(0);
            setCurrentTime("0:00");
          }
          int currDuration = audioService.getDuration();
          if (currDuration != -1) {
            setTotalTime(TimeFormatter.format(currDuration));
          }
          else {
            setTotalTime("0:00");
          }
          // The progress runnable is scheduled one second ahead only while playing; a paused track
          // leaves the bar static.
          if (audioService.isPlaying()) {
            seekBar.postDelayed(progressUpdater, PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS);
          }
        }
        else {
          seekBar.setProgress(0);
        }
        // A new listener is attached on every sync, replacing the previous one, so user seeks
        // always go through the current activity instance.
        seekBar.setOnSeekBarChangeListener(new Audio128788SeekBarListener(this));
        updatePlayPauseButtons(audioService.isPlaying());
      }
      else {
        seekBar.setEnabled(false);
      }
    }
  }

  /**
   * Asks the playlist manager to save the local playlist.
   */
  final void savePlaylist() {
    // The playlist object is handed over through the manager's static slot before the save starts,
    // and the file name matches loadPlaylist and expandPlaylist.
    Intent writeIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.SAVE", null, this, Audio128788_PlaylistManager.class);
    writeIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio128788" + "_playlist.json");
    Audio128788_PlaylistManager.setCurrentPlaylist(localPlaylist);
    startService(writeIntent);
  }

  void startLoadingIndicator() {
    if (loadingIndicatorUi != null) {
      loadingIndicatorUi.start();
    }
  }

  /**
   * Make both mode indicators match the saved modes.
   */
  void updateModeIndicators() {
    updateShuffleIndicator(getShuffleMode());
    updateRepeatIndicator(getRepeatMode());
  }

  void playFirstTrack() {
    playTrackAt(0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onBackPressed() {
    // The hook runs before super, while the activity is still in the foreground.
    ActivityHooks.onBackPressed(this);
    super.onBackPressed();
  }

  /**
   * Forward click events to service.
   */
  @Override
  public void onClick(View view) {
    if (view != null) {
      int resourceId = view.getId();
      if (resourceId == R.id.play) {
        if (audioService != null) {
          // Play hands the local playlist to the service first, so the play button always switches
          // playback to this list; without a playlist the index defaults to 0, and the PLAYER_TYPE
          // extra is the literal 0, as in onStart.
          audioService.setPlaylist(localPlaylist);
          audioService.refreshState();
          Intent musicIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
          int audioIndex = localPlaylist != null ? localPlaylist.getCurrentIndex() : 0;
          musicIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", audioIndex);
          musicIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
          this.startService(musicIntent);
        }
      }
      else if (resourceId == R.id.pause) {
        if (audioService != null) {
          this.startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
        }
      }
      else if (resourceId == R.id.stop) {
        if (audioService != null) {
          this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
        }
      }
      else if (resourceId == R.id.prev) {
        // With this playlist in the service, the service moves to the previous track; otherwise
        // only the local current index moves and the list is redrawn, without starting playback.
        if (isCurrentPlaylistPlaying()) {
          this.startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
        }
        else {
          if (localPlaylist != null) {
            localPlaylist.previous();
            BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
          else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (resourceId == R.id.next) {
        // Same split as previous: manual advance of the local index when the service is busy
        // elsewhere or unbound.
        if (isCurrentPlaylistPlaying()) {
          this.startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
        }
        else {
          if (localPlaylist != null) {
            localPlaylist.next(TrackAdvance.MANUAL);
            BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
          else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (resourceId == R.id.indicator_shuffle_box) {
        // Toggles between the two modes; the stored mode, not the indicator image, decides the
        // direction.
        if (this.getShuffleMode() == PlaylistMode.SEQUENTIAL) {
          this.setShuffleMode(PlaylistMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
        }
        else {
          this.setShuffleMode(PlaylistMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
        }
      }
      else if (resourceId == R.id.indicator_repeat_box) {
        RepeatMode mode = this.getRepeatMode();
        // Repeat cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, one step per tap.
        switch (mode) {
          case OFF: {
            this.setRepeatMode(RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
            break;
          }
          case ONE_TRACK: {
            this.setRepeatMode(RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
            break;
          }
          case ALL_TRACKS: {
            this.setRepeatMode(RepeatMode.OFF, this.getString(R.string.repeat_is_off));
            break;
          }
          default: {
            break;
          }
        }
      }
    }
  }

  /**
   * Handles the context menu entries of the list; the group id selects the action.
   */
  @Override
  public boolean onContextItemSelected(android.view.MenuItem item) {
    boolean handled;
    // The item id holds the row's list position, as added in onCreateContextMenu, and listOffset
    // turns it into a playlist index: with offset 2, row 3 becomes index 5. The INVALID_POSITION
    // (-1) check is made before the offset is added.
    int audioIndex = item.getItemId();
    if (audioIndex != AdapterView.INVALID_POSITION) {
      audioIndex += listOffset;
      // The group id selects the action; onCreateContextMenu adds groups 1 to 4 and 6, and the
      // other group ids are handled here as well.
      switch (item.getGroupId()) {
        case 1: { // ringtone
          // The permission flags are checked again here, independent of whether the entry was
          // added to the menu.
          if (ringtoneAllowed) {
            setItemAsRingtone(audioIndex, RingtoneManager.TYPE_RINGTONE);
          }
          break;
        }
        case 2: { // notification sound
          if (notificationAllowed) {
            setItemAsRingtone(audioIndex, RingtoneManager.TYPE_NOTIFICATION);
          }
          break;
        }
        case 3: { // alarm sound
          if (alarmAllowed) {
            setItemAsRingtone(audioIndex, RingtoneManager.TYPE_ALARM);
          }
          break;
        }
        // Only cacheable items that are not live streams are downloaded. With a bound cache
        // service the call is direct; otherwise the same request goes as a DOWNLOAD intent with
        // AUTOPLAY true, and startService starts the cache service if needed.
        case 11: { // download and play
          if (localPlaylist != null) {
            AudioItem audioItem = localPlaylist.getItem(audioIndex);
            if (audioItem != null && audioItem.isCacheable() && !audioItem.getSource().isLiveStream()) {
              if (audioCacheService != null) {
                audioCacheService.downloadFile(audioItem.getUri(), false, true);
              }
              else {
                Intent cacheIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD",
                    null, getApplicationContext(), AudioCacheService.class);
                cacheIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI", audioItem.getUri());
                cacheIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", true);
                startService(cacheIntent);
              }
            }
          }
          break;
        }
        // Same as download and play, but AUTOPLAY is false in the intent fallback and the last
        // downloadFile argument is false.
        case 12: { // download only
          if (localPlaylist != null) {
            AudioItem audioItem = localPlaylist.getItem(audioIndex);
            if (audioItem != null && audioItem.isCacheable() && !audioItem.getSource().isLiveStream()) {
              if (audioCacheService != null) {
                audioCacheService.downloadFile(audioItem.getUri(), false, false);
              }
              else {
                Intent cacheIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD",
                    null, getApplicationContext(), AudioCacheService.class);
                cacheIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI", audioItem.getUri());
                cacheIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", false);
                startService(cacheIntent);
              }
            }
          }
          break;
        }
        case 13: {
          // Cancelling needs a bound cache service; unlike download and delete, there is no intent
          // fallback.
          if (localPlaylist != null && audioCacheService != null) {
            AudioItem audioItem = localPlaylist.getItem(audioIndex);
            if (audioItem != null) {
              audioCacheService.cancelDownload(audioItem.getUri());
            }
          }
          break;
        }
        // Groups 14 and 15 share one action and go through the same path as a list item click.
        case 14:
        case 15: { // play
          playTrackAt(audioIndex);
          break;
        }
        case 16: { // pause
          // Pause acts only when the chosen row is the current track of this playlist inside the
          // service; any other row is ignored silently.
          if (audioService != null && localPlaylist != null) {
            boolean playlistIsPlaying = localPlaylist.isSamePlaylist(audioService.getPlaylist());
            if (playlistIsPlaying && localPlaylist.isCurrentIndex(audioIndex)) {
              audioService.refreshState();
              audioService.setResuming(false);
              this.startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
            }
          }
          break;
        }
        case 17: { // stop
          if (audioService != null && localPlaylist != null) {
            boolean playlistIsPlaying = localPlaylist.isSamePlaylist(audioService.getPlaylist());
            if (playlistIsPlaying && localPlaylist.isCurrentIndex(audioIndex)) {
              audioService.refreshState();
              audioService.setResuming(false);
              this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
          }
          break;
        }
        case 18: { // remove from cache
          // For the current track the service position goes back to 0 and its cached progress is
          // cleared; for other rows only cached progress is cleared, which needs the cache
          // service. The list is redrawn only when one of these changes happened.
          if (audioService != null && localPlaylist != null) {
            boolean playlistIsPlaying = localPlaylist.isSamePlaylist(audioService.getPlaylist());
            boolean effectsVisible;
            if (playlistIsPlaying && localPlaylist.isCurrentIndex(audioIndex)) {
              audioService.refreshState();
              audioService.setResuming(false);
              audioService.setPosition(0);
              if (audioCacheService != null) {
                audioCacheService.setItemProgress(localPlaylist.getTrackUri(audioIndex), 0);
              }
              effectsVisible = true;
            }
            else if (audioCacheService != null) {
              audioCacheService.setItemProgress(localPlaylist.getTrackUri(audioIndex), 0);
              effectsVisible = true;
            }
            else {
              effectsVisible = false;
            }
            if (effectsVisible) {
              BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
              if (adapter != null) {
                adapter.notifyDataSetChanged();
              }
            }
          }
          break;
        }
        case 19: { // delete cached file
          if (localPlaylist != null) {
            AudioItem audioItem = localPlaylist.getItem(audioIndex);
            if (audioItem != null) {
              // With no bound cache service the deletion is requested by a DELETE intent, so it
              // works even when the cache service is not connected.
              if (audioCacheService != null) {
                audioCacheService.deleteItem(audioItem.getUri());
              }
              else {
                Intent cacheIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DELETE",
                    null, getApplicationContext(), AudioCacheService.class);
                cacheIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI", audioItem.getUri());
                startService(cacheIntent);
              }
            }
          }
          break;
        }
        case 6: { // track info
          if (localPlaylist != null) {
            AudioItem audioItem = localPlaylist.getItem(audioIndex);
            if (audioItem != null) {
              audioItem.getSource().isLiveStream();
              // The chosen item is recorded before dialog 3 is shown, because onPrepareDialog
              // reads pendingTrackInfoItem to start the metadata load.
              this.pendingTrackInfoItem = audioItem;
              this.showDialog(3);
            }
          }
          break;
        }
        case 4: { // share
          if (shareAllowed) {
            // Builds a per-item share rather than using createShareIntent, which describes the
            // service's current track.
            String shareText =  "";
            Intent shareIntent = null;

            if (localPlaylist != null) {
              AudioItem audioItem = localPlaylist.getItem(audioIndex);
              if (audioItem != null) {
                shareText = formatTrackTitle(audioItem);
                if (shareText.length() == 0) {
                  shareText = this.getString(R.string.listening_to, new Object[] { ThemeUtils.getDisplayTitle(this, themeIndex) });
                }
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
              }
              else {
                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
              }
            }
            else {
              Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }

            if (shareIntent != null) {
              this.startActivity(shareIntent);
            }
          }
          break;
        }
        default: {
          // Unknown groups return super's answer directly, skipping the handled flag below.
          return super.onContextItemSelected(item);
        }
      }
      handled = true;
    }
    else {
      // An INVALID_POSITION item id means the entry is not tied to a row, so it is passed on
      // unchanged.
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  /**
   * Initialize the audio list activity.
   */
  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    this.setContentView(R.layout.audio_list);
    // The control block comes from a ViewStub; setInflatedId(View.NO_ID) lets the inflated layout
    // keep its own ids, so play, pause, prev, next and the indicator boxes can be found by id
    // below.
    ViewStub controlStub = (ViewStub)this.findViewById(R.id.music_controls);
    if (controlStub != null) {
      controlStub.setLayoutResource(R.layout.music_controls);
      controlStub.setInflatedId(View.NO_ID);
      View controlBlock = controlStub.inflate();
      if (controlBlock == null) {
        controlStub.setVisibility(View.GONE);
      }
      else {
        TextView titleView = (TextView)controlBlock.findViewById(R.id.track_title);
        if (titleView != null) {
          // A colour string that fails to parse throws IllegalArgumentException, which is ignored,
          // leaving the layout's colour.
          try {
            int textColor = Color.parseColor("#bebebe");
            titleView.setTextColor(textColor);
          }
          catch (IllegalArgumentException iae) {
          }
        }
      }
    }
    // Buttons are looked up through the activity so the same cached fields serve
    // updatePlayPauseButtons later.
    if (playButton == null) {
      playButton = (ImageButton)this.findViewById(R.id.play);
    }
    if (playButton != null) {
      playButton.setOnClickListener(this);
    }
    if (pauseButton == null) {
      pauseButton = (ImageButton)this.findViewById(R.id.pause);
    }
    if (pauseButton != null) {
      pauseButton.setOnClickListener(this);
    }
    ImageButton btn = (ImageButton)this.findViewById(R.id.prev);
    if (btn != null) {
      btn.setOnClickListener(this);
    }
    btn = (ImageButton)this.findViewById(R.id.next);
    if (btn != null) {
      btn.setOnClickListener(this);
    }
    View box = this.findViewById(R.id.indicator_shuffle_box);
    if (box != null) {
      box.setOnClickListener(this);
    }
    box = this.findViewById(R.id.indicator_repeat_box);
    if (box != null) {
      box.setOnClickListener(this);
    }
    // -1 marks a theme index that has not been resolved yet.
    if (this.themeIndex == -1) {
      this.themeIndex = ThemeUtils.getThemeIndex(this);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      ThemeUtils.setupActionBar(actionBar, false, actionBarThemer.getStyle(this, "classic"));
      ThemeUtils.applyTheme(this, actionBar, this.themeIndex);
    }
    ListView listView = getListView();
    // Register list view to support context menu
    registerForContextMenu(listView);
    // Apply frosted background
    View pane = this.findViewById(R.id.background_frosting);
    if (pane != null) {
      // Each term sits in its own byte, so the sum equals packing the channels: 0x7f000000 +
      // 0x330000 + 0x003300 + 0x000033 = 0x7f333333, a grey with alpha 0x7f, about half opacity.
      int color = /* alpha */ 0x7f000000 +
        /* red */           0x330000 +
        /* green */         0x003300 +
        /* blue */          0x000033;
      pane.setBackgroundColor(color);
    }

    // Restore saved state
    boolean selectedGettingTrackInfo = false;
    // Keys here must match those written in onSaveInstanceState; a saved GettingTrackInfo item
    // means a metadata load was in progress when the old instance went away.
    if (icicle != null) {
      this.showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
      this.lastBadHtml = icicle.getString("LastBad7Html");
      this.pendingTrackInfoItem = (AudioItem)icicle.getParcelable("GettingTrackInfo");
      if (pendingTrackInfoItem != null) {
        selectedGettingTrackInfo = true;
      }
      this.trackInfoTitle = icicle.getString("TrackInfoTitle");
      this.trackInfoAlbum = icicle.getString("TrackInfoAlbum");
      this.trackInfoArtist = icicle.getString("TrackInfoArtist");
      this.trackInfoYear = icicle.getString("TrackInfoYear");
      this.trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");

      this.trackInfoDescription = icicle.getString("TrackInfoDescription");
      this.trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);
      this.statusText = icicle.getString("StatusText");
      if (this.statusText != null) {
        this.setTrackTitle(this.statusText);
      }
      this.refreshInProgress = icicle.getBoolean("StartProgressWhenActionReady");
      this.needRefreshAction = icicle.getBoolean("NeedRefreshAction");

      this.playlistExpandable = icicle.getBoolean("PlaylistIsExpandable");
    }

    // Cleared on every creation, so playback of the first track happens only when requested later
    // in this instance's life.
    listRefreshPending = false;
    // A new load starts only if the manager is not already loading. Expandable playlists are
    // loaded from the cache, with max age 0 when a track info dialog was in progress;
    // non-expandable ones are built directly from the resource arrays and shown at once.
    if (!Audio128788_PlaylistManager.isLoading(this)) {
      playlistExpandable = Playlist.isExpandable(this, R.array.Audio128788_track_types, R.array.Audio128788_track_files);
      if (playlistExpandable) {
        this.needRefreshAction = true;
        loadPlaylist(this.showingTrackInfo || selectedGettingTrackInfo ? 0 : DEFAULT_PLAYLIST_MAX_AGE_MILLISECONDS);
      }
      else {
        localPlaylist = new PlaylistExpander(this).setName("Audio128788" + "/" + "playlist_588046_574534_128788")
          .setResources(this, R.array.Audio128788_track_files,
             R.array.Audio128788_track_titles,
             R.array.Audio128788_track_descriptions,
             R.array.Audio128788_track_types)
          .setLoadMode(PlaylistLoadMode.AUTOMATIC)
          .setPlaylistMode(this.getShuffleMode())
          .setRepeatMode(this.getRepeatMode())
          .setActivityClassName(this.getClass().getName())
          .build();
        updateListView(listView);
      }
    }
    else {
      // A load already under way is not restarted; without saved state the expandable flag and
      // refresh action are computed fresh, otherwise they came from the bundle above.
      if (icicle == null) {
        needRefreshAction = playlistExpandable = Playlist.isExpandable(this, R.array.Audio128788_track_types, R.array.Audio128788_track_files);
      }
      // Checked again, so the spinner appears only if the load is still running at this point.
      if (Audio128788_PlaylistManager.isLoading(this)) {
        showRefreshSpinner();
      }
    }

    // Volume keys control music volume
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // The hooks receive the content layout, found by id after the control stub has been inflated.
    ActivityHooks.onCreate(this,(LinearLayout)this.findViewById(R.id.contentLayout));
    ActivityDecorator.decorate(this);
    // Remember original display setting
    Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    if (display != null) {
      this.displayRotation = display.getRotation();
    }
  }

  /**
   * Build context menu for list.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // The cast assumes the menu was opened on a list row, which registerForContextMenu on the list
    // view provides.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    // Offset the view's position in the list
    int audioIndex = info.position + listOffset;
    if (localPlaylist != null && localPlaylist.isValidIndex(audioIndex)) {
      AudioItem audioItem = localPlaylist.getItem(audioIndex);
      if (audioItem != null) {
        menu.setHeaderTitle(audioItem.getTitle());
        // The raw list position, not the playlist index, is the item id; onContextItemSelected
        // adds listOffset again.
        menu.add(6 /* group */, info.position /* itemId */, 0, R.string.audio_context_menu_track_info);
      }
      else {
        // Without an item the generic title is used and no track info entry is added, but the
        // sound and share entries still appear.
        menu.setHeaderTitle(R.string.audio_context_menu_title);
      }
      // The ringtone entry is hidden on devices without telephony, matching the check in
      // setItemAsRingtone.
      if (ringtoneAllowed && hasPhoneService()) {
        menu.add(1 /* group */, info.position /* itemId */, 0, R.string.audio_context_menu_ringtone);
      }
      if (notificationAllowed) {
        menu.add(2 /* group */, info.position /* itemId */, 0, R.string.audio_context_menu_notification_sound);
      }
      if (alarmAllowed) {
        menu.add(3 /* group */, info.position /* itemId */, 0, R.string.audio_context_menu_alarm_sound);
      }
      if (shareAllowed) {
        menu.add(4 /* group */, info.position /* itemId */, 0, R.string.audio_context_menu_share);
      }
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    // Ids handled here are 0, 2 (track info) and 3 (getting track info); any other id goes to
    // super.
    switch (id) {
      case 0: {
        dialog = DialogFactory.createDialog(this);
        break;
      }
      case 2: { // track info
        // The inflated view is kept in trackInfoView because a managed dialog is created once per
        // id, while onPrepareDialog refills these fields every time it is shown.
        trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.track_info_dialog_title);
        alertDialogBuilder.setView(trackInfoView);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogButtonListener(this));
        alertDialogBuilder.setOnCancelListener(new DialogCancelListener2(this));
        dialog = alertDialogBuilder.create();
        break;
      }
      case 3: { // getting track info
        // Cancelling the busy dialog goes to a listener holding this activity, so an abandoned
        // load can be dropped.
        ProgressDialog busyDialog = new ProgressDialog(this);
        busyDialog.setMessage(this.getString(R.string.getting_track_info));
        busyDialog.setIndeterminate(true);
        busyDialog.setOnCancelListener(new LoadCancelListener2(this));
        dialog = busyDialog;
        break;
      }
      default: {
        dialog = super.onCreateDialog(id);
        break;
      }
    }
    return dialog;
  }

  /**
   * Add menu options.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.audio_list_options_menu, menu);
    // The share provider gets an intent built now, describing the track at menu creation time.
    if (shareMenuEnabled) {
      MenuItem shareItem = menu.findItem(R.id.share);
      if (shareItem != null) {
        ShareActionProvider shareActionProvider = (ShareActionProvider)shareItem.getActionProvider();
        if (shareActionProvider != null) {
          shareActionProvider.setShareHistoryFileName("share_history.xml");
          shareActionProvider.setShareIntent(createShareIntent());
        }
      }
    }
    else {
      menu.removeItem(R.id.share);
    }
    // The default menu is inflated into the same menu after the audio items, so both sets of
    // actions appear together.
    inflater.inflate(R.menu.default_options_menu, menu);
    // The refresh action exists only for expandable playlists; a spinner requested before the menu
    // existed is shown as soon as the item is available.
    if (needRefreshAction) {
      refreshMenuItem = menu.findItem(R.id.refresh);
      if (refreshInProgress) {
        // The spinner was requested before the menu action was ready
        showRefreshSpinner();
      }
    }
    else {
      refreshMenuItem = null;
      menu.removeItem(R.id.refresh);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    ActivityHooks.onDestroy(this);
    super.onDestroy();
    // Cancelling the loader stops a late result from being posted to a destroyed activity.
    if (trackInfoLoader != null) {
      trackInfoLoader.cancel(true);
      trackInfoLoader = null;
    }
    pendingTrackInfoItem = null;
    audioService = null;
    // Dropping both drawables releases the bitmaps held by the album art view.
    if (albumArtView != null) {
      albumArtView.setImageDrawable(null);
      albumArtView.setBackgroundDrawable(null);
      albumArtView = null;
    }
  }

  /**
   * Plays the clicked track.
   */
  @Override
  protected void onListItemClick(ListView l, View view, int position, long id) {
    // Negative indexes are ignored; the position is turned into a playlist index the same way as
    // in the context menu.
    int audioIndex = position + listOffset;
    if (audioIndex >= 0) {
      playTrackAt(audioIndex);
    }
    super.onListItemClick(l, view, position, id);
  }

  /**
   * Forward menu actions.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    switch (item.getItemId()) {
      case R.id.stop: {
        if (audioService != null) {
          this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
        }
        handled = true;
        break;
      }
      case R.id.refresh: {
        this.savePosition();
        this.expandPlaylist();
        handled = true;
        break;
      }
      case R.id.share: {
        this.startActivity(createShareIntent());
        handled = true;
        break;
      }
      // The shuffle items leave handled false, so after the mode change ThemeUtils and super also
      // receive the item.
      case R.id.shuffle_mode_on: {
        this.setShuffleMode(PlaylistMode.SHUFFLE, null);
        handled = false;
        break;
      }
      case R.id.shuffle_mode_off: {
        this.setShuffleMode(PlaylistMode.SEQUENTIAL, null);
        handled = false;
        break;
      }
      case R.id.repeat_mode_off: {
        // Repeat changes need a local playlist; without one the item falls through to ThemeUtils
        // and super.
        if (localPlaylist != null) {
          this.setRepeatMode(RepeatMode.OFF, null);
          handled = true;
        }
        break;
      }
      case R.id.repeat_mode_single: {
        if (localPlaylist != null) {
          this.setRepeatMode(RepeatMode.ONE_TRACK, null);
          handled = true;
        }
        break;
      }
      case R.id.repeat_mode_all: {
        if (localPlaylist != null) {
          this.setRepeatMode(RepeatMode.ALL_TRACKS, null);
          handled = true;
        }
        break;
      }
      case R.id.goto_current_track: {
        if (localPlaylist != null) {
        }
        Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        handled = true;
        break;
      }
      default: {
        break;
      }
    }
    // Items not handled here are offered first to the theme options, then to the base class.
    if (!handled) {
      handled = ThemeUtils.handleOptionsItem(this, item);
    }
    if (!handled) {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onPause()
  {
    ActivityHooks.onPause(this);
    super.onPause();
    // Position is saved on every pause, so updateListView can restore the scroll even if the
    // process is later killed.
    savePosition();
    // Reset here and set in onRetainNonConfigurationInstance, so it is true only when a
    // configuration change has begun since the last pause.
    retainingConfig = false;
  }

  /**
   * Prepare modal dialog before it is viewed.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    // Dialog 2 is filled only while showingTrackInfo is set. Title falls back to a "no title"
    // string; each of the other five groups of heading, line and text is shown only when its
    // string is non-empty and hidden with GONE otherwise.
    if (id == 2) {
      if (showingTrackInfo && trackInfoView != null) {
        TextView titleLabel = (TextView)trackInfoView.findViewById(R.id.title_text);
        if (titleLabel != null) {
          if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
            titleLabel.setText(trackInfoTitle);
          }
          else {
            titleLabel.setText(this.getString(R.string.track_has_no_title));
          }
        }
        View artistHeadingView = trackInfoView.findViewById(R.id.artist_heading);
        View artistBoxView = trackInfoView.findViewById(R.id.artist_line);
        TextView artistView = (TextView)trackInfoView.findViewById(R.id.artist_text);
        if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
          if (artistHeadingView != null) {
            artistHeadingView.setVisibility(View.VISIBLE);
          }
          if (artistBoxView != null) {
            artistBoxView.setVisibility(View.VISIBLE);
          }
          if (artistView != null) {
            artistView.setText(trackInfoArtist);
            artistView.setVisibility(View.VISIBLE);
          }
        }
        else {
          if (artistHeadingView != null) {
            artistHeadingView.setVisibility(View.GONE);
          }
          if (artistBoxView != null) {
            artistBoxView.setVisibility(View.GONE);
          }
          if (artistView != null) {
            artistView.setVisibility(View.GONE);
          }
        }
        View albumHeadingView = trackInfoView.findViewById(R.id.album_heading);
        View albumBoxView = trackInfoView.findViewById(R.id.album_line);
        TextView albumView = (TextView)trackInfoView.findViewById(R.id.album_text);
        if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
          if (albumHeadingView != null) {
            albumHeadingView.setVisibility(View.VISIBLE);
          }
          if (albumBoxView != null) {
            albumBoxView.setVisibility(View.VISIBLE);
          }
          if (albumView != null) {
            albumView.setText(trackInfoAlbum);
            albumView.setVisibility(View.VISIBLE);
          }
        }
        else {
          if (albumHeadingView != null) {
            albumHeadingView.setVisibility(View.GONE);
          }
          if (albumBoxView != null) {
            albumBoxView.setVisibility(View.GONE);
          }
          if (albumView != null) {
            albumView.setVisibility(View.GONE);
          }
        }
        View yearHeadingView = trackInfoView.findViewById(R.id.year_heading);
        View yearBoxView = trackInfoView.findViewById(R.id.year_line);
        TextView yearView = (TextView)trackInfoView.findViewById(R.id.year_text);
        if (trackInfoYear != null && trackInfoYear.length() > 0) {
          if (yearHeadingView != null) {
            yearHeadingView.setVisibility(View.VISIBLE);
          }
          if (yearBoxView != null) {
            yearBoxView.setVisibility(View.VISIBLE);
          }
          if (yearView != null) {
            yearView.setText(trackInfoYear);
            yearView.setVisibility(View.VISIBLE);
          }
        }
        else {
          if (yearHeadingView != null) {
            yearHeadingView.setVisibility(View.GONE);
          }
          if (yearBoxView != null) {
            yearBoxView.setVisibility(View.GONE);
          }
          if (yearView != null) {
            yearView.setVisibility(View.GONE);
          }
        }
        View shoutTrackHeadingView = trackInfoView.findViewById(R.id.shoutcast_heading);
        View shoutTrackBoxView = trackInfoView.findViewById(R.id.shoutcast_line);
        TextView shoutTrackView = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
        if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
          if (shoutTrackHeadingView != null) {
            shoutTrackHeadingView.setVisibility(View.VISIBLE);
          }
          if (shoutTrackBoxView != null) {
            shoutTrackBoxView.setVisibility(View.VISIBLE);
          }
          if (shoutTrackView != null) {
            shoutTrackView.setText(trackInfoShoutcast);
            shoutTrackView.setVisibility(View.VISIBLE);
          }
        }
        else {
          if (shoutTrackHeadingView != null) {
            shoutTrackHeadingView.setVisibility(View.GONE);
          }
          if (shoutTrackBoxView != null) {
            shoutTrackBoxView.setVisibility(View.GONE);
          }
          if (shoutTrackView != null) {
            shoutTrackView.setVisibility(View.GONE);
          }
        }
        View descriptionHeadingView = trackInfoView.findViewById(R.id.description_heading);
        View descriptionBoxView = trackInfoView.findViewById(R.id.description_line);
        TextView descriptionView = (TextView)trackInfoView.findViewById(R.id.description_text);
        if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
          if (descriptionHeadingView != null) {
            descriptionHeadingView.setVisibility(View.VISIBLE);
          }
          if (descriptionBoxView != null) {
            descriptionBoxView.setVisibility(View.VISIBLE);
          }
          if (descriptionView != null) {
            descriptionView.setText(trackInfoDescription);
            descriptionView.setVisibility(View.VISIBLE);

            // Resume reading at the saved scroll position
            ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
              scrollView.post(new ScrollToPositionTask(this, scrollView));
            }
          }
        }
        else {
          if (descriptionHeadingView != null) {
            descriptionHeadingView.setVisibility(View.GONE);
          }
          if (descriptionBoxView != null) {
            descriptionBoxView.setVisibility(View.GONE);
          }
          if (descriptionView != null) {
            descriptionView.setVisibility(View.GONE);
          }
        }
      }
    }
    else if (id == 3) {
      // Dialog 3 starts the metadata load for the pending item; each branch sets trackInfoLoader
      // so onDestroy can cancel it.
      AudioItem audioItem = pendingTrackInfoItem;
      if (audioItem != null) {
        // Live streams read stream metadata through MetadataLoader unless this URL already failed
        // before.
        if (audioItem.getSource().isLiveStream()) {
          // Skip streams whose metadata could not be read last time
          if (isDifferentFromLastHtml(audioItem.getUri())) {
            pendingTrackInfoItem = audioItem;
            TrackLoadListener metadataCallback = new TrackLoadListener(this, audioItem);
            MetadataLoader loader = new MetadataLoader(metadataCallback);
            this.trackInfoLoader = loader;
            loader.execute(new String[] { audioItem.getUri() });
          }
          else {
            // Use empty metadata
            postTrackInfo(audioItem, StreamMetadata.empty());
          }
        }
        else {
          pendingTrackInfoItem = audioItem;
          TrackInfoCallback callbacks = new TrackInfoCallback(this, audioItem);
          // Bundled assets are read through a file descriptor, with the path prefixed by the
          // playlist folder or the fixed name. Example: folder "music" and URI "a.mp3" give
          // "music/a.mp3"; an empty folder gives just "a.mp3".
          if (audioItem.isAsset()) {
            MetadataLoadTask trackInfoLoader2 = new MetadataLoadTask(callbacks);
            this.trackInfoLoader = trackInfoLoader2;
            try {
              String fileSpec = audioItem.getUri();
              String prefix = localPlaylist != null ? localPlaylist.getFolder() : "Audio128788";
              String assetPath = prefix != null && !"".equals(prefix) ? prefix + "/" + fileSpec : fileSpec;
              trackInfoLoader2.execute(new AssetFileDescriptor[] { this.getAssets().openFd(assetPath) });
            }
            catch (IOException ioe) {
              ioe.printStackTrace();
              this.trackInfoLoader = null;
              pendingTrackInfoItem = null;
              if (this.uiHandler != null) {
                this.uiHandler.post(new TrackInfoDialogTask(this, audioItem));
              }
            }
          }
          else {
            // Non-asset, non-live items are read from their URI by StreamInfoLoader with the same
            // callbacks.
            StreamInfoLoader streamInfoLoader = new StreamInfoLoader(callbacks);
            this.trackInfoLoader = streamInfoLoader;
            streamInfoLoader.execute(new String[] { audioItem.getUri() });
          }
        }
      }
      else if (uiHandler != null) {
        // With no pending item, as after a restore without one, an error task is posted instead of
        // starting a load.
        uiHandler.post(new TrackInfoErrorTask(this));
      }
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Marks the checked radio entries from the stored modes each time the menu is prepared, so the
    // menu agrees with the indicators.
    MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
    if (shuffleItem != null) {
      SubMenu shuffleMenu = shuffleItem.getSubMenu();
      if (shuffleMenu != null) {
        int resourceId = this.getShuffleMode() == PlaylistMode.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
        MenuItem selectedItem = shuffleMenu.findItem(resourceId);
        if (selectedItem != null) {
          selectedItem.setChecked(true);
        }
      }
    }
    MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
    if (repeatItem != null) {
      SubMenu repeatMenu = repeatItem.getSubMenu();
      if (repeatMenu != null) {
        RepeatMode mode = this.getRepeatMode();
        int resourceId;
        switch (mode) {
          case OFF: {
            resourceId = R.id.repeat_mode_off;
            break;
          }
          case ONE_TRACK: {
            resourceId = R.id.repeat_mode_single;
            break;
          }
          case ALL_TRACKS: {
            resourceId = R.id.repeat_mode_all;
            break;
          }
          default: {
            resourceId = R.id.repeat_mode_off;
            break;
          }
        }
        MenuItem selectedItem = repeatMenu.findItem(resourceId);
        if (selectedItem != null) {
          selectedItem.setChecked(true);
        }
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Reloads or re-expands an expandable playlist depending on the playlist manager's state.
   */
  @Override
  protected void onRestart()
  {
    super.onRestart();
    // Only expandable playlists react. An EXPANDED status expands again, SAVED reloads the cache
    // with the one-day age, and any other status changes nothing.
    if (this.playlistExpandable) {
      ActivityHooks.onRestart();
      CacheError cacheStatusActivity = Audio128788_PlaylistManager.readStatus(this);
      if (cacheStatusActivity == CacheError.EXPANDED) {
        expandPlaylist();
      }
      else if (cacheStatusActivity == CacheError.SAVED) {
        loadPlaylist(DEFAULT_PLAYLIST_MAX_AGE_MILLISECONDS);
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle icicle) {
    super.onRestoreInstanceState(icicle);
    // The list state is held until onResume applies it once and clears it.
    this.listState = icicle.getParcelable("listState");
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.listState != null) {
      ListView lv = this.getListView();
      lv.onRestoreInstanceState(listState);
      this.listState = null;
    }
    ActivityHooks.onResume(this);
  }

  @Override
  public Object onRetainNonConfigurationInstance()
  {
    // The flag tells lifecycle code that this stop belongs to a configuration change; onPause
    // clears it again.
    this.retainingConfig = true;
    return super.onRetainNonConfigurationInstance();
  }

  /**
   * Saves the list position and the track info state.
   */
  @Override
  public void onSaveInstanceState(Bundle icicle)
  {
    super.onSaveInstanceState(icicle);
    // The list's scroll state goes into the bundle and also into the field, which onResume applies
    // only if the activity is not recreated.
    this.listState = this.getListView().onSaveInstanceState();
    icicle.putParcelable("listState", listState);
    // The pending item is saved only while a load is running, and onCreate treats its presence as
    // a reason to reload the playlist with max age 0.
    if (pendingTrackInfoItem != null) {
      icicle.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
    }
    icicle.putString("LastBad7Html", lastBadHtml);
    icicle.putBoolean("ShowingTrackInfo", showingTrackInfo);
    // The dialog's scroll offset is captured only while it is visible, so a rebuilt dialog resumes
    // where reading stopped.
    if (showingTrackInfo && trackInfoView != null) {
      View scrollView = trackInfoView.findViewById(R.id.scrollview);
      if (scrollView != null) {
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

    // The spinner request is saved so a recreated activity shows it again once the refresh item is
    // ready.
    icicle.putBoolean("StartProgressWhenActionReady", this.refreshInProgress);
    icicle.putBoolean("NeedRefreshAction", this.needRefreshAction);
    icicle.putBoolean("PlaylistIsExpandable", this.playlistExpandable);

    icicle.putString("StatusText", this.statusText);
  }

  /**
   * Binds to the audio service and registers the broadcast receivers.
   */
  @Override
  protected void onStart()
  {
    super.onStart();
    ActivityHooks.onStart(this);
    ThemeUtils.applyActionBarTheme(getSupportActionBar(), themeIndex);
    // The player type is read from preferences on every start, so a change made elsewhere applies
    // after returning.
    this.playerType = PlayerPreferences.getPlayerType(this);
    // The two flags keep a second bindService call from being issued while a binding is pending or
    // in place.
    if (!serviceBound && !serviceBinding) {
      serviceBinding = true;
      Intent audioIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.audio.action.START", null, this, AudioService.class);
      audioIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
      bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
    }
    // The receivers exist only between onStart and onStop; onStop unregisters and nulls them, so
    // each start registers a fresh set.
    if (audioServiceReceiver == null) {
      IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      audioServiceReceiver = new Audio128788AudioServiceReceiver(this);
      if (audioServiceReceiver != null) {
        registerReceiver(audioServiceReceiver, filter);
      }
    }
    if (setRingtoneReceiver == null) {
      IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      setRingtoneReceiver = new Audio128788SetRingtoneReceiver(this);
      if (setRingtoneReceiver != null) {
        registerReceiver(setRingtoneReceiver, filter);
      }
    }
    // Completion of load, save and expand reaches the activity only through this receiver, so
    // results finishing while stopped are not delivered here.
    if (playlistManagerReceiver == null) {
      IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_LOADED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_SAVED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
      filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      playlistManagerReceiver = new Audio128788PlaylistManagerReceiver(this);
      if (playlistManagerReceiver != null) {
        registerReceiver(playlistManagerReceiver, filter);
      }
    }

    // Sync user interface with service state
    updateSeekBar();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Save the expandable playlist unless it is already saved
    if (this.playlistExpandable && !Audio128788_PlaylistManager.isSaving(this)) {
      savePlaylist();
    }
    if (this.loadTask != null) {
      this.loadTask.cancel(true);
      this.loadTask = null;
    }
    // Release the service object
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
    // Views are looked up again after onStart()
    this.trackTitleView = null;
    this.seekBar = null;
    // Remove progress indicator action
    this.hideRefreshSpinner();
    ActivityHooks.onStop(this);
  }

  @Override
  protected void onUserLeaveHint() {
  }
}
