/*
 * Shows a playlist of audio tracks in a list with a play, pause and seek control strip, and drives
 * playback by sending intents to a bound AudioService. Cache actions go to AudioCacheService, and
 * ringtone requests go to SetRingtoneService. The playlist is either built directly from array
 * resources or, when it is expandable, loaded, expanded and saved by Audio129182_PlaylistManager,
 * whose broadcasts arrive through receivers registered in onStart and removed in onStop. A
 * track-info request sets pendingTrackItem and opens dialog 3, which starts a loader;
 * showTrackInfoTask then posts a runnable, and dialog 2 shows the fields that applyTrackInfo
 * fills. Shuffle and repeat modes are stored in a named preferences file and copied into both this
 * activity's playlist and the service's playlist.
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

public class Audio129182
  extends SherlockListActivity
  implements View.OnClickListener
{
  static boolean debug = true;
  /**
   * One static instance shared by every instance of this activity; onCreate uses it to pick the
   * "classic" action bar style.
   */
  private static ActionBarThemer themeHelper = new ActionBarThemer();
  /**
   * Scroll offset of the track-info dialog's scroll view. onSaveInstanceState reads it from the
   * view and stores it under "TrackInfoScrollY", and onCreate restores it with 0 as the default.
   */
  int trackInfoScrollY;
  /**
   * The trackInfo strings feed onPrepareDialog for dialog 2, where each section is shown only when
   * its string is non-empty. applyTrackInfo fills them, and they survive recreation through the
   * saved bundle.
   */
  String trackInfoTitle;
  String trackInfoAlbum;
  String trackInfoArtist;
  String trackInfoYear;
  String trackInfoShoutcast;
  String trackInfoDescription;
  /**
   * Item whose info is being fetched. It is set by context group 6 and by onPrepareDialog, and
   * cleared by showTrackInfoTask and onDestroy. While non-null it is saved as "GettingTrackInfo",
   * and onCreate then treats the lookup as still in progress.
   */
  AudioItem pendingTrackItem;
  /**
   * Cancelled with interruption and cleared in onStop.
   */
  private PlaylistCacheSyncTask loadTask;
  /**
   * The running track-info loader. onDestroy cancels it with interruption so it cannot report to a
   * destroyed activity.
   */
  TrackInfoLoader trackInfoTask;
  /**
   * Inflated once when dialog 2 is created. It is then searched by onPrepareDialog and by
   * onSaveInstanceState, which reads its scroll position.
   */
  private View trackInfoView;
  private Audio129182PlaylistManagerReceiver playlistManagerReceiver;
  boolean isServiceReady;
  /**
   * True while dialog 2 should show track info. It is saved across recreation, and it also makes
   * onCreate load the playlist with a max age of 0.
   */
  boolean showingTrackInfo;
  /**
   * When this is null, every cache action in onContextItemSelected except cancel falls back to
   * starting AudioCacheService with an intent.
   */
  AudioCacheService cacheService;
  /**
   * -1 means the theme is not yet resolved. onCreate looks it up only in that case.
   */
  int themeId = -1;
  /**
   * Declared volatile so that writes from another thread are visible to isNewHtml. It is also
   * saved under "LastBad7Html".
   */
  volatile String lastHtml;
  /**
   * Chooses between loading the playlist through the manager service and building it from
   * resources. It also decides whether onRestart reloads and whether onStop saves.
   */
  private boolean playlistIsExpandable;
  /**
   * Set false on every create. updateListAdapter starts track 0 once when it is true, then clears
   * it.
   */
  boolean pendingAutoPlay;
  private boolean isRetainingConfig;
  /**
   * List scroll state written by onSaveInstanceState. It is applied in onResume rather than
   * onRestoreInstanceState, and then cleared so it is applied only once.
   */
  private Parcelable listState;
  /**
   * The refresh menu item. It is null when the menu has not been created yet or when the refresh
   * action was removed.
   */
  private MenuItem refreshItem;
  /**
   * Records a request to show refresh progress that arrived before the menu item existed.
   * onCreateOptionsMenu replays it, and showRefreshProgress clears it once the spinner is shown.
   */
  private boolean refreshInProgress;
  /**
   * Decides whether onCreateOptionsMenu keeps the refresh item. It is true only when the playlist
   * is expandable.
   */
  private boolean needRefreshAction;
  /**
   * Added to each list row position to get the playlist index, in onListItemClick,
   * onCreateContextMenu and onContextItemSelected.
   */
  private int positionOffset;
  Playlist playlist;
  CacheLoadTask pendingSetTask;
  /**
   * Cached views. onStop nulls seekBar and trackTitleView, so the code reaches them through lazy
   * findViewById lookups.
   */
  SeekBar seekBar;
  TextView currentTimeView;
  private TextView totalTimeView;
  private TextView trackTitleView;
  private ImageView backgroundView;
  private ImageButton playButton;
  private ImageButton pauseButton;
  /**
   * Last title passed to setTrackTitle. It is saved as "StatusText" and put back into the title
   * view on recreate.
   */
  String statusText;
  /**
   * Reloaded from PlayerPreferences in every onStart.
   */
  private PlayerType playerType = PlayerType.STREAM;
  /**
   * A single Toast reused by showToast, so each new message replaces the text of the same toast.
   */
  private Toast toast = null;
  AudioService audioService;
  /**
   * serviceConnected is true after the connection callback, and bindRequested is true from
   * bindService until onStop. onStop unbinds when either one is set.
   */
  boolean serviceConnected = false;
  private boolean bindRequested = false;
  private Audio129182AudioServiceReceiver audioServiceReceiver;
  private Audio129182SetRingtoneReceiver setRingtoneReceiver;
  /**
   * Feature switches that decide which context menu entries are added. onContextItemSelected
   * checks them again before acting.
   */
  private boolean ringtoneEnabled = true;
  private boolean notificationEnabled = true;
  private boolean alarmEnabled = true;
  private boolean shareEnabled = true;
  private boolean shareMenuEnabled = true;
  boolean skipAutoStart = false;
  /**
   * Created while the activity is constructed, so runnables posted to it run on the activity's
   * main thread.
   */
  private final Handler uiHandler = new Handler();
  /**
   * Display rotation recorded at the end of onCreate.
   */
  private int screenRotation = -1;
  private ServiceConnection audioConnection = new PlaybackServiceConnection(this);
  private ServiceConnection cacheConnection = new CacheServiceConnection2(this);
  /**
   * Start and stop on this helper toggle the blinking of the current-time text, which runs through
   * BlinkRunnable2.
   */
  LoadingIndicator controlsHelper = new LoadingIndicator(new BlinkRunnable2(this));
  // Whether the blink runnable shows the current time on its next run.
  boolean blinkVisible;
  /**
   * Posted by updateSeekBar one second later whenever the service is playing.
   */
  Runnable progressUpdater = new ProgressUpdateRunnable(this);
  
  /**
   * Delegates to TimeFormatter. updateSeekBar calls TimeFormatter directly with the same
   * millisecond values.
   */
  static String formatTime(int paramInt)
  {
    return TimeFormatter.format(paramInt);
  }
  
  // Fills the track info fields from the item and, when available, its stream metadata.
  static void applyTrackInfo(Audio129182 paramAudio129182, AudioItem paramAudioItem, StreamMetadata paramStreamMetadata)
  {
    // StreamMetadata.empty() is the value passed when no fetch was made, and it is treated like null.
    // Only real metadata adds the status, listener and bitrate lines.
    if ((paramStreamMetadata != null) && (paramStreamMetadata != StreamMetadata.empty()))
    {
      // The platform line separator joins the title lines and the five status lines, so the text
      // breaks the same way in the dialog's TextView.
      String str = System.getProperty("line.separator");
      // The stream title is appended after a blank line only when it is non-empty. Otherwise the
      // title is just the item's getTitle() value.
      if (paramStreamMetadata.getSongTitle().length() > 0) {
        paramAudio129182.trackInfoTitle = paramAudioItem.getTitle() + str + str + paramStreamMetadata.getSongTitle();
      } else {
        paramAudio129182.trackInfoTitle = paramAudioItem.getTitle();
      }
      // Builds five lines: online or offline (online when getStreamStatus() is non-zero), current
      // and unique listeners, peak listeners, max listeners, and bitrate. Each line uses a format
      // string resource with the metadata's integer values.
      paramAudio129182.trackInfoShoutcast = new StringBuilder().append(paramStreamMetadata.getStreamStatus() != 0 ? paramAudio129182.getString(R.string.metadata_status_online) : paramAudio129182.getString(R.string.metadata_status_offline)).append(str).append(paramAudio129182.getString(R.string.metadata_current_listeners, new Object[] { Integer.valueOf(paramStreamMetadata.getCurrentListeners()), Integer.valueOf(paramStreamMetadata.getUniqueListeners()) })).append(str).append(paramAudio129182.getString(R.string.metadata_peak_listeners, new Object[] { Integer.valueOf(paramStreamMetadata.getPeakListeners()) })).append(str).append(paramAudio129182.getString(R.string.metadata_max_listeners, new Object[] { Integer.valueOf(paramStreamMetadata.getMaxListeners()) })).append(str).append(paramAudio129182.getString(R.string.metadata_bitrate, new Object[] { Integer.valueOf(paramStreamMetadata.getBitrate()) })).toString();
    }
    else
    {
      paramAudio129182.trackInfoTitle = paramAudioItem.getTitle();
      paramAudio129182.trackInfoShoutcast = "";
    }
    // Artist, album and year are always cleared here, so dialog 2 hides those sections for a
    // freshly fetched item.
    paramAudio129182.trackInfoArtist = "";
    paramAudio129182.trackInfoAlbum = "";
    paramAudio129182.trackInfoYear = "";
    paramAudio129182.trackInfoDescription = paramAudioItem.getDescription();
  }
  
  /**
   * True only when the cache service is bound, the key is non-null and non-empty, and the file at
   * the service's getItemPath exists. A null or empty key returns false without asking the
   * service.
   */
  static boolean isCached(Audio129182 paramAudio129182, String paramString)
  {
    return (paramAudio129182.cacheService != null) && (paramString != null) && (paramString.length() > 0) && (new File(paramAudio129182.cacheService.getItemPath(paramString)).exists());
  }
  
  // Hands the given playlist to the service, keeping the service's current track selected.
  static void syncServicePlaylist(Audio129182 paramAudio129182, Playlist paramPlaylist)
  {
    // The service's playlist is re-fetched and compared first. Only when it is not this activity's
    // playlist, and isSamePlaylist() accepts the given one, is the current index carried over.
    if ((paramAudio129182.audioService != null) && (paramPlaylist != null))
    {
      Playlist localPlaylist = paramAudio129182.audioService.getPlaylist();
      if (localPlaylist != null)
      {
        // Called before any comparison between playlists.
        Playlist.ensureInitialized();
        // When the service already holds this activity's playlist, no index is copied, but the
        // player state below is still synced.
        if (!localPlaylist.isIdentical(paramAudio129182.playlist))
        {
          if (!localPlaylist.isSamePlaylist(paramPlaylist)) {
            return;
          }
          int i = localPlaylist.getCurrentIndex();
          // The index from the service's playlist is reused only if it still points at the item
          // the service reports. Otherwise the item is looked up in the new playlist, first by the
          // item and then by its getUri() value. -1 means not found.
          if ((i == -1) || (!AudioItem.isSame(localPlaylist.getItem(i), paramAudio129182.audioService.getCurrentItem())))
          {
            AudioItem localAudioItem = paramAudio129182.audioService.getCurrentItem();
            if (localAudioItem != null)
            {
              i = paramPlaylist.indexOf(localAudioItem);
              if (i == -1) {
                i = paramPlaylist.indexOfUri(localAudioItem.getUri());
              }
            }
            else
            {
              i = -1;
            }
          }
          // isValidIndex rejects the -1 left by a failed lookup, so the given playlist keeps its
          // own current index in that case.
          if (paramPlaylist.isValidIndex(i)) {
            paramPlaylist.setCurrentIndex(i);
          }
        }
        // The given playlist takes the service's player state, so the list shows the same playing
        // or paused state.
        paramPlaylist.setPlayerState(paramAudio129182.audioService.getPlayerState());
      }
      // Even without a service playlist, the given one is handed over and refreshState() is called.
      paramAudio129182.audioService.setPlaylist(paramPlaylist);
      paramAudio129182.audioService.refreshState();
    }
  }
  
  /**
   * Both the blink helper and the time view must exist. The blinking is stopped first so it cannot
   * hide the text again after it is made visible.
   */
  static void showCurrentTime(Audio129182 paramAudio129182)
  {
    if ((paramAudio129182.controlsHelper != null) && (paramAudio129182.currentTimeView != null))
    {
      paramAudio129182.controlsHelper.stop();
      paramAudio129182.currentTimeView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * The seek bar is looked up again when it is missing, because onStop nulls it. Zero progress
   * goes with a "0:00" label.
   */
  static void resetProgress(Audio129182 paramAudio129182)
  {
    if (paramAudio129182.seekBar == null) {
      paramAudio129182.seekBar = ((SeekBar)paramAudio129182.findViewById(R.id.seekbar));
    }
    if (paramAudio129182.seekBar != null) {
      paramAudio129182.seekBar.setProgress(0);
    }
    paramAudio129182.setCurrentTimeText("0:00");
  }
  
  static void startLoadingIndicator(Audio129182 paramAudio129182)
  {
    if (paramAudio129182.controlsHelper != null) {
      paramAudio129182.controlsHelper.start();
    }
  }
  
  /**
   * Both indicators take their modes from the preferences file through getPlaylistMode and
   * getRepeatMode, not from the service.
   */
  static void updateModeIndicators(Audio129182 paramAudio129182)
  {
    paramAudio129182.updateShuffleIndicator(paramAudio129182.getPlaylistMode());
    paramAudio129182.updateRepeatIndicator(paramAudio129182.getRepeatMode());
  }
  
  /**
   * Builds "listening to" text: the title, then the non-empty getArtist(), getAlbum() and getGenre() values in
   * parentheses separated by commas. When isUriShareable() is true, getUri() is appended as well. For example, a
   * title "A" with only getAlbum()="B" gives "A (B)". With an empty title, getUri() is used alone.
   */
  private String buildNowPlayingText(AudioItem paramAudioItem)
  {
    String str1 = "";
    if (paramAudioItem != null)
    {
      str1 = paramAudioItem.getTitle();
      if ((str1 != null) && (str1.length() > 0))
      {
        String str2 = paramAudioItem.getArtist();
        String str3 = paramAudioItem.getAlbum();
        String str4 = paramAudioItem.getGenre();
        boolean bool1 = (str2 != null) && (str2.length() > 0);
        boolean bool2 = (str3 != null) && (str3.length() > 0);
        boolean bool3 = (str4 != null) && (str4.length() > 0);
        if ((bool1) || (bool2) || (bool3))
        {
          str1 = str1 + " (";
          if (bool1)
          {
            str1 = str1 + str2;
            if (bool2) {
              str1 = str1 + ", " + str3;
            }
            if (bool3) {
              str1 = str1 + ", " + str4;
            }
          }
          else if (bool2)
          {
            str1 = str1 + str3;
            if (bool3) {
              str1 = str1 + ", " + str4;
            }
          }
          else if (bool3)
          {
            str1 = str1 + str4;
          }
          str1 = str1 + ")";
        }
        // The URI follows the title and details, separated by a single space.
        if (paramAudioItem.isUriShareable())
        {
          if (str1.length() > 0) {
            str1 = str1 + " ";
          }
          str1 = str1 + paramAudioItem.getUri();
        }
      }
      else
      {
        String str5 = paramAudioItem.getUri();
        if ((str5 == null) || (str5.length() <= 0)) {
          str1 = "";
        } else {
          str1 = paramAudioItem.getUri();
        }
      }
    }
    return getString(R.string.listening_to, new Object[] { str1 });
  }
  
  /**
   * Checks run in this order: external storage is mounted, a playlist exists, the index gives an
   * item, the item is not a live stream, and a ringtone needs phone service. Only then does
   * SetRingtoneService start with the item, the playlist folder and the type. Each failed check
   * shows its own long toast.
   */
  private void setAsRingtone(int index, int type)
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      if (this.playlist != null)
      {
        AudioItem localAudioItem = null;
        if (this.playlist.isValidIndex(index)) {
          localAudioItem = this.playlist.getItem(index);
        }
        if (localAudioItem != null)
        {
          // Items whose getSource().isLiveStream() check is true are refused before any service is started. The
          // message names the requested ringtone type.
          if (localAudioItem.getSource().isLiveStream())
          {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, new Object[] { getRingtoneTypeName(type) }), Toast.LENGTH_LONG).show();
            return;
          }
          // A ringtone is refused on devices without phone service. Notification and alarm
          // sounds are still allowed there.
          if ((!hasPhoneService()) && (type == RingtoneManager.TYPE_RINGTONE)) {
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
          } else {
            // The receiver registered in onStart listens for this service's RINGTONE_SET and ERROR
            // actions.
            startService(new Intent(this, SetRingtoneService.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_ITEM", localAudioItem).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_FOLDER", this.playlist.getFolder()).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_TYPE", type));
          }
        }
        else {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
      }
      else
      {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    }
    else {
      // getRingtoneTypeName throws on any type other than the three RingtoneManager constants,
      // which are the only values the callers here pass.
      Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, new Object[] { getRingtoneTypeName(type) }), Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Asks the playlist manager service to load "Audio129182_playlist.json" with the given max age
   * in milliseconds. onCreate passes one day or 0, and onRestart passes one day. The result comes
   * back as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast.
   */
  private void loadPlaylist(long paramLong)
  {
    Intent localIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.LOAD", null, this, Audio129182_PlaylistManager.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio129182_playlist.json").putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", paramLong);
    startService(localIntent);
  }
  
  /**
   * Creates the adapter on the first call and later only swaps in the current playlist. It then
   * restores the scroll position saved by saveListPosition and, when pendingAutoPlay is set, may
   * start track 0. Nothing happens when the list view is null.
   */
  void updateListAdapter(ListView paramListView)
  {
    if (paramListView != null)
    {
      if (getListAdapter() == null)
      {
        setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio129182));
      }
      else
      {
        PlaylistAdapter localPlaylistAdapter = (PlaylistAdapter)getListAdapter();
        if (localPlaylistAdapter != null) {
          localPlaylistAdapter.setPlaylist(this.playlist);
        }
      }
      SharedPreferences localSharedPreferences = getPreferences(MODE_PRIVATE);
      if (localSharedPreferences != null)
      {
        int i = localSharedPreferences.getInt("listIndex", 0);
        int j = localSharedPreferences.getInt("listTop", 0);
        // For example, saved values listIndex 12 and listTop -30 put row 12 at the top of the
        // list, shifted up by 30 pixels. With no saved values, row 0 goes to the top.
        getListView().setSelectionFromTop(i, j);
      }
      // Autoplay starts only when the service is stopped, or is active on another playlist. The
      // flag is cleared only after the playlist and service both exist, so an earlier call without
      // them leaves the flag for a later call.
      if ((this.pendingAutoPlay) && (this.playlist != null) && (this.audioService != null))
      {
        boolean playlistIsPlaying = this.playlist.isSamePlaylist(this.audioService.getPlaylist());
        if ((this.audioService.isStopped()) || ((this.audioService.isActive()) && (!playlistIsPlaying))) {
          playTrack(0);
        }
        this.pendingAutoPlay = false;
      }
    }
  }
  
  /**
   * The task and pending item are cleared before the result is posted, so a recreation after this
   * point neither saves nor restarts the lookup. The dialog work runs later on the UI thread
   * through PlayTrackRunnable.
   */
  void showTrackInfoTask(AudioItem paramAudioItem, StreamMetadata paramStreamMetadata)
  {
    this.trackInfoTask = null;
    this.pendingTrackItem = null;
    if (this.uiHandler != null) {
      this.uiHandler.post(new PlayTrackRunnable(this, paramAudioItem, paramStreamMetadata));
    }
  }
  
  /**
   * False for null or for a value equal to lastHtml.
   */
  boolean isNewHtml(String paramString)
  {
    return (paramString != null) && (!paramString.equals(this.lastHtml));
  }
  
  /**
   * The list adapter must be set, because the item is read from it. The current index is set
   * before the service receives the playlist, so the service sees the chosen track as current.
   */
  void playTrack(int paramInt)
  {
    if (this.playlist != null) {
      this.playlist.setCurrentIndex(paramInt);
    }
    AudioItem localAudioItem = (AudioItem)getListAdapter().getItem(paramInt);
    if ((localAudioItem != null) && (this.audioService != null))
    {
      this.audioService.setPlaylist(this.playlist);
      this.audioService.refreshState();
      this.audioService.setResuming(false);
      // The play intent targets the bound service's own class and action, with the row index in
      // TRACK_INDEX.
      Intent localIntent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
      localIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", paramInt);
      startService(localIntent);
      // Clearing the cached title view makes the next updateSeekBar call setTrackTitle with the
      // service's title.
      this.trackTitleView = null;
      // bindRequested stops onStart from issuing a second
      // bind before the connection callback arrives.
      if (!this.serviceConnected)
      {
        this.bindRequested = true;
        // Binding with the same play intent connects to the service that was just started.
        bindService(localIntent, this.audioConnection, Context.BIND_AUTO_CREATE);
      }
      else
      {
        // When already connected, the seek bar and the buttons refresh at once.
        updateSeekBar();
      }
    }
  }
  
  private boolean hasPhoneService()
  {
    // "phone" is Context.TELEPHONY_SERVICE.
    TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService("phone");
    // A missing TelephonyManager counts as a phone, so ringtone options stay enabled. Only a
    // reported phone type of PHONE_TYPE_NONE disables them.
    return (localTelephonyManager == null) || (localTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
  }
  
  /**
   * Uses the service's now-playing text when it reports hasTrack() true, otherwise the playlist's current
   * item. Falls back to the theme name so the shared text is never empty.
   */
  private Intent createShareIntent()
  {
    String str1 = "";
    if ((this.audioService != null) && (this.audioService.hasTrack()))
    {
      String str2 = this.audioService.getTrackTitle();
      // A title equal to the no_track string counts as no title, so only the URI (if shareable) or
      // the fallback text is used.
      if ((str2 != null) && (str2.length() > 0) && (!str2.equals(getString(R.string.no_track)))) {
        str1 = getString(R.string.listening_to, new Object[] { str2 });
      }
      AudioItem localAudioItem = this.audioService.getCurrentItem();
      if ((localAudioItem != null) && (localAudioItem.isUriShareable()))
      {
        if (str1.length() > 0) {
          str1 = str1 + " ";
        }
        str1 = str1 + localAudioItem.getUri();
      }
    }
    else if ((this.playlist != null) && (this.playlist.getCurrentIndex() != -1))
    {
      str1 = buildNowPlayingText(this.playlist.getCurrentItem());
    }
    if (str1.length() == 0) {
      // When neither source gave text, the share text names the theme's display title.
      str1 = getString(R.string.listening_to, new Object[] { ThemeUtils.getDisplayTitle(this, this.themeId) });
    }
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.TEXT", str1);
    return localIntent;
  }
  
  /**
   * When the refresh item exists, its action view becomes the indeterminate progress layout and
   * the pending flag is cleared. Otherwise the request is kept in refreshInProgress until
   * onCreateOptionsMenu finds the item.
   */
  private void showRefreshProgress()
  {
    if (this.refreshItem != null)
    {
      this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
      this.refreshInProgress = false;
    }
    else
    {
      this.refreshInProgress = true;
    }
  }
  
  /**
   * Removes the spinner when the item exists, and always drops any pending request. onStop calls
   * it, so a spinner never survives a stop.
   */
  final void hideRefreshProgress()
  {
    if (this.refreshItem != null) {
      this.refreshItem.setActionView(null);
    }
    this.refreshInProgress = false;
  }
  
  /**
   * The seek bar is enabled only when the service plays this activity's playlist. With a track,
   * the bar's max is the duration and its progress is the position. For example, duration 185000
   * and position 61000 give max 185000 and progress 61000, with both labels formatted by
   * TimeFormatter. A value of -1 from the service shows as 0 with "0:00".
   */
  final void updateSeekBar()
  {
    this.seekBar = ((SeekBar)findViewById(R.id.seekbar));
    if (this.seekBar != null) {
      if ((this.audioService != null) && (isPlayingPlaylist()))
      {
        this.seekBar.setEnabled(true);
        if (this.audioService.hasTrack())
        {
          this.seekBar.setMax(this.audioService.getDuration());
          if (this.trackTitleView == null) {
            setTrackTitle(this.audioService.getTrackTitle());
          }
          int i = this.audioService.getPosition();
          if (i != -1)
          {
            this.seekBar.setProgress(i);
            setCurrentTimeText(TimeFormatter.format(i));
          }
          else
          {
            this.seekBar.setProgress(0);
            setCurrentTimeText("0:00");
          }
          int duration = this.audioService.getDuration();
          if (duration != -1) {
            setTotalTimeText(TimeFormatter.format(duration));
          } else {
            setTotalTimeText("0:00");
          }
          if (this.audioService.isPlaying()) {
            // The next progress update is scheduled only while the service is playing, so a paused
            // track's bar stays still.
            this.seekBar.postDelayed(this.progressUpdater, 1000L);
          }
        }
        else
        {
          this.seekBar.setProgress(0);
        }
        // A new listener is attached on every call and replaces the previous one.
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        updatePlayPauseButtons(this.audioService.isPlaying());
      }
      else
      {
        // A disabled bar keeps the user from seeking a track of another playlist the service may
        // be playing.
        this.seekBar.setEnabled(false);
      }
    }
  }
  
  /**
   * The title is stored in statusText even when no view is found, so it can still be saved and
   * restored.
   */
  final void setTrackTitle(String paramString)
  {
    this.statusText = paramString;
    if (this.trackTitleView == null) {
      this.trackTitleView = ((TextView)findViewById(R.id.track_title));
    }
    if (this.trackTitleView != null) {
      this.trackTitleView.setText(paramString);
    }
  }
  
  private void setTotalTimeText(String paramString)
  {
    if (this.totalTimeView == null) {
      this.totalTimeView = ((TextView)findViewById(R.id.time_total));
    }
    if (this.totalTimeView != null) {
      this.totalTimeView.setText(paramString);
    }
  }
  
  final void setCurrentTimeText(String paramString)
  {
    if (this.currentTimeView == null) {
      this.currentTimeView = ((TextView)findViewById(R.id.time_current));
    }
    if (this.currentTimeView != null) {
      this.currentTimeView.setText(paramString);
    }
  }
  
  /**
   * Reads "PLAYLIST_MODE" from the shared
   * "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity" preferences, with
   * SEQUENTIAL as the default. PlaylistMode.valueOf either returns a constant or throws
   * IllegalArgumentException, so the playlist and service fallbacks run only when no preferences
   * object is returned.
   */
  final PlaylistMode getPlaylistMode()
  {
    PlaylistMode localPlaylistMode = null;
    SharedPreferences localSharedPreferences = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (localSharedPreferences != null) {
      localPlaylistMode = PlaylistMode.valueOf(localSharedPreferences.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
    }
    if (localPlaylistMode == null) {
      if (this.playlist != null) {
        localPlaylistMode = this.playlist.getPlaylistMode();
      } else if (this.audioService != null) {
        localPlaylistMode = this.audioService.getPlaylistMode();
      } else {
        localPlaylistMode = PlaylistMode.SEQUENTIAL;
      }
    }
    return localPlaylistMode;
  }
  
  /**
   * Same scheme as getPlaylistMode, using key "REPEAT_MODE" with OFF as the default. The playlist
   * and service fallbacks apply only when no preferences object is returned.
   */
  final RepeatMode getRepeatMode()
  {
    RepeatMode localRepeatMode = null;
    SharedPreferences localSharedPreferences = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (localSharedPreferences != null) {
      localRepeatMode = RepeatMode.valueOf(localSharedPreferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }
    if (localRepeatMode == null) {
      if (this.playlist != null) {
        localRepeatMode = this.playlist.getRepeatMode();
      } else if (this.audioService != null) {
        localRepeatMode = this.audioService.getRepeatMode();
      } else {
        localRepeatMode = RepeatMode.OFF;
      }
    }
    return localRepeatMode;
  }
  
  /**
   * SHUFFLE shows the "on" drawable, and every other mode shows "off". Nothing happens when the
   * indicator view is missing.
   */
  private void updateShuffleIndicator(PlaylistMode paramPlaylistMode)
  {
    ImageView localImageView = (ImageView)findViewById(R.id.indicator_shuffle);
    if (localImageView != null) {
      switch (paramPlaylistMode)
      {
      case SEQUENTIAL: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
        break;
      case SHUFFLE: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
        break;
      default: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
      }
    }
  }
  
  /**
   * The mode is applied to both playlists. The service's playlist is reshuffled only when its isCopyOf()
   * check against this activity's playlist fails, so a shared playlist is not shuffled twice.
   */
  private void setPlaylistMode(PlaylistMode paramPlaylistMode, String paramString)
  {
    if (this.playlist != null)
    {
      this.playlist.setPlaylistMode(paramPlaylistMode);
      if (paramPlaylistMode == PlaylistMode.SHUFFLE) {
        this.playlist.shuffle();
      }
    }
    Playlist localPlaylist = null;
    if (this.audioService != null) {
      localPlaylist = this.audioService.getPlaylist();
    }
    if (localPlaylist != null)
    {
      localPlaylist.setPlaylistMode(paramPlaylistMode);
      if (paramPlaylistMode == PlaylistMode.SHUFFLE) {
        if (this.playlist != null ? !localPlaylist.isCopyOf(this.playlist) : true) {
          localPlaylist.shuffle();
        }
      }
    }
    updateShuffleIndicator(paramPlaylistMode);
    // commit() writes the mode synchronously, so an immediate getPlaylistMode, for example the
    // next shuffle click, reads the new value.
    SharedPreferences localSharedPreferences = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putString("PLAYLIST_MODE", paramPlaylistMode.name());
        localEditor.commit();
      }
    }
    // Click handlers pass a message, and the options menu passes null, so a menu change is silent.
    if ((paramString != null) && (paramString.length() > 0)) {
      showToast(paramString);
    }
  }
  
  /**
   * OFF and unknown values show the "off" drawable, ONE_TRACK shows "one" and ALL_TRACKS shows
   * "all".
   */
  private void updateRepeatIndicator(RepeatMode paramRepeatMode)
  {
    ImageView localImageView = (ImageView)findViewById(R.id.indicator_repeat);
    if (localImageView != null) {
      switch (paramRepeatMode)
      {
      case OFF: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
        break;
      case ONE_TRACK: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
        break;
      case ALL_TRACKS: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
        break;
      default: 
        localImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
      }
    }
  }
  
  /**
   * The mode goes to the service and the playlist separately; unlike setPlaylistMode, the service
   * is told directly and not through its playlist. It is then stored under "REPEAT_MODE" and
   * toasted when a message is given.
   */
  private void setRepeatMode(RepeatMode paramRepeatMode, String paramString)
  {
    if (this.audioService != null) {
      this.audioService.setRepeatMode(paramRepeatMode);
    }
    if (this.playlist != null) {
      this.playlist.setRepeatMode(paramRepeatMode);
    }
    updateRepeatIndicator(paramRepeatMode);
    SharedPreferences localSharedPreferences = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity", MODE_PRIVATE);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putString("REPEAT_MODE", paramRepeatMode.name());
        localEditor.commit();
      }
    }
    if ((paramString != null) && (paramString.length() > 0)) {
      showToast(paramString);
    }
  }
  
  /**
   * Pause is shown only when the caller reports playing and the service holds this playlist. In
   * every other case play is shown, so another playlist's playback shows play here.
   */
  void updatePlayPauseButtons(boolean paramBoolean)
  {
    int i = ((paramBoolean) && (isPlayingPlaylist())) ? 1 : 0;
    if (this.playButton == null) {
      this.playButton = ((ImageButton)findViewById(R.id.play));
    }
    if (this.playButton != null) {
      if (i != 0) {
        // Exactly one of play and pause is
        // visible at any time.
        this.playButton.setVisibility(View.GONE);
      } else {
        this.playButton.setVisibility(View.VISIBLE);
      }
    }
    if (this.pauseButton == null) {
      this.pauseButton = ((ImageButton)findViewById(R.id.pause));
    }
    if (this.pauseButton != null) {
      if (i != 0) {
        this.pauseButton.setVisibility(View.VISIBLE);
      } else {
        this.pauseButton.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * False when either the service or the playlist is missing, and otherwise decided by
   * isSamePlaylist against the service's playlist.
   */
  final boolean isPlayingPlaylist()
  {
    return (this.audioService != null) && (this.playlist != null) && (this.playlist.isSamePlaylist(this.audioService.getPlaylist()));
  }
  
  /**
   * The playlist is handed over through the manager's static setCurrentPlaylist before the service
   * starts, because the SAVE intent carries only the file name.
   */
  final void savePlaylist()
  {
    Intent localIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.SAVE", null, this, Audio129182_PlaylistManager.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio129182_playlist.json");
    Audio129182_PlaylistManager.setCurrentPlaylist(this.playlist);
    startService(localIntent);
  }
  
  /**
   * Builds an empty named playlist with the current modes, unlike onCreate's build, which also
   * takes the track resources. It then sends the four resource array ids to the manager's EXPAND
   * action with SAVE_AFTER_EXPANDING true and shows the refresh spinner. When the build fails, a
   * toast appears and the list is rebound to the existing playlist.
   */
  final void expandPlaylist()
  {
    Intent localIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio129182_PlaylistManager.class);
    PlaylistExpander localPlaylistExpander = new PlaylistExpander(this);
    Playlist localPlaylist = localPlaylistExpander.setName("Audio129182/playlist_588046_574534_129182").setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlaylistMode(getPlaylistMode()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
    if (localPlaylist != null)
    {
      Audio129182_PlaylistManager.setCurrentPlaylist(localPlaylist);
      localIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", R.array.Audio129182_track_files).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio129182_track_titles).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio129182_track_descriptions).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio129182_track_types).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", "Audio129182_playlist.json").putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
      startService(localIntent);
      showRefreshProgress();
    }
    else
    {
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
      updateListAdapter(getListView());
    }
  }
  
  /**
   * Stores the first visible row and the pixel top of the first child, which is negative when that
   * row is partly scrolled off. updateListAdapter feeds both to setSelectionFromTop. Player state
   * and current track are stored only when a playlist exists.
   */
  private void saveListPosition()
  {
    int i = getListView().getFirstVisiblePosition();
    View localView = getListView().getChildAt(0);
    int j = localView == null ? 0 : localView.getTop();
    SharedPreferences localSharedPreferences = getPreferences(MODE_PRIVATE);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putInt("listIndex", i);
        localEditor.putInt("listTop", j);
        if (this.playlist != null)
        {
          localEditor.putString("playerState", this.playlist.getPlayerState().name());
          localEditor.putInt("currentTrack", this.playlist.getCurrentIndex());
        }
        localEditor.commit();
      }
    }
  }
  
  /**
   * Null or empty messages are ignored. Otherwise the shared short toast is created on first use,
   * given the new text and shown.
   */
  private void showToast(String paramString)
  {
    if ((paramString != null) && (paramString.length() > 0))
    {
      if (this.toast == null) {
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      if (this.toast != null)
      {
        this.toast.setText(paramString);
        this.toast.show();
      }
    }
  }
  
  /**
   * Maps the three RingtoneManager types to their display strings and throws
   * IllegalArgumentException for any other value.
   */
  private String getRingtoneTypeName(int type)
  {
    String str = "";
    switch (type)
    {
    case RingtoneManager.TYPE_RINGTONE: 
      str = getString(R.string.ringtone);
      break;
    case RingtoneManager.TYPE_NOTIFICATION: 
      str = getString(R.string.notification_sound);
      break;
    case RingtoneManager.TYPE_ALARM: 
      str = getString(R.string.alarm_sound);
      break;
    default: 
      throw new IllegalArgumentException("Invalid type: " + type);
    }
    return str;
  }
  
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  /**
   * ActivityHooks runs before super, because super's back handling may finish the activity.
   */
  public void onBackPressed()
  {
    ActivityHooks.onBackPressed(this);
    super.onBackPressed();
  }
  
  /**
   * Play hands this playlist to the service and sends the play action with the current index (0
   * without a playlist) and player type 0. Previous and next go to the service only when it plays
   * this playlist; otherwise they only move this playlist's current index and redraw the rows. The
   * repeat box cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF.
   */
  public void onClick(View paramView)
  {
    if (paramView == null) {
      return;
    }
    int viewId = paramView.getId();
    if (viewId == R.id.play)
    {
      if (this.audioService != null)
      {
        this.audioService.setPlaylist(this.playlist);
        this.audioService.refreshState();
        Intent localIntent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass()).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", this.playlist != null ? this.playlist.getCurrentIndex() : 0).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
        startService(localIntent);
      }
    }
    else if (viewId == R.id.pause)
    {
      if (this.audioService != null) {
        startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
      }
    }
    else if (viewId == R.id.stop)
    {
      if (this.audioService != null) {
        startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
      }
    }
    else if (viewId == R.id.prev)
    {
      if (isPlayingPlaylist())
      {
        startService(new Intent(this.audioService.getPreviousAction(), null, this, this.audioService.getClass()));
      }
      else if (this.playlist != null)
      {
        this.playlist.previous();
        BaseAdapter localBaseAdapter2 = (BaseAdapter)getListAdapter();
        if (localBaseAdapter2 != null) {
          localBaseAdapter2.notifyDataSetChanged();
        }
      }
      else
      {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    }
    else if (viewId == R.id.next)
    {
      if (isPlayingPlaylist())
      {
        startService(new Intent(this.audioService.getNextAction(), null, this, this.audioService.getClass()));
      }
      else if (this.playlist != null)
      {
        this.playlist.next(TrackAdvance.MANUAL);
        BaseAdapter localBaseAdapter1 = (BaseAdapter)getListAdapter();
        if (localBaseAdapter1 != null) {
          localBaseAdapter1.notifyDataSetChanged();
        }
      }
      else
      {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    }
    else if (viewId == R.id.indicator_shuffle_box)
    {
      if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
        setPlaylistMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
      } else {
        setPlaylistMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
      }
    }
    else if (viewId == R.id.indicator_repeat_box)
    {
      RepeatMode localRepeatMode = getRepeatMode();
      switch (localRepeatMode)
      {
      case OFF: 
        setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
        break;
      case ONE_TRACK: 
        setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
        break;
      case ALL_TRACKS: 
        setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
        break;
      default: 
        break;
      }
    }
  }
  
  /**
   * The menu item id carries the raw list row position, and the group id picks the action. The
   * offset is added here, mirroring onCreateContextMenu, which adds the same raw position. An id
   * of -1 goes straight to super.
   */
  public boolean onContextItemSelected(android.view.MenuItem paramMenuItem)
  {
    boolean bool = true;
    int i = paramMenuItem.getItemId();
    if (i != -1) {
      i += this.positionOffset;
    } else {
      return super.onContextItemSelected(paramMenuItem);
    }
    int groupId = paramMenuItem.getGroupId();
    switch (groupId)
    {
    // Groups 1 to 3 check their feature flag again before calling setAsRingtone with the matching
    // RingtoneManager type.
    case 1: 
      if (this.ringtoneEnabled) {
        setAsRingtone(i, RingtoneManager.TYPE_RINGTONE);
      }
      break;
    case 2: 
      if (this.notificationEnabled) {
        setAsRingtone(i, RingtoneManager.TYPE_NOTIFICATION);
      }
      break;
    case 3: 
      if (this.alarmEnabled) {
        setAsRingtone(i, RingtoneManager.TYPE_ALARM);
      }
      break;
    // Sharing a row builds the text from that row's item, not the current track, and starts the
    // send intent directly without a chooser.
    case 4: 
      if (this.shareEnabled)
      {
        Intent localIntent1 = null;
        if (this.playlist != null)
        {
          AudioItem localAudioItem = this.playlist.getItem(i);
          if (localAudioItem != null)
          {
            String str = buildNowPlayingText(localAudioItem);
            if (str.length() == 0) {
              str = getString(R.string.listening_to, new Object[] { ThemeUtils.getDisplayTitle(this, this.themeId) });
            }
            localIntent1 = new Intent("android.intent.action.SEND");
            localIntent1.setType("text/plain");
            localIntent1.putExtra("android.intent.extra.TEXT", str);
          }
          else
          {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
          }
        }
        else
        {
          Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
        if (localIntent1 != null) {
          startActivity(localIntent1);
        }
      }
      break;
    // Stores the item and opens dialog 3, whose onPrepareDialog starts the metadata lookup for
    // pendingTrackItem.
    case 6: 
      if (this.playlist != null)
      {
        AudioItem localAudioItem = this.playlist.getItem(i);
        if (localAudioItem != null)
        {
          localAudioItem.getSource().isLiveStream();
          this.pendingTrackItem = localAudioItem;
          showDialog(3);
        }
      }
      break;
    // Group 11 downloads with autoplay and group 12 without it. In both, the last downloadFile
    // argument and the AUTOPLAY extra have the same value. Only cacheable items that are not live
    // streams are downloaded.
    case 11: 
      if (this.playlist != null)
      {
        AudioItem localAudioItem = this.playlist.getItem(i);
        if ((localAudioItem != null) && (localAudioItem.isCacheable()) && (!localAudioItem.getSource().isLiveStream())) {
          if (this.cacheService != null)
          {
            this.cacheService.downloadFile(localAudioItem.getUri(), false, true);
          }
          else
          {
            Intent localIntent2 = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI", localAudioItem.getUri()).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", true);
            startService(localIntent2);
          }
        }
      }
      break;
    case 12: 
      if (this.playlist != null)
      {
        AudioItem localAudioItem = this.playlist.getItem(i);
        if ((localAudioItem != null) && (localAudioItem.isCacheable()) && (!localAudioItem.getSource().isLiveStream())) {
          if (this.cacheService != null)
          {
            this.cacheService.downloadFile(localAudioItem.getUri(), false, false);
          }
          else
          {
            Intent localIntent3 = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI", localAudioItem.getUri()).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", false);
            startService(localIntent3);
          }
        }
      }
      break;
    // Cancelling needs the bound cache service and has no intent fallback.
    case 13: 
      if ((this.playlist != null) && (this.cacheService != null))
      {
        AudioItem localAudioItem = this.playlist.getItem(i);
        if (localAudioItem != null) {
          this.cacheService.cancelDownload(localAudioItem.getUri());
        }
      }
      break;
    // Groups 14 and 15 both start the chosen row through playTrack.
    case 14: 
      playTrack(i);
      break;
    case 15: 
      playTrack(i);
      break;
    case 16: 
      // Pause (16) and stop (17) act only when the row is in the playlist the service holds and
      // the isCurrentIndex(i) check passes. Otherwise the service is left alone.
      if ((this.audioService != null) && (this.playlist != null) && (this.playlist.isSamePlaylist(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(i)))
      {
        this.audioService.refreshState();
        this.audioService.setResuming(false);
        startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
      }
      break;
    case 17: 
      if ((this.audioService != null) && (this.playlist != null) && (this.playlist.isSamePlaylist(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(i)))
      {
        this.audioService.refreshState();
        this.audioService.setResuming(false);
        startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
      }
      break;
    // Resets the stored progress of the row's track to 0. When that row is the service's current
    // track, the service position is also set to 0. The rows redraw only when something was reset,
    // and without a cache service a non-current row changes nothing.
    case 18: 
      if ((this.audioService != null) && (this.playlist != null))
      {
        int k;
        if ((this.playlist.isSamePlaylist(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(i)))
        {
          this.audioService.refreshState();
          this.audioService.setResuming(false);
          this.audioService.setPosition(0);
          if (this.cacheService != null) {
            this.cacheService.setItemProgress(this.playlist.getTrackUri(i), 0);
          }
          k = 1;
        }
        else if (this.cacheService != null)
        {
          this.cacheService.setItemProgress(this.playlist.getTrackUri(i), 0);
          k = 1;
        }
        else
        {
          k = 0;
        }
        if (k != 0)
        {
          BaseAdapter localBaseAdapter3 = (BaseAdapter)getListAdapter();
          if (localBaseAdapter3 != null) {
            localBaseAdapter3.notifyDataSetChanged();
          }
        }
      }
      break;
    // Deletes the row's cached file, through the bound service or else through a DELETE intent
    // carrying the URI.
    case 19: 
      if (this.playlist != null)
      {
        AudioItem localAudioItem = this.playlist.getItem(i);
        if (localAudioItem != null) {
          if (this.cacheService != null)
          {
            this.cacheService.deleteItem(localAudioItem.getUri());
          }
          else
          {
            Intent localIntent4 = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI", localAudioItem.getUri());
            startService(localIntent4);
          }
        }
      }
      break;
    default: 
      return super.onContextItemSelected(paramMenuItem);
    }
    return bool;
  }
  
  /**
   * Inflates the control strip, wires the buttons, applies the theme, restores saved state, and
   * then gets the playlist. When the manager is idle, an expandable playlist is requested from the
   * manager and any other playlist is built from resources at once. When the manager is busy, only
   * the flags are set and progress is shown during an expansion.
   */
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.audio_list);
    ViewStub localViewStub = (ViewStub)findViewById(R.id.music_controls);
    if (localViewStub != null)
    {
      localViewStub.setLayoutResource(R.layout.music_controls);
      // With NO_ID the inflated layout keeps its own root id instead of taking one from the stub.
      localViewStub.setInflatedId(View.NO_ID);
      View localView = localViewStub.inflate();
      if (localView == null)
      {
        localViewStub.setVisibility(View.GONE);
      }
      else
      {
        TextView localTextView = (TextView)localView.findViewById(R.id.track_title);
        if (localTextView != null) {
          try
          {
            // parseColor throws IllegalArgumentException on a malformed string, and the title then
            // keeps its default color.
            localTextView.setTextColor(Color.parseColor("#bebebe"));
          }
          catch (IllegalArgumentException localIllegalArgumentException) {}
        }
      }
    }
    if (this.playButton == null) {
      this.playButton = ((ImageButton)findViewById(R.id.play));
    }
    if (this.playButton != null) {
      this.playButton.setOnClickListener(this);
    }
    if (this.pauseButton == null) {
      this.pauseButton = ((ImageButton)findViewById(R.id.pause));
    }
    if (this.pauseButton != null) {
      this.pauseButton.setOnClickListener(this);
    }
    ImageButton localImageButton1 = (ImageButton)findViewById(R.id.prev);
    if (localImageButton1 != null) {
      localImageButton1.setOnClickListener(this);
    }
    ImageButton localImageButton2 = (ImageButton)findViewById(R.id.next);
    if (localImageButton2 != null) {
      localImageButton2.setOnClickListener(this);
    }
    View localView1 = findViewById(R.id.indicator_shuffle_box);
    if (localView1 != null) {
      localView1.setOnClickListener(this);
    }
    View localView2 = findViewById(R.id.indicator_repeat_box);
    if (localView2 != null) {
      localView2.setOnClickListener(this);
    }
    if (this.themeId == -1) {
      this.themeId = ThemeUtils.getThemeIndex(this);
    }
    ActionBar localActionBar = getSupportActionBar();
    if (localActionBar != null)
    {
      ThemeUtils.setupActionBar(localActionBar, false, themeHelper.getStyle(this, "classic"));
      ThemeUtils.applyTheme(this, localActionBar, this.themeId);
    }
    ListView localListView = getListView();
    registerForContextMenu(localListView);
    View localView3 = findViewById(R.id.background_frosting);
    if (localView3 != null) {
      localView3.setBackgroundColor(2134061875);
    }
    boolean bool = false;
    if (paramBundle != null)
    {
      this.showingTrackInfo = paramBundle.getBoolean("ShowingTrackInfo");
      this.lastHtml = paramBundle.getString("LastBad7Html");
      this.pendingTrackItem = ((AudioItem)paramBundle.getParcelable("GettingTrackInfo"));
      // A restored pending lookup counts as an open dialog, so the playlist load below uses a max
      // age of 0.
      if (this.pendingTrackItem != null) {
        bool = true;
      } else {
        bool = this.showingTrackInfo;
      }
      this.trackInfoTitle = paramBundle.getString("TrackInfoTitle");
      this.trackInfoAlbum = paramBundle.getString("TrackInfoAlbum");
      this.trackInfoArtist = paramBundle.getString("TrackInfoArtist");
      this.trackInfoYear = paramBundle.getString("TrackInfoYear");
      this.trackInfoShoutcast = paramBundle.getString("TrackInfoShoutcast");
      this.trackInfoDescription = paramBundle.getString("TrackInfoDescription");
      this.trackInfoScrollY = paramBundle.getInt("TrackInfoScrollY", 0);
      this.statusText = paramBundle.getString("StatusText");
      if (this.statusText != null) {
        setTrackTitle(this.statusText);
      }
      // The refresh spinner request, the refresh action and the expandable flag are restored so
      // the menu matches the state before recreation.
      this.refreshInProgress = paramBundle.getBoolean("StartProgressWhenActionReady");
      this.needRefreshAction = paramBundle.getBoolean("NeedRefreshAction");
      this.playlistIsExpandable = paramBundle.getBoolean("PlaylistIsExpandable");
    }
    this.pendingAutoPlay = false;
    if (!Audio129182_PlaylistManager.isLoading(this))
    {
      this.playlistIsExpandable = Playlist.isExpandable(this, R.array.Audio129182_track_types, R.array.Audio129182_track_files);
      if (this.playlistIsExpandable)
      {
        this.needRefreshAction = true;
        // The max age is one day. When the track info dialog was showing or a lookup
        // was pending, the age is 0, so the load never rests on a cached copy by age.
        loadPlaylist((!this.showingTrackInfo) && (!bool) ? DateUtils.DAY_IN_MILLIS : 0L);
      }
      else
      {
        PlaylistExpander localPlaylistExpander = new PlaylistExpander(this);
        this.playlist = localPlaylistExpander.setName("Audio129182/playlist_588046_574534_129182").setResources(this, R.array.Audio129182_track_files, R.array.Audio129182_track_titles, R.array.Audio129182_track_descriptions, R.array.Audio129182_track_types).setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlaylistMode(getPlaylistMode()).setRepeatMode(getRepeatMode()).setActivityClassName(getClass().getName()).build();
        // The adapter is bound at once, because a playlist built from resources needs no broadcast
        // from the manager.
        updateListAdapter(localListView);
      }
    }
    else
    {
      if (paramBundle == null) {
        // On a fresh start during a load, both flags are recomputed from the resources. When a
        // bundle exists, its restored values are kept.
        this.needRefreshAction = (this.playlistIsExpandable = Playlist.isExpandable(this, R.array.Audio129182_track_types, R.array.Audio129182_track_files));
      }
      if (Audio129182_PlaylistManager.isExpanding(this)) {
        showRefreshProgress();
      }
    }
    // The hardware volume keys adjust music volume on
    // this screen.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    ActivityHooks.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));
    ActivityDecorator.decorate(this);
    // "window" is Context.WINDOW_SERVICE.
    WindowManager localWindowManager = (WindowManager)getSystemService("window");
    Display localDisplay = localWindowManager.getDefaultDisplay();
    if (localDisplay != null) {
      this.screenRotation = localDisplay.getRotation();
    }
  }
  
  /**
   * Each entry takes the raw row position as its item id and a group number that
   * onContextItemSelected switches on. The header shows the item title, and the track-info entry
   * (group 6) is added only for an existing item. Nothing is added when the offset row index is
   * not valid for the playlist.
   */
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
    int i = localAdapterContextMenuInfo.position + this.positionOffset;
    if ((this.playlist != null) && (this.playlist.isValidIndex(i)))
    {
      AudioItem localAudioItem = this.playlist.getItem(i);
      if (localAudioItem != null)
      {
        paramContextMenu.setHeaderTitle(localAudioItem.getTitle());
        paramContextMenu.add(6, localAdapterContextMenuInfo.position, 0, R.string.audio_context_menu_track_info);
      }
      else
      {
        paramContextMenu.setHeaderTitle(R.string.audio_context_menu_title);
      }
      // The ringtone entry is offered only when hasPhoneService passes. setAsRingtone checks again,
      // because the flags could change between building the menu and choosing an item.
      if ((this.ringtoneEnabled) && (hasPhoneService())) {
        paramContextMenu.add(1, localAdapterContextMenuInfo.position, 0, R.string.audio_context_menu_ringtone);
      }
      if (this.notificationEnabled) {
        paramContextMenu.add(2, localAdapterContextMenuInfo.position, 0, R.string.audio_context_menu_notification_sound);
      }
      if (this.alarmEnabled) {
        paramContextMenu.add(3, localAdapterContextMenuInfo.position, 0, R.string.audio_context_menu_alarm_sound);
      }
      if (this.shareEnabled) {
        paramContextMenu.add(4, localAdapterContextMenuInfo.position, 0, R.string.audio_context_menu_share);
      }
    }
  }
  
  /**
   * Dialog 0 comes from DialogFactory. Dialog 2 keeps its inflated view in trackInfoView, and its
   * OK and cancel listeners reset the track-info state. Dialog 3 is an indeterminate progress
   * dialog whose cancel listener stops the lookup. The managed dialog system creates each id once
   * and calls onPrepareDialog before every show.
   */
  protected Dialog onCreateDialog(int paramInt)
  {
    Dialog localObject = null;
    switch (paramInt)
    {
    case 0: 
      localObject = DialogFactory.createDialog(this);
      break;
    case 2: 
      this.trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
      localObject = new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(this.trackInfoView).setPositiveButton(android.R.string.ok, new ClickResetListener2(this)).setOnCancelListener(new CancelResetListener2(this)).create();
      break;
    case 3: 
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.getting_track_info));
      progressDialog.setIndeterminate(true);
      progressDialog.setOnCancelListener(new CancelTaskListener2(this));
      localObject = progressDialog;
      break;
    default: 
      localObject = super.onCreateDialog(paramInt);
    }
    return localObject;
  }
  
  /**
   * The share provider takes the intent built at menu creation, so its text reflects the track at
   * that moment. The refresh item is kept, and any pending spinner request replayed, only when
   * needRefreshAction is true; otherwise the item is removed.
   */
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    MenuInflater localMenuInflater = getSupportMenuInflater();
    localMenuInflater.inflate(R.menu.audio_list_options_menu, paramMenu);
    if (this.shareMenuEnabled)
    {
      MenuItem localMenuItem = paramMenu.findItem(R.id.share);
      if (localMenuItem != null)
      {
        ShareActionProvider localShareActionProvider = (ShareActionProvider)localMenuItem.getActionProvider();
        if (localShareActionProvider != null)
        {
          localShareActionProvider.setShareHistoryFileName("share_history.xml");
          localShareActionProvider.setShareIntent(createShareIntent());
        }
      }
    }
    else
    {
      paramMenu.removeItem(R.id.share);
    }
    localMenuInflater.inflate(R.menu.default_options_menu, paramMenu);
    if (this.needRefreshAction)
    {
      this.refreshItem = paramMenu.findItem(R.id.refresh);
      if (this.refreshInProgress) {
        showRefreshProgress();
      }
    }
    else
    {
      this.refreshItem = null;
      paramMenu.removeItem(R.id.refresh);
    }
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  /**
   * Cancels the lookup and drops the service reference after super.onDestroy. The background image
   * and background drawables are cleared so the view no longer holds them.
   */
  protected void onDestroy()
  {
    ActivityHooks.onDestroy(this);
    super.onDestroy();
    if (this.trackInfoTask != null)
    {
      this.trackInfoTask.cancel(true);
      this.trackInfoTask = null;
    }
    this.pendingTrackItem = null;
    this.audioService = null;
    if (this.backgroundView != null)
    {
      this.backgroundView.setImageDrawable(null);
      this.backgroundView.setBackgroundDrawable(null);
      this.backgroundView = null;
    }
  }
  
  /**
   * Negative indexes after adding the offset are ignored, and the click is always passed to super.
   */
  protected void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong)
  {
    int i = paramInt + this.positionOffset;
    if (i >= 0) {
      playTrack(i);
    }
    super.onListItemClick(paramListView, paramView, paramInt, paramLong);
  }
  
  /**
   * Stop, refresh and share always count as handled. Shuffle choices leave the result false, so
   * ThemeUtils and super still see them. Repeat choices are handled only when a playlist exists.
   * Refresh saves the list position first, so the reloaded list can return to the same row.
   */
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool = false;
    switch (paramMenuItem.getItemId())
    {
    case R.id.stop: 
      bool = true;
      if (this.audioService != null) {
        startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
      }
      break;
    case R.id.refresh: 
      bool = true;
      saveListPosition();
      expandPlaylist();
      break;
    case R.id.share: 
      bool = true;
      startActivity(createShareIntent());
      break;
    case R.id.shuffle_mode_on: 
      setPlaylistMode(PlaylistMode.SHUFFLE, null);
      break;
    case R.id.shuffle_mode_off: 
      setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
      break;
    case R.id.repeat_mode_off: 
      if (this.playlist != null)
      {
        setRepeatMode(RepeatMode.OFF, null);
        bool = true;
      }
      break;
    case R.id.repeat_mode_single: 
      if (this.playlist != null)
      {
        setRepeatMode(RepeatMode.ONE_TRACK, null);
        bool = true;
      }
      break;
    case R.id.repeat_mode_all: 
      if (this.playlist != null)
      {
        setRepeatMode(RepeatMode.ALL_TRACKS, null);
        bool = true;
      }
      break;
    case R.id.goto_current_track: 
      bool = true;
      if (this.playlist != null) {
      }
      Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
    }
    return (bool) || (ThemeUtils.handleOptionsItem(this, paramMenuItem)) || (super.onOptionsItemSelected(paramMenuItem));
  }
  
  /**
   * The list position is saved on every pause, so updateListAdapter can restore it after a reload.
   */
  protected void onPause()
  {
    ActivityHooks.onPause(this);
    super.onPause();
    saveListPosition();
    this.isRetainingConfig = false;
  }
  
  /**
   * Dialog 2 fills its title, artist, album, year, stream status and description sections; each
   * heading, rule and text is shown only when the matching string is non-empty, and a missing
   * title shows track_has_no_title. Dialog 3 starts one of three loaders for pendingTrackItem and
   * keeps it in trackInfoTask; with no pending item it posts TrackInfoErrorRunnable2.
   */
  protected void onPrepareDialog(int paramInt, Dialog paramDialog)
  {
    super.onPrepareDialog(paramInt, paramDialog);
    if (paramInt == 2)
    {
      if ((this.showingTrackInfo) && (this.trackInfoView != null))
      {
        TextView localTextView1 = (TextView)this.trackInfoView.findViewById(R.id.title_text);
        if (localTextView1 != null) {
          if ((this.trackInfoTitle != null) && (this.trackInfoTitle.length() > 0)) {
            localTextView1.setText(this.trackInfoTitle);
          } else {
            localTextView1.setText(getString(R.string.track_has_no_title));
          }
        }
        View localView1 = this.trackInfoView.findViewById(R.id.artist_heading);
        View localView4 = this.trackInfoView.findViewById(R.id.artist_line);
        TextView localTextView2 = (TextView)this.trackInfoView.findViewById(R.id.artist_text);
        if ((this.trackInfoArtist != null) && (this.trackInfoArtist.length() > 0))
        {
          if (localView1 != null) {
            localView1.setVisibility(View.VISIBLE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.VISIBLE);
          }
          if (localTextView2 != null)
          {
            localTextView2.setText(this.trackInfoArtist);
            localTextView2.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          if (localView1 != null) {
            localView1.setVisibility(View.GONE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.GONE);
          }
          if (localTextView2 != null) {
            localTextView2.setVisibility(View.GONE);
          }
        }
        localView1 = this.trackInfoView.findViewById(R.id.album_heading);
        localView4 = this.trackInfoView.findViewById(R.id.album_line);
        localTextView2 = (TextView)this.trackInfoView.findViewById(R.id.album_text);
        if ((this.trackInfoAlbum != null) && (this.trackInfoAlbum.length() > 0))
        {
          if (localView1 != null) {
            localView1.setVisibility(View.VISIBLE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.VISIBLE);
          }
          if (localTextView2 != null)
          {
            localTextView2.setText(this.trackInfoAlbum);
            localTextView2.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          if (localView1 != null) {
            localView1.setVisibility(View.GONE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.GONE);
          }
          if (localTextView2 != null) {
            localTextView2.setVisibility(View.GONE);
          }
        }
        localView1 = this.trackInfoView.findViewById(R.id.year_heading);
        localView4 = this.trackInfoView.findViewById(R.id.year_line);
        localTextView2 = (TextView)this.trackInfoView.findViewById(R.id.year_text);
        if ((this.trackInfoYear != null) && (this.trackInfoYear.length() > 0))
        {
          if (localView1 != null) {
            localView1.setVisibility(View.VISIBLE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.VISIBLE);
          }
          if (localTextView2 != null)
          {
            localTextView2.setText(this.trackInfoYear);
            localTextView2.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          if (localView1 != null) {
            localView1.setVisibility(View.GONE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.GONE);
          }
          if (localTextView2 != null) {
            localTextView2.setVisibility(View.GONE);
          }
        }
        localView1 = this.trackInfoView.findViewById(R.id.shoutcast_heading);
        localView4 = this.trackInfoView.findViewById(R.id.shoutcast_line);
        localTextView2 = (TextView)this.trackInfoView.findViewById(R.id.shoutcast_text);
        if ((this.trackInfoShoutcast != null) && (this.trackInfoShoutcast.length() > 0))
        {
          if (localView1 != null) {
            localView1.setVisibility(View.VISIBLE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.VISIBLE);
          }
          if (localTextView2 != null)
          {
            localTextView2.setText(this.trackInfoShoutcast);
            localTextView2.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          if (localView1 != null) {
            localView1.setVisibility(View.GONE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.GONE);
          }
          if (localTextView2 != null) {
            localTextView2.setVisibility(View.GONE);
          }
        }
        localView1 = this.trackInfoView.findViewById(R.id.description_heading);
        localView4 = this.trackInfoView.findViewById(R.id.description_line);
        localTextView2 = (TextView)this.trackInfoView.findViewById(R.id.description_text);
        if ((this.trackInfoDescription != null) && (this.trackInfoDescription.length() > 0))
        {
          if (localView1 != null) {
            localView1.setVisibility(View.VISIBLE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.VISIBLE);
          }
          if (localTextView2 != null)
          {
            localTextView2.setText(this.trackInfoDescription);
            localTextView2.setVisibility(View.VISIBLE);
            ScrollView localScrollView = (ScrollView)this.trackInfoView.findViewById(R.id.scrollview);
            if (localScrollView != null) {
              // Scrolling is posted so it runs after layout, when the scroll view knows its
              // content height.
              localScrollView.post(new ScrollToPositionRunnable2(this, localScrollView));
            }
          }
        }
        else
        {
          if (localView1 != null) {
            localView1.setVisibility(View.GONE);
          }
          if (localView4 != null) {
            localView4.setVisibility(View.GONE);
          }
          if (localTextView2 != null) {
            localTextView2.setVisibility(View.GONE);
          }
        }
      }
    }
    else if (paramInt == 3)
    {
      AudioItem localAudioItem = this.pendingTrackItem;
      if (localAudioItem != null)
      {
        if (localAudioItem.getSource().isLiveStream())
        {
          // isNewHtml is false for a null URL or one equal to lastHtml. In that case the remote
          // fetch is skipped and the track info shows with StreamMetadata.empty().
          if (isNewHtml(localAudioItem.getUri()))
          {
            this.pendingTrackItem = localAudioItem;
            AudioDownloadCallback2 localAudioDownloadCallback = new AudioDownloadCallback2(this, localAudioItem);
            MetadataLoader localShoutcastMetadataLoader = new MetadataLoader(localAudioDownloadCallback);
            this.trackInfoTask = localShoutcastMetadataLoader;
            localShoutcastMetadataLoader.execute(new String[] { localAudioItem.getUri() });
          }
          else
          {
            showTrackInfoTask(localAudioItem, StreamMetadata.empty());
          }
        }
        else
        {
          // Non-live items use AudioInfoCallback2. Assets are read through an AssetFileDescriptor,
          // and other items through StreamInfoLoader with the URI.
          this.pendingTrackItem = localAudioItem;
          AudioInfoCallback2 localAudioInfoCallback = new AudioInfoCallback2(this, localAudioItem);
          if (localAudioItem.isAsset())
          {
            MetadataLoadTask localAssetMetadataLoader = new MetadataLoadTask(localAudioInfoCallback);
            this.trackInfoTask = localAssetMetadataLoader;
            try
            {
              String str3 = localAudioItem.getUri();
              // The asset path puts the folder before the URI. For example, folder "Audio129182"
              // and URI "a.mp3" open "Audio129182/a.mp3", and without a playlist the folder
              // defaults to "Audio129182".
              String str4 = this.playlist != null ? this.playlist.getFolder() : "Audio129182";
              if ((str4 != null) && (!"".equals(str4))) {
                str3 = str4 + "/" + str3;
              }
              AssetFileDescriptor localAssetFileDescriptor = getAssets().openFd(str3);
              localAssetMetadataLoader.execute(new AssetFileDescriptor[] { localAssetFileDescriptor });
            }
            catch (IOException localIOException)
            {
              // When the asset cannot be opened, the lookup state is cleared and
              // AudioInfoRunnable2 is posted for the item, so the dialog does not wait for a task
              // that never started.
              localIOException.printStackTrace();
              this.trackInfoTask = null;
              this.pendingTrackItem = null;
              if (this.uiHandler != null) {
                this.uiHandler.post(new AudioInfoRunnable2(this, localAudioItem));
              }
            }
          }
          else
          {
            StreamInfoLoader localStreamInfoLoader = new StreamInfoLoader(localAudioInfoCallback);
            this.trackInfoTask = localStreamInfoLoader;
            localStreamInfoLoader.execute(new String[] { localAudioItem.getUri() });
          }
        }
      }
      else if (this.uiHandler != null) {
        this.uiHandler.post(new TrackInfoErrorRunnable2(this));
      }
    }
  }
  
  /**
   * Checks the submenu entries that match the stored modes. Anything other than SEQUENTIAL checks
   * shuffle on, and an unknown repeat mode checks repeat off.
   */
  public boolean onPrepareOptionsMenu(Menu paramMenu)
  {
    MenuItem localMenuItem1 = paramMenu.findItem(R.id.shuffle_mode);
    MenuItem localMenuItem3;
    if (localMenuItem1 != null)
    {
      SubMenu localSubMenu1 = localMenuItem1.getSubMenu();
      if (localSubMenu1 != null)
      {
        PlaylistMode localPlaylistMode = getPlaylistMode();
        localMenuItem3 = localSubMenu1.findItem(localPlaylistMode == PlaylistMode.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
        if (localMenuItem3 != null) {
          localMenuItem3.setChecked(true);
        }
      }
    }
    localMenuItem1 = paramMenu.findItem(R.id.repeat_mode);
    if (localMenuItem1 != null)
    {
      SubMenu localSubMenu2 = localMenuItem1.getSubMenu();
      if (localSubMenu2 != null)
      {
        RepeatMode localRepeatMode = getRepeatMode();
        int i;
        switch (localRepeatMode)
        {
        case OFF: 
          i = R.id.repeat_mode_off;
          break;
        case ONE_TRACK: 
          i = R.id.repeat_mode_single;
          break;
        case ALL_TRACKS: 
          i = R.id.repeat_mode_all;
          break;
        default: 
          i = R.id.repeat_mode_off;
        }
        localMenuItem3 = localSubMenu2.findItem(i);
        if (localMenuItem3 != null) {
          localMenuItem3.setChecked(true);
        }
      }
    }
    return super.onPrepareOptionsMenu(paramMenu);
  }
  
  /**
   * Only expandable playlists react. When the manager status is EXPANDED the playlist is expanded
   * again, and when it is SAVED it is reloaded with a one-day max age. Any other status does
   * nothing.
   */
  protected void onRestart()
  {
    super.onRestart();
    if (this.playlistIsExpandable)
    {
      ActivityHooks.onRestart();
      CacheError localCacheError = Audio129182_PlaylistManager.getStatus(this);
      if (localCacheError == CacheError.EXPANDED) {
        expandPlaylist();
      } else if (localCacheError == CacheError.SAVED) {
        loadPlaylist(DateUtils.DAY_IN_MILLIS);
      }
    }
  }
  
  /**
   * The list state is only stored here and applied in onResume, after the adapter may have been
   * set.
   */
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    this.listState = paramBundle.getParcelable("listState");
  }
  
  protected void onResume()
  {
    super.onResume();
    if (this.listState != null)
    {
      getListView().onRestoreInstanceState(this.listState);
      this.listState = null;
    }
    ActivityHooks.onResume(this);
  }
  
  /**
   * Marks that the activity is being recreated for a configuration change. onPause clears the
   * mark.
   */
  public Object onRetainNonConfigurationInstance()
  {
    this.isRetainingConfig = true;
    return super.onRetainNonConfigurationInstance();
  }
  
  /**
   * The keys match the ones onCreate reads. GettingTrackInfo is written only when a lookup is
   * pending, and the dialog's scroll offset is read from the view only while track info is
   * showing.
   */
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.listState = getListView().onSaveInstanceState();
    paramBundle.putParcelable("listState", this.listState);
    if (this.pendingTrackItem != null) {
      paramBundle.putParcelable("GettingTrackInfo", this.pendingTrackItem);
    }
    paramBundle.putString("LastBad7Html", this.lastHtml);
    paramBundle.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
    if ((this.showingTrackInfo) && (this.trackInfoView != null))
    {
      View localView = this.trackInfoView.findViewById(R.id.scrollview);
      if (localView != null)
      {
        this.trackInfoScrollY = localView.getScrollY();
        paramBundle.putInt("TrackInfoScrollY", this.trackInfoScrollY);
      }
    }
    paramBundle.putString("TrackInfoTitle", this.trackInfoTitle);
    paramBundle.putString("TrackInfoAlbum", this.trackInfoAlbum);
    paramBundle.putString("TrackInfoArtist", this.trackInfoArtist);
    paramBundle.putString("TrackInfoYear", this.trackInfoYear);
    paramBundle.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
    paramBundle.putString("TrackInfoDescription", this.trackInfoDescription);
    paramBundle.putBoolean("StartProgressWhenActionReady", this.refreshInProgress);
    paramBundle.putBoolean("NeedRefreshAction", this.needRefreshAction);
    paramBundle.putBoolean("PlaylistIsExpandable", this.playlistIsExpandable);
    paramBundle.putString("StatusText", this.statusText);
  }
  
  /**
   * Binds with a START intent and player type 0 unless a bind is already pending or connected.
   * Each of the three receivers is registered only when it is not already held, and the seek bar
   * is refreshed last with whatever service state is known.
   */
  protected void onStart()
  {
    super.onStart();
    ActivityHooks.onStart(this);
    ThemeUtils.applyActionBarTheme(getSupportActionBar(), this.themeId);
    this.playerType = PlayerPreferences.getPlayerType(this);
    if ((!this.serviceConnected) && (!this.bindRequested))
    {
      this.bindRequested = true;
      Intent localIntent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.audio.action.START", null, this, AudioService.class).putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
      bindService(localIntent, this.audioConnection, Context.BIND_AUTO_CREATE);
    }
    if (this.audioServiceReceiver == null)
    {
      IntentFilter localIntentFilter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR");
      localIntentFilter.addCategory("android.intent.category.DEFAULT");
      this.audioServiceReceiver = new Audio129182AudioServiceReceiver(this);
      if (this.audioServiceReceiver != null) {
        registerReceiver(this.audioServiceReceiver, localIntentFilter);
      }
    }
    if (this.setRingtoneReceiver == null)
    {
      IntentFilter localIntentFilter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR");
      localIntentFilter.addCategory("android.intent.category.DEFAULT");
      this.setRingtoneReceiver = new Audio129182SetRingtoneReceiver(this);
      if (this.setRingtoneReceiver != null) {
        registerReceiver(this.setRingtoneReceiver, localIntentFilter);
      }
    }
    if (this.playlistManagerReceiver == null)
    {
      IntentFilter localIntentFilter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_LOADED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_SAVED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
      localIntentFilter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.ERROR");
      localIntentFilter.addCategory("android.intent.category.DEFAULT");
      this.playlistManagerReceiver = new Audio129182PlaylistManagerReceiver(this);
      if (this.playlistManagerReceiver != null) {
        registerReceiver(this.playlistManagerReceiver, localIntentFilter);
      }
    }
    updateSeekBar();
  }
  
  /**
   * Saves an expandable playlist, cancels loading, unbinds, and unregisters all three receivers,
   * nulling each so the next onStart registers it again. It ends by clearing cached views and the
   * refresh spinner.
   */
  protected void onStop()
  {
    super.onStop();
    // An expandable playlist is saved on stop unless the manager's isSaving() check reports otherwise.
    if ((this.playlistIsExpandable) && (!Audio129182_PlaylistManager.isSaving(this))) {
      savePlaylist();
    }
    if (this.loadTask != null)
    {
      this.loadTask.cancel(true);
      this.loadTask = null;
    }
    // A pending bind is unbound too, so its connection is not leaked; a connection that was never
    // bound is not unbound, since that throws.
    if (this.serviceConnected || this.bindRequested)
    {
      unbindService(this.audioConnection);
      this.serviceConnected = false;
      this.bindRequested = false;
    }
    if (this.audioServiceReceiver != null)
    {
      unregisterReceiver(this.audioServiceReceiver);
      this.audioServiceReceiver = null;
    }
    if (this.setRingtoneReceiver != null)
    {
      unregisterReceiver(this.setRingtoneReceiver);
      this.setRingtoneReceiver = null;
    }
    if (this.playlistManagerReceiver != null)
    {
      unregisterReceiver(this.playlistManagerReceiver);
      this.playlistManagerReceiver = null;
    }
    // The cached views are dropped, so the next setTrackTitle and updateSeekBar look them up
    // again.
    this.trackTitleView = null;
    this.seekBar = null;
    hideRefreshProgress();
    ActivityHooks.onStop(this);
  }
  
  protected void onUserLeaveHint()
  {
  }
}
