/*
 * Drives a screen that lists one fixed playlist, shows music controls, and lets the user play,
 * share, download or inspect tracks. Playback runs in AudioService, which the activity binds in
 * onStart and unbinds in onStop. Commands mostly go to that service as startService intents built
 * from action strings the service supplies. The playlist is either built at once from resource
 * arrays or loaded, expanded and saved by Audio129186_PlaylistManager, with results returned
 * through broadcast receivers that are registered only between onStart and onStop. Shuffle and
 * repeat modes live in a shared preferences file and are pushed to both the activity's playlist
 * and the service's playlist. Track info is loaded behind a progress dialog and then shown in a
 * second dialog whose fields are saved in the instance Bundle so they survive rotation.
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
import android.content.res.Resources;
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
 * A list screen that also handles clicks on the play, pause, previous, next, shuffle and repeat
 * controls, all of which onCreate routes to onClick. Most fields hold either bound service
 * references, which are null until the connections fill them, or cached views that are looked up
 * lazily and cleared in onStop so that later lookups find the current layout.
 */
public class Audio129186 extends SherlockListActivity implements View.OnClickListener {
    static boolean debug = true;

    /**
     * Static, so one themer is shared by every instance of the activity; onCreate asks it for the
     * "classic" style when it sets up the action bar.
     */
    private static ActionBarThemer themeHelper = new ActionBarThemer();
    
    /** The theme to apply to the action bar and activity background; -1 until chosen. */
    int colorTheme = -1;
    
    /**
     * Helper object used to load metadata from a stream and pass it back to the
     * activity to display in a dialog box.
     */
    TrackInfoLoader trackInfoTask;
    
    /** Item that the user has requested track info for. */
    AudioItem trackInfoItem;

    /** Title to display in Track Info dialog box. */
    String trackInfoTitle;
    
    /** Album to display in Track Info dialog box. */
    String trackInfoAlbum;

    /** Artist to display in Track Info dialog box. */
    String trackInfoArtist;
    
    /** Year to display in Track Info dialog box. */
    String trackInfoYear;
    
    /** Shoutcast description to display in Track Info dialog box. */
    String trackInfoShoutcast;
    
    /** Description to display in Track Info dialog box. */
    String trackInfoDescription;

    /**
     * The last bad stream status text. Track info is not fetched again for a
     * stream whose URI equals this text.
     */
    volatile String lastErrorHtml;
    
    /**
     * Store the y-scroll position of the Track Info dialog so we can restore it
     * on a screen rotation.
     */
    int trackInfoScrollY;

    /** View that contains the Track Info dialog's UI. */
    private View trackInfoView;

    /**
     * Cached status text. Used to restore the status text when rotating the
     * screen.
     */
    String statusText;

    /** Service that manages the audio playback. */
    AudioService audioService;

    /** Cache service that downloads content to the local file system. */
    AudioCacheService cacheService;
    
    /** Observes progress changes from the cache service. */
    CacheListener cacheProgressListener;

    /** Indicates that we should use cached audio if it's available. */
    boolean cacheEnabled;

    /** True if the audio service is connected to this activity. */
    boolean serviceConnected = false;

    /** True while a bind to the audio service is pending. */
    private boolean serviceBinding = false;

    /** Indicates which player to use (stream or podcast). */
    private PlayerType streamMode = PlayerType.STREAM;
    
    /** The playlist shown in the list. */
    Playlist playlist;
    
    /** The list offset used to shift list-based index values for position display. */
    private int listOffset;
    
    /** Background task that is cancelled when the activity stops. */
    private PlaylistCacheLoadTask pendingLoader;
    
    /** Displays a progress spinner in the action bar. */
    private boolean refreshProgress;
    
    /** Indicates that we need to provide a Refresh action. */
    private boolean needRefreshAction;

    /** The Refresh menu item. Animates to show a "busy" indicator */
    private MenuItem refreshItem;
    
    /** Indicates that the playlist is expandable. */
    private boolean playlistExpandable;
    
    /** Used to display messages to the user. */
    private Toast toast = null;
    
    /** Set when playback should restart once the playlist is loaded into the list. */
    boolean pendingRestore;
    
    /** Indicates whether or not the ringtone option should be shown. */
    private boolean ringtoneEnabled = true;

    /** Indicates whether or not the notification sound option should be shown. */
    private boolean notificationEnabled = true;

    /** Indicates whether or not the audio alarm sound option should be shown. */
    private boolean alarmEnabled = true;
    
    /** Indicates whether or not the share option should be shown. */
    private boolean shareEnabled = true;
    
    /** Indicates whether or not the Share action should be shown. */
    private boolean showShareAction = true;
  
    /** The list state that can be retained between launches of the activity. */
    private Parcelable listState;
    
    /** Set when the activity retains its non-configuration instance. */
    private boolean retainingConfig;
    
    boolean deferredStart = false;

    /** Parcel key for trackInfoItem. */
    private static final String KEY_GETTING_TRACK_INFO = "GettingTrackInfo";

    /** Parcel key for lastErrorHtml. */
    private static final String KEY_LAST_BAD_TEXT = "LastBad7Html";
    
    /** Parcel key for trackInfoTitle. */
    private static final String KEY_TRACK_INFO_TITLE = "TrackInfoTitle";
    
    /** Parcel key for trackInfoAlbum. */
    private static final String KEY_TRACK_INFO_ALBUM = "TrackInfoAlbum";

    /** Parcel key for trackInfoArtist. */
    private static final String KEY_TRACK_INFO_ARTIST = "TrackInfoArtist";
    
    /** Parcel key for trackInfoYear. */
    private static final String KEY_TRACK_INFO_YEAR = "TrackInfoYear";
    
    /** Parcel key for trackInfoShoutcast. */
    private static final String KEY_TRACK_INFO_SHOUTCAST = "TrackInfoShoutcast";
    
    /** Parcel key for trackInfoDescription. */
    private static final String KEY_TRACK_INFO_DESCRIPTION = "TrackInfoDescription";

    /** Parcel key for trackInfoScrollY. */
    private static final String KEY_TRACK_INFO_SCROLL_Y = "TrackInfoScrollY";
    
    /** Parcel key for showingTrackInfo. */
    private static final String KEY_SHOWING_TRACK_INFO = "ShowingTrackInfo";
    
    /** Parcel key for refreshProgress. */
    private static final String KEY_START_PROGRESS = "StartProgressWhenActionReady";
    
    /** Parcel key for needRefreshAction. */
    private static final String KEY_NEED_REFRESH_ACTION = "NeedRefreshAction";
    
    /** Parcel key for playlistExpandable. */
    private static final String KEY_PLAYLIST_EXPANDABLE = "PlaylistIsExpandable";
    
    /** Parcel key for statusText. */
    private static final String KEY_STATUS_TEXT = "StatusText";
    
    /**
     * Indicates if we are showing the Track Info dialog. Determines whether or
     * not we should recreate the dialog on a screen rotation.
     */
    boolean showingTrackInfo;
    
    /** Receives results from SetRingtoneService. */
    private Audio129186SetRingtoneReceiver ringtoneReceiver;
    
    /** The display rotation recorded when the activity was created. */
    private int lastRotation = -1;
    
    /** Called when a broadcast notification comes from the audio service. */
    private Audio129186AudioServiceReceiver audioReceiver;
    
    /** Thread handler used to schedule code for the UI thread to run. */
    private final Handler uiHandler = new Handler();
    
    /** The player service connection that manages AudioService. */
    private ServiceConnection playerConnection = new PlayerServiceConnection3(this);
    
    /** The cache service connection that manages AudioCacheService. */
    private ServiceConnection cacheConnection = new CacheServiceConnection4(this);
    
    /** Helper class that manages the music progress display. */
    LoadingIndicator progressHelper = new LoadingIndicator(new ProgressListener(this));
    
    /** Runnable that updates the track position on a regular basis. */
    Runnable positionUpdater = new PositionUpdater(this);
    
    /** Used to receive broadcast notifications from the playlist manager. */
    private Audio129186PlaylistManagerReceiver playlistReceiver;

    /** Seek bar in the music controls. */
    SeekBar seekBar;

    /** Current playback time in the music controls. */
    TextView timeCurrent;

    /** Total track time in the music controls. */
    private TextView timeTotal;

    /** Track title in the music controls. */
    private TextView trackTitleView;

    /** Album art image. */
    private ImageView albumArt;

    /** Play button in the music controls. */
    private ImageButton playButton;

    /** Pause button in the music controls. */
    private ImageButton pauseButton;
    
    /** Called when the user selects a context menu item. */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        // Starts as true and only the default branch replaces it, so any recognised group reports
        // the selection as handled, even when its enabled flag was off or its guards skipped the
        // work.
        boolean success = true;

        // onCreateContextMenu stores the visible row position as the item id and the action as the
        // group id, so the position is read back here and an id of -1 goes straight to the
        // superclass.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        
        // Turns the visible row position into a playlist index. For example, a listOffset of 2 and
        // a pressed row 3 give itemIndex 5, and a listOffset of 0 leaves the row number unchanged.
        int itemIndex = listOffset + position;
        // Groups 1, 2, 3, 4 and 6 match the entries that onCreateContextMenu adds; every other
        // group id handled here is matched by number alone.
        switch (item.getGroupId()) {
        case 1: // Set as ringtone
            // The enabled flag is checked again at selection time, so a disabled sound option does
            // nothing even when its group id arrives.
            if (ringtoneEnabled) {
                setAsSound(itemIndex, RingtoneManager.TYPE_RINGTONE);
            }
            break;
        case 2: // Set as notification sound
            if (notificationEnabled) {
                setAsSound(itemIndex, RingtoneManager.TYPE_NOTIFICATION);
            }
            break;
        case 3: // Set as alarm sound
            if (alarmEnabled) {
                setAsSound(itemIndex, RingtoneManager.TYPE_ALARM);
            }
            break;
        // Share sends plain text through ACTION_SEND. A missing playlist or a missing item only
        // shows a long toast, and no activity is started because shareIntent stays null.
        case 4: { // Share
            if (shareEnabled) {
                Intent shareIntent = null;
                if (playlist != null) {
                    AudioItem item2 = playlist.getItem(itemIndex);
                    if (item2 != null) {
                        String toSpeak = describeItem(item2);
                        // When the item description comes back empty, the text falls back to the
                        // themed display title inside the same listening_to string.
                        if (toSpeak.length() == 0) {
                            toSpeak = getString(R.string.listening_to,
                                    ThemeUtils.getDisplayTitle(Audio129186.this, colorTheme));
                        }
                        
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, toSpeak);
                    } else {
                        Toast.makeText(Audio129186.this,
                                R.string.error_could_not_get_selected_item,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Audio129186.this, R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            }
            } break;
        case 14: // Play
            playTrack(itemIndex);
            break;
        case 15: // Queue
            playTrack(itemIndex);
            break;
        // Pause is sent only when the service holds this same playlist and the pressed row is its
        // current index; any other row or playlist leaves playback untouched.
        case 16: { // Pause
            if (audioService != null) {
                boolean handled = false;
                if (playlist != null) {
                    handled = playlist.isSamePlaylist(audioService.getPlaylist())
                            && playlist.isCurrentIndex(itemIndex);
                }
                if (handled) {
                    // The service state is refreshed and resuming is turned off before the pause
                    // action is delivered as an intent aimed at the service's own class.
                    audioService.refreshState();
                    audioService.setResuming(false);
                    Intent intent = new Intent(audioService.getPauseAction(), null,
                            Audio129186.this, audioService.getClass());
                    startService(intent);
                }
            }
            } break;
        // Stop follows the same rule as Pause: it only acts on the row that is current in the
        // playlist the service is playing.
        case 17: { // Stop
            if (audioService != null) {
                boolean handled = false;
                if (playlist != null) {
                    handled = playlist.isSamePlaylist(audioService.getPlaylist())
                            && playlist.isCurrentIndex(itemIndex);
                }
                if (handled) {
                    audioService.refreshState();
                    audioService.setResuming(false);
                    Intent intent = new Intent(audioService.getStopAction(), null,
                            Audio129186.this, audioService.getClass());
                    startService(intent);
                }
            }
            } break;
        // Restart rewinds the service to position 0 only when the row is the track now playing;
        // for any other row it only clears that track's cached progress, which needs a bound cache
        // service.
        case 18: { // Restart from the beginning
            boolean handled = false;
            if (audioService != null && playlist != null) {
                if (playlist.isSamePlaylist(audioService.getPlaylist())
                        && playlist.isCurrentIndex(itemIndex)) {
                    audioService.refreshState();
                    audioService.setResuming(false);
                    audioService.setPosition(0);
                    // The cached progress for the current track is cleared too, so the list row
                    // matches the rewound position.
                    if (cacheService != null) {
                        cacheService.setItemProgress(playlist.getTrackUri(itemIndex), 0);
                    }
                    handled = true;
                } else if (cacheService != null) {
                    cacheService.setItemProgress(playlist.getTrackUri(itemIndex), 0);
                    handled = true;
                }
                
                if (handled) {
                    // Update the list so the user can see we changed the progress.
                    BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
            } break;
        // Track info stores the item and opens dialog 3, the progress dialog. Its onPrepareDialog
        // then starts the loader that later opens dialog 2 with the results.
        case 6: { // Track info
            if (playlist != null) {
                AudioItem item2 = playlist.getItem(itemIndex);
                if (item2 != null) {
                    item2.getSource().isLiveStream();
                    
                    // Saved in the field so onPrepareDialog can find the item and
                    // onSaveInstanceState can keep it across a rotation while the info is still
                    // loading.
                    trackInfoItem = item2;
                    showDialog(3);
                }
            }
            } break;
        // Download and play accepts only cacheable items that are not live streams. With a bound
        // cache service it calls the service directly; otherwise it starts AudioCacheService with
        // a DOWNLOAD intent that carries the URI and an AUTOPLAY flag.
        case 11: // Download and play
            if (playlist != null) {
                AudioItem item2 = playlist.getItem(itemIndex);
                if (item2 != null && item2.isCacheable() && !item2.getSource().isLiveStream()) {
                    // The third argument to downloadFile matches the AUTOPLAY extra of the
                    // fallback intent: true here and false in the Download only case.
                    if (cacheService != null) {
                        cacheService.downloadFile(item2.getUri(),
                                false, true);
                    } else {
                        // The application context is used, so the service start does not refer to
                        // this activity instance.
                        Context context = getApplicationContext();
                        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD",
                                null, context, AudioCacheService.class);
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI",
                                item2.getUri());
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", true);
                        startService(intent);
                    }
                }
            }
            break;
        // Same checks and paths as Download and play, except that false is passed in both the
        // downloadFile call and the AUTOPLAY extra.
        case 12: // Download only
            if (playlist != null) {
                AudioItem item2 = playlist.getItem(itemIndex);
                if (item2 != null && item2.isCacheable() && !item2.getSource().isLiveStream()) {
                    if (cacheService != null) {
                        cacheService.downloadFile(item2.getUri(),
                                false, false);
                    } else {
                        Context context = getApplicationContext();
                        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD",
                                null, context, AudioCacheService.class);
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI",
                                item2.getUri());
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY", false);
                        startService(intent);
                    }
                }
            }
            break;
        // Cancel works only through a bound cache service; it has no intent fallback, so it does
        // nothing while that service is unbound.
        case 13: // Cancel download
            if (playlist != null && cacheService != null) {
                AudioItem item2 = playlist.getItem(itemIndex);
                if (item2 != null) {
                    cacheService.cancelDownload(item2.getUri());
                }
            }
            break;
        // Deleting the cached copy needs only a playlist item. It calls the bound cache service,
        // or sends a DELETE intent with the URI when the service is not bound.
        case 19: // Delete cached file
            if (playlist != null) {
                AudioItem item2 = playlist.getItem(itemIndex);
                if (item2 != null) {
                    if (cacheService != null) {
                        cacheService.deleteItem(item2.getUri());
                    } else {
                        Context context = getApplicationContext();
                        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DELETE",
                                null, context, AudioCacheService.class);
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI",
                                item2.getUri());
                        startService(intent);
                    }
                }
            }
            break;
        // Unknown groups are passed to the superclass, and its answer becomes the return value.
        default:
            success = super.onContextItemSelected(item);
            break;
        }
        return success;
    }

    /** Creates an accurate description of the item. */
    private String describeItem(AudioItem item) {
        // Builds the sentence used for sharing. A non-empty title is followed by the present parts
        // among album, artist and genre, in that order, inside parentheses, and then by the URI if
        // the item allows it to be shared. An item with no title gives just its URI, or an empty
        // string. The result is always formatted through the listening_to string, including for a
        // null item.
        String toSpeak = "";
        if (item != null) {
            toSpeak = item.getTitle();
            if (toSpeak != null && toSpeak.length() > 0) {
                String album = item.getAlbum();
                String artist = item.getArtist();
                String genre = item.getGenre();
                boolean haveAlbum = (album != null) && (album.length() > 0);
                boolean haveArtist = (artist != null) && (artist.length() > 0);
                boolean haveGenre = (genre != null) && (genre.length() > 0);
                // The parts present are joined with commas. For example, title "A", album "B", no
                // artist and genre "Pop" give "A (B, Pop)".
                if (haveAlbum || haveArtist || haveGenre) {
                    // The chain covers all seven combinations without a leading or doubled comma;
                    // artist alone gives "(artist)", and artist with genre gives "(artist,
                    // genre)".
                    toSpeak += " (";
                    if (haveAlbum) {
                        toSpeak += album;
                        if (haveArtist) {
                            toSpeak += ", " + artist;
                        }
                        if (haveGenre) {
                            toSpeak += ", " + genre;
                        }
                    } else if (haveArtist) {
                        toSpeak += artist;
                        if (haveGenre) {
                            toSpeak += ", " + genre;
                        }
                    } else if (haveGenre) {
                        toSpeak += genre;
                    }
                    toSpeak += ")";
                }
                
                // The shareable URI goes after a single space, for example "A (B, Pop) " followed
                // by the URI. No space is added when the text before it is empty.
                if (item.isUriShareable()) {
                    if (toSpeak.length() > 0) {
                        toSpeak += " ";
                    }
                    toSpeak += item.getUri();
                }
            } else {
                // Without a title nothing else is described, so album, artist and genre are
                // ignored even when they are present.
                String uri = item.getUri();
                toSpeak = uri != null && uri.length() > 0 ? item.getUri() : "";
            }
        }
        return getString(R.string.listening_to, toSpeak);
    }

    /**
     * Sets the current selection as a ringtone, notification, or alarm sound.
     * 
     * @param itemIndex the item to use.
     * @param type the type of sound to assign.
     */
    private void setAsSound(int itemIndex, int type) {
        // Sets a track as ringtone, notification or alarm. Its checks run in this order: external
        // storage mounted, playlist present, index valid and item found, item not a live stream,
        // and telephony present if the type is ringtone. Each failed check shows a long toast,
        // most of them naming the sound type through getSourceLabel. Only when every check passes
        // is SetRingtoneService started with the item, the playlist folder and the type; its
        // outcome comes back through ringtoneReceiver.
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            if (playlist != null) {
                AudioItem item = null;
                // isValidIndex keeps getItem from being called with indexes such as -1 or past the
                // end; an invalid index leaves item null and produces the "could not get selected
                // item" toast.
                if (playlist.isValidIndex(itemIndex)) {
                    item = playlist.getItem(itemIndex);
                }
                if (item != null) {
                    if (item.getSource().isLiveStream()) {
                        Toast.makeText(Audio129186.this, getString(
                                        R.string.unable_to_set_live_stream,
                                        getSourceLabel(type)),
                                Toast.LENGTH_LONG).show();
                    } else if (!hasPhoneService() && type == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(Audio129186.this,
                                R.string.unable_to_set_ringtone_on_wifi,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(Audio129186.this, SetRingtoneService.class);
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_ITEM",
                                item);
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.AUDIO_FOLDER",
                                playlist.getFolder());
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_TYPE",
                                type);
                        startService(intent);
                    }
                } else {
                    Toast.makeText(Audio129186.this,
                            R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Audio129186.this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Audio129186.this,
                    getString(R.string.unable_to_set_no_external_storage, getSourceLabel(type)),
                    Toast.LENGTH_LONG).show();
        }
    }

    /** Called when our activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: the content view first, because every later
        // findViewById depends on it; then the music controls, theme and context menu; then
        // restoring saved fields from the Bundle; and finally choosing how the playlist is
        // obtained.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        
        ViewStub musicControlsStub = (ViewStub) findViewById(R.id.music_controls);
        if (musicControlsStub != null) {
            // setInflatedId(View.NO_ID) lets the inflated controls keep the id from their own
            // layout, so lookups such as R.id.track_title work afterwards.
            musicControlsStub.setLayoutResource(R.layout.music_controls);
            musicControlsStub.setInflatedId(View.NO_ID);
            View musicControlsView = musicControlsStub.inflate();
            if (musicControlsView == null) {
                musicControlsStub.setVisibility(View.GONE);
            } else {
                TextView titleView = (TextView) musicControlsView.findViewById(R.id.track_title);
                if (titleView != null) {
                    try {
                        // parseColor throws IllegalArgumentException for a string it cannot read,
                        // and that case keeps the layout's color.
                        titleView.setTextColor(Color.parseColor("#bebebe"));
                    } catch (IllegalArgumentException e) {
                        // Do nothing, just leave the default color.
                    }
                }
            }
        }
        // The play and pause buttons are cached in fields because updatePlayPauseButtons toggles
        // them often; the other controls are only given the click listener.
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }
        ImageButton button = (ImageButton) findViewById(R.id.prev);
        if (button != null) {
            button.setOnClickListener(this);
        }
        button = (ImageButton) findViewById(R.id.next);
        if (button != null) {
            button.setOnClickListener(this);
        }
        View prefButton = findViewById(R.id.indicator_shuffle_box);
        if (prefButton != null) {
            prefButton.setOnClickListener(this);
        }
        prefButton = findViewById(R.id.indicator_repeat_box);
        if (prefButton != null) {
            prefButton.setOnClickListener(this);
        }

        // If no theme has been chosen yet, look one up.
        if (colorTheme == -1) {
            colorTheme = ThemeUtils.getThemeIndex(this);
        }
        
        // The action bar style is applied before the color theme, so the theme's settings are the
        // last ones applied.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ThemeUtils.setupActionBar(actionBar, false, themeHelper.getStyle(this, "classic"));
            ThemeUtils.applyTheme(this, actionBar, colorTheme);
        }
        
        ListView listView = getListView();
        // Registering the list makes a long press call onCreateContextMenu, which is what casts
        // menuInfo to AdapterContextMenuInfo.
        registerForContextMenu(listView);
        
        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null) {
            // The value is ARGB, so the top byte 0x7f makes the frosting layer partly transparent.
            frosting.setBackgroundColor(0x7f333333);
        }

        // Restore the track info dialog state.
        if (savedInstanceState != null) {
            // Missing keys read as false, null or, for the scroll position, 0, so a Bundle without
            // track info leaves the dialog closed and its fields empty.
            showingTrackInfo = savedInstanceState.getBoolean(KEY_SHOWING_TRACK_INFO);
            lastErrorHtml = savedInstanceState.getString(KEY_LAST_BAD_TEXT);
            trackInfoItem = savedInstanceState.getParcelable(KEY_GETTING_TRACK_INFO);
            
            trackInfoTitle = savedInstanceState.getString(KEY_TRACK_INFO_TITLE);
            trackInfoAlbum = savedInstanceState.getString(KEY_TRACK_INFO_ALBUM);
            trackInfoArtist = savedInstanceState.getString(KEY_TRACK_INFO_ARTIST);
            trackInfoYear = savedInstanceState.getString(KEY_TRACK_INFO_YEAR);
            trackInfoShoutcast = savedInstanceState.getString(KEY_TRACK_INFO_SHOUTCAST);
            trackInfoDescription = savedInstanceState.getString(KEY_TRACK_INFO_DESCRIPTION);
            trackInfoScrollY = savedInstanceState.getInt(KEY_TRACK_INFO_SCROLL_Y, 0);
            
            statusText = savedInstanceState.getString(KEY_STATUS_TEXT);
            if (statusText != null) {
                // setTrackTitle also writes statusText again, so the restored title is saved again
                // on the next rotation.
                setTrackTitle(statusText);
            }
            refreshProgress = savedInstanceState.getBoolean(KEY_START_PROGRESS);
            needRefreshAction = savedInstanceState.getBoolean(KEY_NEED_REFRESH_ACTION);
            playlistExpandable = savedInstanceState.getBoolean(KEY_PLAYLIST_EXPANDABLE);
        }
        
        // Reload at once while track info is involved, otherwise accept a day-old playlist.
        long refreshInterval = (showingTrackInfo || trackInfoItem != null)
                ? 0L
                : DateUtils.DAY_IN_MILLIS;
        // Cleared on each creation; only code outside this method sets it, and updateListAdapter
        // consumes it once.
        pendingRestore = false;
        
        // While the manager is not busy loading, the playlist source is chosen here. An expandable
        // playlist is requested from the manager service with refreshInterval as its maximum age
        // (0 or 86,400,000 ms), and the adapter is not set in this branch. A non-expandable
        // playlist is built right away from the resource arrays.
        if (!Audio129186_PlaylistManager.isBusyLoading(this)) {
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio129186_track_types,
                    R.array.Audio129186_track_files);
            if (playlistExpandable) {
                // Show the Refresh action.
                needRefreshAction = true;
                loadPlaylistService(refreshInterval);
            } else {
                // Built on the main thread with the shuffle and repeat modes saved in preferences,
                // so the first list already reflects them.
                playlist = new PlaylistExpander(this)
                .setName("Audio129186/playlist_588046_574534_129186")
                .setResources(this, R.array.Audio129186_track_files,
                		R.array.Audio129186_track_titles,
                		R.array.Audio129186_track_descriptions,
                		R.array.Audio129186_track_types)
                		
                .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                .setPlaylistMode(getPlaylistMode())
                .setRepeatMode(getRepeatMode())
                .setActivityClassName(getClass().getName()).build();

                updateListAdapter(listView);
            }
        } else {
            // While a load is in progress, the flags are computed again only on a fresh start;
            // after a rotation they already came from the Bundle.
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this, R.array.Audio129186_track_types,
                        R.array.Audio129186_track_files);
                needRefreshAction = playlistExpandable;
            }
            if (Audio129186_PlaylistManager.isExpanding(this)) {
                // If the menu does not exist yet, showRefreshSpinner only sets refreshProgress,
                // and onCreateOptionsMenu shows the spinner later.
                showRefreshSpinner();
            }
        }
        // Makes the hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        ActivityHooks.onCreate(this, contentLayout);
        ActivityDecorator.decorate(this);
        
        // Remember the current display rotation.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Stored in lastRotation; getDefaultDisplay can give null, so the field stays -1 in that
        // case.
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            lastRotation = display.getRotation();
        }
    }


	/** Loads the audio file playlist in the background. */
    private void loadPlaylistService(long expiryMillisecs) {
        // Asks the playlist manager to load the JSON playlist file. onCreate passes 0 when track
        // info was pending or showing and one day otherwise, and onRestart always passes one day.
        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.LOAD",
                null, this, Audio129186_PlaylistManager.class);
        
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME",
                "Audio129186_playlist.json");
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS",
                expiryMillisecs);
        startService(intent);
    }
    
    /** Updates the audio list adapter when the playlist is loaded. */
    void updateListAdapter(ListView listView) {
        // Installs the playlist in the list. The first call creates a PlaylistAdapter; later calls
        // swap the playlist into the existing adapter, which is assumed to be the one created
        // here. It then restores the scroll spot that savePosition wrote, and if pendingRestore is
        // set it may start track 0 before clearing the flag so the restart happens at most once.
        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist,
                        R.layout.audio_list_row_audio129186));
            } else {
                PlaylistAdapter listAdapter = (PlaylistAdapter) getListAdapter();
                if (listAdapter != null) {
                    listAdapter.setPlaylist(playlist);
                }
            }
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            if (prefs != null) {
                int listIndex = prefs.getInt("listIndex", 0);
                int listTop = prefs.getInt("listTop", 0);
                // Places row listIndex listTop pixels from the top. With no saved values both
                // default to 0, which shows the start of the list.
                getListView().setSelectionFromTop(listIndex, listTop);
            }
            if (pendingRestore && playlist != null && audioService != null) {
                boolean isCurrent = playlist.isSamePlaylist(audioService.getPlaylist());
                // Restarts from track 0 when the service is stopped, or when it is active on
                // another playlist. An active service on this same playlist is left playing.
                if (audioService.isStopped() || (audioService.isActive() && !isCurrent)) {
                    playTrack(0);
                }
                pendingRestore = false;
            }
        }
    }
    
    /** Fills the Track Info fields from the item and its stream metadata. */
    void fillTrackInfo(AudioItem item, StreamMetadata metadata) {
        // The comparison is by reference against the shared empty instance, so only that exact
        // object or null counts as having no metadata.
        if (metadata != null && metadata != StreamMetadata.empty()) {
            String newline = System.getProperty("line.separator");
            // With a song title the dialog title becomes the item title, a blank line and then the
            // song title; without one it stays the item title alone.
            if (metadata.getSongTitle().length() > 0) {
                trackInfoTitle = item.getTitle() + newline + newline + metadata.getSongTitle();
            } else {
                trackInfoTitle = item.getTitle();
            }
            // Joins five lines with the platform line separator: online or offline (online when
            // the stream status is non-zero), current and unique listeners, peak listeners,
            // maximum listeners and bitrate.
            trackInfoShoutcast = new StringBuilder()
                    .append(metadata.getStreamStatus() != 0
                    ? getString(R.string.metadata_status_online)
                    : getString(R.string.metadata_status_offline))
                    .append(newline)
                    .append(getString(R.string.metadata_current_listeners,
                    metadata.getCurrentListeners(), metadata.getUniqueListeners())).append(newline)
                    .append(getString(R.string.metadata_peak_listeners,
                    metadata.getPeakListeners())).append(newline)
                    .append(getString(R.string.metadata_max_listeners,
                    metadata.getMaxListeners())).append(newline)
                    .append(getString(R.string.metadata_bitrate,
                    metadata.getBitrate())).toString();
        } else {
            trackInfoTitle = item.getTitle();
            trackInfoShoutcast = "";
        }
        // Artist, album and year are always cleared, so onPrepareDialog hides those sections for
        // any item that passes through this method.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = item.getDescription();
    }
    
    /** Returns true if the cache service holds a local copy of the URI. */
    boolean isCached(String uri) {
        // The checks short-circuit, so getItemPath is never called with a null or empty URI, and
        // an unbound cache service always counts as not cached.
        return cacheService != null && uri != null && uri.length() > 0
                && new File(cacheService.getItemPath(uri)).exists();
    }
    
    /** Hands a newly loaded playlist to the audio service, keeping its current track. */
    void updateServicePlaylist(Playlist newPlaylist) {
        // Gives a newly loaded playlist to the service while keeping its place. With no current
        // service playlist the new one is set as it is. If the current one is identical to the
        // activity's playlist, only the player state is copied. If it is a different playlist
        // altogether, the method returns and the service is left alone. Otherwise the current
        // index is kept when it still points at the service's current item; if not, that item is
        // searched in the new list by identity and then by URI.
        if (audioService != null && newPlaylist != null) {
            Playlist current = audioService.getPlaylist();
            if (current != null) {
                Playlist.ensureInitialized();
                if (!current.isIdentical(playlist)) {
                    if (!current.isSamePlaylist(newPlaylist)) {
                        return;
                    }
                    // For example, current index 4 holding item X while the service plays X keeps
                    // 4. If index 4 holds Y instead, X is searched in the new playlist, and
                    // finding it at 6 selects 6.
                    int index = current.getCurrentIndex();
                    if (index == -1 || !AudioItem.isSame(current.getItem(index), audioService.getCurrentItem())) {
                        AudioItem item = audioService.getCurrentItem();
                        if (item != null) {
                            index = newPlaylist.indexOf(item);
                            if (index == -1) {
                                index = newPlaylist.indexOfUri(item.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    // The validity check skips an index of -1 or one that the new, possibly
                    // shorter playlist does not have, which leaves the new playlist's own index in
                    // place.
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                // The player state is copied before setPlaylist, so the service receives a
                // playlist that already reports whether it was playing.
                newPlaylist.setPlayerState(audioService.getPlayerState());
            }
            audioService.setPlaylist(newPlaylist);
            audioService.refreshState();
        }
    }
    
    /** Stops the loading indicator and shows the current time again. */
    void stopLoadingIndicator() {
        // Needs both the indicator and the current-time view; it stops the indicator and makes the
        // time view visible again.
        if (progressHelper != null && timeCurrent != null) {
            progressHelper.stop();
            timeCurrent.setVisibility(View.VISIBLE);
        }
    }
    
    /** Starts the loading indicator. */
    void startLoadingIndicator() {
        if (progressHelper != null) {
            progressHelper.start();
        }
    }
    
    /** Moves the seek bar and the current time back to zero. */
    void resetSeekBar() {
        // Looks up the seek bar only if the cached field is null, because onStop clears it.
        if (seekBar == null) {
            seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setCurrentTime("0:00");
    }
    
    /** Shows the saved shuffle and repeat modes in the indicators. */
    void updateIndicators() {
        // Both indicators take their modes from preferences, not from the playlist, through the
        // two getters.
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Called when an item in the list is clicked. */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Adds listOffset the same way the context menu does; a result below 0 is ignored, for
        // example offset -1 with row 0.
        int i = listOffset + position;
        if (i >= 0) {
            playTrack(i);
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * The hook runs before super.onBackPressed, which by default finishes the activity.
     */
    @Override
    public void onBackPressed() {
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

	/**
     * Starts playback of the specified index in the playlist.
     * 
     * @param selectedIndex the index of the track in the list.
     */
    void playTrack(int selectedIndex) {
        // Makes selectedIndex the current track in the activity's playlist, gives that playlist to
        // the service and sends the play action with TRACK_INDEX. The item is looked up through
        // the list adapter at the same index, and nothing is sent when the service is missing or
        // the adapter has no item there. If the connection is not marked connected, the same
        // intent is used to bind, and serviceBinding stops onStart from binding twice.
        if (playlist != null) {
            playlist.setCurrentIndex(selectedIndex);
        }
        
        AudioItem item = (AudioItem) getListAdapter().getItem(selectedIndex);
        if (item != null && audioService != null) {
            audioService.setPlaylist(playlist);
            
            audioService.refreshState();
            audioService.setResuming(false);
            Intent intent = new Intent(audioService.getPlayAction(), null,
                    this, audioService.getClass());
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX", selectedIndex);
            startService(intent);
            // Clearing the cached title view makes the next updateSeekBar call setTrackTitle with
            // the service's title, because that branch only runs when the view field is null.
            trackTitleView = null;
            if (!serviceConnected) {
                serviceBinding = true;
                bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
            } else {
                // Already connected, so the seek bar can be read at once; updateSeekBar also
                // schedules the next position update while playing.
                updateSeekBar();
            }
        }
    }

    /** Called before the context menu is displayed. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the long-press menu for one row. Each entry uses the row position as its item id
        // and the action as its group id, which onContextItemSelected decodes. Nothing is added
        // when the index is outside the playlist. The ringtone entry also needs telephony, and the
        // track info entry needs a real item.
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because the menu was registered on the ListView, which passes
        // AdapterContextMenuInfo.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        int itemIndex = position + listOffset;
        
        if (playlist != null && playlist.isValidIndex(itemIndex)) {
            AudioItem item = playlist.getItem(itemIndex);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                menu.add(6, position, 0,
                        R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
    
            if (ringtoneEnabled && hasPhoneService()) {
                menu.add(1, position, 0,
                        R.string.audio_context_menu_ringtone);
            }
            if (notificationEnabled) {
                menu.add(2, position, 0,
                        R.string.audio_context_menu_notification_sound);
            }
            if (alarmEnabled) {
                menu.add(3, position, 0,
                        R.string.audio_context_menu_alarm_sound);
            }
            if (shareEnabled) {
                menu.add(4, position, 0,
                        R.string.audio_context_menu_share);
            }
        }    
    }
    
	/** Called when a dialog needs to be created. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Creates the managed dialogs: 2 shows track info, 3 shows progress while it loads, and 0
        // comes from DialogFactory. The info view is kept in trackInfoView so onPrepareDialog can
        // fill it and onSaveInstanceState can read its scroll position. Each dialog is created
        // once, and onPrepareDialog runs before every display.
        Dialog dialog;
        switch (id) {
        case 2: // Track info
            LayoutInflater inflater = LayoutInflater.from(this);
    		trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.track_info_dialog_title)
                .setView(trackInfoView)
                .setPositiveButton(android.R.string.ok, new TrackInfoOkListener(Audio129186.this))
                .setOnCancelListener(new TrackInfoCancelListener(Audio129186.this))
                .create();
            
            break;
        case 3: // Waiting for track info
            ProgressDialog progDlg = new ProgressDialog(this);
            dialog = progDlg;
            progDlg.setMessage(getString(R.string.getting_track_info));
            progDlg.setIndeterminate(true);
            // Cancelling the progress dialog goes to ProgressCancelListener, which gets this
            // activity and so can reach the running task.
            progDlg.setOnCancelListener(new ProgressCancelListener(Audio129186.this));
            break;
        case 0:
            dialog = DialogFactory.createDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

	/**
	 * Inflates the share menu first so Share comes before the default items. The share intent is
	 * built now, so it reflects what was playing when the menu was created. The refresh item is
	 * kept so the spinner can be shown or hidden later, and a spinner requested before the menu
	 * existed is shown here.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add the main Share action as the first item in the option menu
        MenuInflater mi = getSupportMenuInflater();
        mi.inflate(R.menu.audio_list_options_menu, menu);
        if (showShareAction) {
            MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                ShareActionProvider shareProvider
                        = (ShareActionProvider) item.getActionProvider();
                if (shareProvider != null) {
                    shareProvider.setShareHistoryFileName("share_history.xml");
                    Intent shareIntent = buildShareIntent();
                    shareProvider.setShareIntent(shareIntent);
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        mi.inflate(R.menu.default_options_menu, menu);
        if (needRefreshAction) {
            refreshItem = menu.findItem(R.id.refresh);
            if (refreshProgress) {
                showRefreshSpinner();
            }
        } else {
            refreshItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Called when the activity is being destroyed. */
    @Override
    protected void onDestroy() {
        // Cancels any running track info task and drops the item, the service reference and the
        // album art drawables, so the finished activity no longer holds them.
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        if (trackInfoTask != null) {
            trackInfoTask.cancel(true);
            trackInfoTask = null;
        }
        trackInfoItem = null;
        audioService = null;
        if (albumArt != null) {
            albumArt.setImageDrawable(null);
            albumArt.setBackgroundDrawable(null);
            albumArt = null;
        }
    }

    /** Called each time a menu option is selected. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the menu. Stop, refresh and share always count as handled, and the repeat
        // entries count only when a playlist exists. The shuffle entries and goto_current_track
        // leave success as it is, so any item still unhandled is also offered to
        // ThemeUtils.handleOptionsItem and then to the superclass.
        boolean success = false;
        switch (item.getItemId()) {
        case R.id.stop:
            if (audioService != null) {
                Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                startService(intent);
            }
            success = true;
            break;
        case R.id.refresh:
            // The list position is saved before expanding, so updateListAdapter can scroll back to
            // the same spot once the expanded list arrives.
            savePosition();
            expandPlaylist();
            success = true;
            break;
        case R.id.share: {
            Intent shareIntent = buildShareIntent();
            startActivity(shareIntent);
            }
            success = true;
            break;
        case R.id.shuffle_mode_on:
            setPlaylistMode(PlaylistMode.SHUFFLE, null);
            break;
        case R.id.shuffle_mode_off:
            setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
            break;
        case R.id.repeat_mode_off:
            if (playlist != null) {
                setRepeatMode(RepeatMode.OFF, null);
                success = true;
            }
            break;
        case R.id.repeat_mode_single:
            if (playlist != null) {
                setRepeatMode(RepeatMode.ONE_TRACK, null);
                success = true;
            }
            break;
        case R.id.repeat_mode_all:
            if (playlist != null) {
                setRepeatMode(RepeatMode.ALL_TRACKS, null);
                success = true;
            }
            break;
        case R.id.goto_current_track:
            if (playlist != null) {
            }
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            success = true;
            break;
        }
        if (!success) {
            success = ThemeUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
        return success;
    }
    
    /**
     * Expands the compressed playlist in the background.
     */
    final void expandPlaylist() {
        // Builds an empty playlist shell on the main thread with the saved modes and hands it to
        // the manager through setCurrentPlaylist. It then sends EXPAND with the resource array
        // ids, the file name and a flag to save afterwards. When the build returns null, it shows
        // a toast and refreshes the list with the playlist it already has.
        Context context = getApplicationContext();
        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.EXPAND",
                null, context, Audio129186_PlaylistManager.class);
        
        // Build the playlist here on the main thread so we can pass in 
        // the repeat and shuffle settings that we load from prefs.
        PlaylistExpander expander = new PlaylistExpander(this);
        Playlist expandedPlaylist =
                expander.setName("Audio129186/playlist_588046_574534_129186")
                .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                .setPlaylistMode(getPlaylistMode())
                .setRepeatMode(getRepeatMode())
                .setActivityClassName(getClass().getName()).build();
        if (expandedPlaylist != null) {
            // The playlist travels through a static setter rather than the intent, and it is set
            // before startService so it is in place when EXPAND is sent.
            Audio129186_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID",
                    R.array.Audio129186_track_files);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID",
                    R.array.Audio129186_track_titles);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                    R.array.Audio129186_track_descriptions);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                    R.array.Audio129186_track_types);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME",
                    "Audio129186_playlist.json");
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                    true);
            startService(intent);
            showRefreshSpinner();
        } else {
            Toast.makeText(Audio129186.this, R.string.unable_to_expand_playlist,
                    Toast.LENGTH_LONG).show();
            updateListAdapter(getListView());
        }
    }

    /** Called when any button in the user interface is clicked. */
    @Override
    public void onClick(View v) {
        // Routes the control buttons. Play gives the activity's playlist to the service with the
        // current index (or 0 without a playlist) and player type 0. Pause and stop just send
        // their actions. Prev and next go through the service only when it holds this playlist.
        // Shuffle toggles the mode, and repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF,
        // with a toast for each change.
        if (v != null) {
            switch (v.getId()) {
            case R.id.play:
                if (audioService != null) {
                    audioService.setPlaylist(playlist);
                    audioService.refreshState();
                    Intent intent = new Intent(audioService.getPlayAction(), null,
                            this, audioService.getClass());
                    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TRACK_INDEX",
                            playlist != null ? playlist.getCurrentIndex() : 0);
                    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
                break;
            case R.id.pause: {
                if (audioService != null) {
                    Intent intent = new Intent(audioService.getPauseAction(), null,
                            this, audioService.getClass());
                    startService(intent);
                }
                } break;
            case R.id.stop: {
                if (audioService != null) {
                    Intent intent = new Intent(audioService.getStopAction(), null,
                            this, audioService.getClass());
                    startService(intent);
                }
                } break;
            case R.id.prev:
                /*
                 * Only go through the service if it is playing this playlist;
                 * otherwise move the selection in the list.
                 */
                if (isPlaylistPlaying()) {
                    // isPlaylistPlaying being true means audioService is not null here.
                    Intent intent = new Intent(audioService.getPreviousAction(), null,
                            this, audioService.getClass());
                    startService(intent);
                } else if (playlist != null) {
                    // Moving in the playlist only changes the highlighted current row, so the
                    // adapter is told to redraw and no playback starts.
                    playlist.previous();
                    BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.next:
                /*
                 * Same logic as the Prev button.
                 */
                if (isPlaylistPlaying()) {
                    Intent intent = new Intent(audioService.getNextAction(), null,
                            this, audioService.getClass());
                    startService(intent);
                } else if (playlist != null) {
                    // MANUAL marks this as a user step, as opposed to the automatic advance at the
                    // end of a track.
                    playlist.next(TrackAdvance.MANUAL);
                    BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.indicator_shuffle_box: {
                PlaylistMode mode = getPlaylistMode();
                // Only SEQUENTIAL switches to SHUFFLE; any other stored mode goes back to
                // SEQUENTIAL.
                if (mode == PlaylistMode.SEQUENTIAL) {
                    setPlaylistMode(PlaylistMode.SHUFFLE,
                            getString(R.string.audio_shuffle_is_on));
                } else {
                    setPlaylistMode(PlaylistMode.SEQUENTIAL,
                            getString(R.string.audio_shuffle_is_off));
                }
                } break;
            case R.id.indicator_repeat_box: {
                RepeatMode mode = getRepeatMode();
                switch (mode) {
                case OFF:
                    setRepeatMode(RepeatMode.ONE_TRACK,
                            getString(R.string.repeating_current_song));
                    break;
                case ONE_TRACK:
                    setRepeatMode(RepeatMode.ALL_TRACKS,
                            getString(R.string.repeating_all_songs));
                    break;
                case ALL_TRACKS:
                    setRepeatMode(RepeatMode.OFF,
                            getString(R.string.repeat_is_off));
                    break;
                }
                } break;
            }
        }
    }

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display and ticks the submenu entries that match the modes saved
        // in preferences, so they match the indicator icons.
        MenuItem item = menu.findItem(R.id.shuffle_mode);
        if (item != null) {
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                int id = getPlaylistMode() == PlaylistMode.SEQUENTIAL
                        ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
                item = subMenu.findItem(id);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        item = menu.findItem(R.id.repeat_mode);
        if (item != null) {
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                int id;
                RepeatMode mode = getRepeatMode();
                switch (mode) {
                case OFF:
                    id = R.id.repeat_mode_off;
                    break;
                case ONE_TRACK:
                    id = R.id.repeat_mode_single;
                    break;
                case ALL_TRACKS:
                    id = R.id.repeat_mode_all;
                    break;
                // An unexpected repeat mode ticks "off", the same fallback the repeat icon uses.
                default:
                    id = R.id.repeat_mode_off;
                }
                item = subMenu.findItem(id);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    /** Called when you're about to do the dialog transition. */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // For dialog 2 it fills each section from the track info fields: title, artist, album,
        // year, stream statistics and description. Each section except the title is shown only
        // when its text is non-empty, and the title falls back to track_has_no_title. For dialog 3
        // it starts the loader for trackInfoItem and keeps it in trackInfoTask so onDestroy can
        // cancel it.
        super.onPrepareDialog(id, dialog);
        if (id == 2) {
            // Both must hold: the flag says the dialog should be filled and the view must already
            // be inflated.
            if (showingTrackInfo && trackInfoView != null) {
                TextView titleText = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                        titleText.setText(trackInfoTitle);
                    } else {
                        titleText.setText(getString(R.string.track_has_no_title));
                    }
                }
                // Heading, divider and text are shown or hidden together, so an empty artist
                // leaves no gap; the album, year, stream and description blocks below follow the
                // same pattern.
                View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
                View artistLine = trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView) trackInfoView.findViewById(R.id.artist_text);
                if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null) {
                        artistText.setVisibility(View.GONE);
                    }
                }
                
                View albumHeading = trackInfoView.findViewById(R.id.album_heading);
                View albumLine = trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView) trackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null) {
                        albumText.setVisibility(View.GONE);
                    }
                }
                
                View yearHeading = trackInfoView.findViewById(R.id.year_heading);
                View yearLine = trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView) trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null && trackInfoYear.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                }
                
                View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }
                
                View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
                View descriptionLine = trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView) trackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        
                        // Scroll the dialog once it has been laid out.
                        ScrollView sv = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                        // The scroll is posted only when a description is shown; without one
                        // trackInfoScrollY is not applied.
                        if (sv != null) {
                            sv.post(new ScrollPoster(this, sv));
                        }
                    }
                } else {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.GONE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == 3) {
            AudioItem item = trackInfoItem;
            if (item != null) {
                // Live streams get stream metadata unless their URI equals lastErrorHtml. In that
                // case the info dialog opens at once with empty metadata, so only the title and
                // description appear.
                if (item.getSource().isLiveStream()) {
                    if (hasNewErrorHtml(item.getUri())) {
                        trackInfoItem = item;
                        TrackInfoCallback2 callback = new TrackInfoCallback2(this, item);
                        MetadataLoader loader = new MetadataLoader(callback);
                        trackInfoTask = loader;
                        loader.execute(item.getUri());
                    } else {
                        showTrackInfo(item, StreamMetadata.empty());
                    }
                } else {
                    trackInfoItem = item;
                    TrackDownloadCallback sacCallback = new TrackDownloadCallback(this, item);
                    // Assets cannot be read by URI, so they are opened from the APK with the
                    // playlist folder in front. Without a playlist the folder is "Audio129186", so
                    // item "a.mp3" opens "Audio129186/a.mp3".
                    boolean isAsset = item.isAsset();
                    if (!isAsset) {
                        StreamInfoLoader loader = new StreamInfoLoader(sacCallback);
                        trackInfoTask = loader;
                        loader.execute(item.getUri());
                    } else {
                        MetadataLoadTask t = new MetadataLoadTask(sacCallback);
                        trackInfoTask = t;
                        AssetFileDescriptor afd = null;
                        try {
                            String uri = item.getUri();
                            String folder = playlist != null ? playlist.getFolder() : "Audio129186";
                            if (folder != null && !"".equals(folder)) {
                                uri = folder + "/" + uri;
                            }
                            afd = getAssets().openFd(uri);
                            t.execute(new AssetFileDescriptor[] { afd });
                        } catch (IOException e) {
                            e.printStackTrace();
                            trackInfoTask = null;
                            trackInfoItem = null;
                            if (uiHandler != null) {
                                uiHandler.post(new DownloadErrorPoster(this, item));
                            }
                        }
                    }
                }
            } else {
                // No item is known, for example after the state held none, so a message is posted
                // instead of starting a load.
                if (uiHandler != null) {
                    uiHandler.post(new NoTrackPoster(this));
                }
            }
        }
    }

    /** Called when restoring the activity state. */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only the list state is read here; it is kept in listState until onResume applies it,
        // while all other keys are read in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        listState = savedInstanceState.getParcelable("listState");
    }
    
    /** Called when the activity is back in the foreground. */
    @Override
    protected void onResume() {
        // The saved list state is applied once and then cleared, so a later resume without a new
        // save does not jump back.
        super.onResume();
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        
        ActivityHooks.onResume(this);
    }

    /** Called when the activity is paused. */
    @Override
    protected void onPause() {
        // Saves the scroll position on each pause so updateListAdapter can restore it.
        // retainingConfig is cleared here and set again by onRetainNonConfigurationInstance, which
        // runs after onPause when the activity is recreated for a configuration change.
        ActivityHooks.onPause(this);
        super.onPause();
        savePosition();
        retainingConfig = false;
    }

    /** Called when the configuration changes. */
    @Override
    public Object onRetainNonConfigurationInstance() {
        retainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }
    
    /** Called when you're about to save the activity state. */
    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        // Saves everything onCreate reads back, plus the list state. trackInfoItem is written only
        // while a load is pending, and the scroll offset only while the info dialog is open. Null
        // strings are written too and read back as null.
        super.onSaveInstanceState(outBundle);
        listState = getListView().onSaveInstanceState();
        outBundle.putParcelable("listState", listState);

        // Save the track info item in case the info is still being fetched.
        if (trackInfoItem != null) {
            outBundle.putParcelable(KEY_GETTING_TRACK_INFO, trackInfoItem);
        }
        outBundle.putString(KEY_LAST_BAD_TEXT, lastErrorHtml);
        
        /*
         * If the user was watching the info dialog, record the fact that the
         * dialog was showing, and remember the scroll position as well.
         */
        outBundle.putBoolean(KEY_SHOWING_TRACK_INFO, showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null) {
            View sv = trackInfoView.findViewById(R.id.scrollview);
            if (sv != null) {
                // The offset is also kept in the field, so it can be used again before the next
                // save.
                trackInfoScrollY = sv.getScrollY();
                outBundle.putInt(KEY_TRACK_INFO_SCROLL_Y, trackInfoScrollY);
            }
        }
        
        // Preserve the track info data so we can recreate the dialog on
        // screen rotation
        outBundle.putString(KEY_TRACK_INFO_TITLE, trackInfoTitle);
        outBundle.putString(KEY_TRACK_INFO_ALBUM, trackInfoAlbum);
        outBundle.putString(KEY_TRACK_INFO_ARTIST, trackInfoArtist);
        outBundle.putString(KEY_TRACK_INFO_YEAR, trackInfoYear);
        outBundle.putString(KEY_TRACK_INFO_SHOUTCAST, trackInfoShoutcast);
        outBundle.putString(KEY_TRACK_INFO_DESCRIPTION, trackInfoDescription);
        outBundle.putBoolean(KEY_START_PROGRESS, refreshProgress);
        outBundle.putBoolean(KEY_NEED_REFRESH_ACTION, needRefreshAction);
        outBundle.putBoolean(KEY_PLAYLIST_EXPANDABLE, playlistExpandable);
        outBundle.putString(KEY_STATUS_TEXT, statusText);
    }

    /** Called when the activity is displayed. */
	@SuppressWarnings("deprecation")
	@Override
    protected void onStart() {
        // Reapplies the theme, then binds the service with a START intent unless a bind is already
        // done or pending. It registers the three broadcast receivers (service state, ringtone
        // result and playlist manager), each only if its field is null, and finally refreshes the
        // seek bar. onStop undoes the bind and the registrations and clears the fields, so each
        // start registers again.
        super.onStart();
        ActivityHooks.onStart(this);
        ActionBar actionBar = getSupportActionBar();
        ThemeUtils.applyActionBarTheme(actionBar, colorTheme);
        
        streamMode = PlayerPreferences.getPlayerType(this);
        if (!serviceConnected && !serviceBinding) {
            // Set before bindService so a playTrack call in the meantime does not start a second
            // bind.
            serviceBinding = true;
            Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.audio.action.START", null,
                    this, AudioService.class);
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
            bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
        }

        if (audioReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            audioReceiver = new Audio129186AudioServiceReceiver(this);
            if (audioReceiver != null) {
                registerReceiver(audioReceiver, filter);
            }
        }
        
        if (ringtoneReceiver == null) {
            IntentFilter filter2 = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.RINGTONE_SET");
            filter2.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.SetRingtoneService.ERROR");
            filter2.addCategory(Intent.CATEGORY_DEFAULT);
            ringtoneReceiver = new Audio129186SetRingtoneReceiver(this);
            if (ringtoneReceiver != null) {
                registerReceiver(ringtoneReceiver, filter2);
            }
        }
        
        if (playlistReceiver == null) {
            IntentFilter filter3 = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter3.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter3.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter3.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter3.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.ERROR");
            filter3.addCategory(Intent.CATEGORY_DEFAULT);
            playlistReceiver = new Audio129186PlaylistManagerReceiver(this);
            if (playlistReceiver != null) {
                registerReceiver(playlistReceiver, filter3);
            }
        }
        
        updateSeekBar();
    }
    
    /** Called when the activity goes into the background. */
    @Override
    protected void onStop() {
        super.onStop();
        // An expandable playlist is saved when the screen goes away, unless the manager is already
        // saving one.
        if (playlistExpandable) {
            if (!Audio129186_PlaylistManager.isBusySaving(this)) {
                savePlaylist();
            }
        }

        if (pendingLoader != null) {
            pendingLoader.cancel(true);
            pendingLoader = null;
        }
        // The service is unbound when it is connected or a bind is still pending. Both flags are
        // reset so that onStart binds again.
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
        // These cached views are dropped so the next updateSeekBar and setTrackTitle look them up
        // again.
        trackTitleView = null;
        seekBar = null;
        
        // Clears refreshProgress as well, so a spinner is not shown again after restart unless a
        // new expand or load asks for it.
        hideRefreshSpinner();
        ActivityHooks.onStop(this);
    }
    
    /** Called when the activity comes back after being stopped. */
    @Override
    protected void onRestart() {
        // For an expandable playlist, acts on the manager's last status. EXPANDED starts another
        // expand, SAVED reloads the file with a one-day maximum age, and any other status does
        // nothing.
        super.onRestart();
        if (playlistExpandable) {
            ActivityHooks.onRestart();
            CacheError status = Audio129186_PlaylistManager.getStatus(this);
            if (status == CacheError.EXPANDED) {
                expandPlaylist();
            } else if (status == CacheError.SAVED) {
                loadPlaylistService(DateUtils.DAY_IN_MILLIS);
            }
        }
    }

    /**
     * True when the service holds the same playlist as this screen, whether it is playing, paused
     * or stopped, and false when either side is missing.
     */
    final boolean isPlaylistPlaying() {
        return audioService != null && playlist != null
                && playlist.isSamePlaylist(audioService.getPlaylist());
    }
    
    /**
     * Updates the position and time on the seek bar and schedules the next
     * update every 1000ms while the audio is playing.
     */
    final void updateSeekBar() {
        // Looks up the seek bar on every call and enables it only while the service holds this
        // playlist. With a track loaded it sets the maximum to the duration and shows position and
        // total time, using 0:00 when either reads -1. While audio plays it schedules
        // positionUpdater after 1000 ms, which keeps the updates going. It also attaches a new
        // change listener and updates the play and pause buttons on each call.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null && isPlaylistPlaying()) {
                seekBar.setEnabled(true);
                if (audioService.hasTrack()) {
                    seekBar.setMax(audioService.getDuration());
                    if (trackTitleView == null) {
                        // The title is read from the service only when no title view is cached,
                        // which playTrack and onStop arrange by clearing the field.
                        setTrackTitle(audioService.getTrackTitle());
                    }
                    
                    int progress = audioService.getPosition();
                    if (progress != -1) {
                        seekBar.setProgress(progress);
                        setCurrentTime(TimeFormatter.format(progress));
                    } else {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    
                    int duration = audioService.getDuration();
                    if (duration != -1) {
                        setTotalTime(TimeFormatter.format(duration));
                    } else {
                        setTotalTime("0:00");
                    }
                    if (audioService.isPlaying()) {
                        // Schedule the next position update
                        seekBar.postDelayed(positionUpdater, 1000);
                    }
                } else {
                    seekBar.setProgress(0);
                }
                seekBar.setOnSeekBarChangeListener(new Audio129186SeekBarListener(this));
                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }
    
    /** Called when we need to display the track position. */
    final void setCurrentTime(String text) {
        // Finds the view once and caches it; stopLoadingIndicator needs this same field to be set
        // before it does anything.
        if (timeCurrent == null) {
            timeCurrent = (TextView) findViewById(R.id.time_current);
        }
        if (timeCurrent != null) {
            timeCurrent.setText(text);
        }
    }

    /** Displays the total time of the track. */
    private void setTotalTime(String text) {
        // Same lazy lookup as setCurrentTime, for the total-time view.
        if (timeTotal == null) {
            timeTotal = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotal != null) {
            timeTotal.setText(text);
        }
    }

    /** Gets the string that describes the specified sound type. */
    private String getSourceLabel(int sourceType) {
        // Covers only the ringtone, notification and alarm types. Any other value throws
        // IllegalArgumentException, and setAsSound, the only shown caller, passes just those
        // three.
        String result;
        switch (sourceType) {
        case RingtoneManager.TYPE_RINGTONE:
            result = getString(R.string.ringtone);
            break;
        case RingtoneManager.TYPE_NOTIFICATION:
            result = getString(R.string.notification_sound);
            break;
        case RingtoneManager.TYPE_ALARM:
            result = getString(R.string.alarm_sound);
            break;
        default:
            throw new IllegalArgumentException("Invalid type: " + sourceType);
        }
        return result;
    }

    /** Shows the text in the track title and remembers it as the status text. */
    final void setTrackTitle(String text) {
        // statusText is stored even when the view is missing, so onSaveInstanceState still saves
        // the latest title.
        statusText = text;
        if (trackTitleView == null) {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(text);
        }
    }
    
    /** Called when the user leaves the activity's interface. */
    @Override
    protected void onUserLeaveHint() {
    }

    /** Displays the correct play or pause button in the music controls. */
    void updatePlayPauseButtons(boolean isPlaying) {
        // Shows pause only when the service is playing this screen's playlist. For example, if it
        // is playing another playlist, isPlaying becomes false and the play button is shown.
        // Exactly one of the two buttons ends up visible whenever both exist.
        isPlaying = isPlaying && isPlaylistPlaying();
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            set(playButton, View.VISIBLE, !isPlaying);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            set(pauseButton, View.VISIBLE, isPlaying);
        }
    }
    
    /** Makes it easy to set one button visible and hide the other one. */
    private void set(View view, int vis, boolean condition) {
        // When the condition is false the view is set to GONE, so it takes no layout space.
        if (condition) {
            view.setVisibility(vis);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** Gets the repeat mode. */
    final RepeatMode getRepeatMode() {
        // Reads REPEAT_MODE from the shared preferences file, defaulting to OFF. valueOf either
        // returns a constant or throws for an unknown name, so the playlist and service fallbacks
        // run only if getSharedPreferences gave null.
        RepeatMode mode = null;
        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            String name = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name());
            mode = RepeatMode.valueOf(name);
        }
        
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getRepeatMode();
            } else if (audioService != null) {
                mode = audioService.getRepeatMode();
            } else {
                mode = RepeatMode.OFF;
            }
        }
        return mode;
    }

    /**
     * Same scheme as getRepeatMode, for PLAYLIST_MODE with SEQUENTIAL as the default; an unknown
     * stored name makes valueOf throw IllegalArgumentException.
     */
    final PlaylistMode getPlaylistMode() {
        PlaylistMode mode = null;
        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            String name = prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name());
            mode = PlaylistMode.valueOf(name);
        }
        
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getPlaylistMode();
            } else if (audioService != null) {
                mode = audioService.getPlaylistMode();
            } else {
                mode = PlaylistMode.SEQUENTIAL;
            }
        }
        return mode;
    }
    
    /**
     * Applies the mode to the service and to the activity's playlist, updates the icon and saves
     * the name with commit, which writes before returning. The options menu passes null text, so
     * only the repeat button shows a toast.
     */
    private void setRepeatMode(RepeatMode repeatMode,
            String toastText) {
        if (audioService != null) {
            audioService.setRepeatMode(repeatMode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }
        updateRepeatIndicator(repeatMode);
        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }
        if (toastText != null && toastText.length() > 0) {
            showToast(toastText);
        }
    }
    
    private void updateRepeatIndicator(RepeatMode repeatMode) {
        // Any mode other than ONE_TRACK or ALL_TRACKS shows the "off" icon, which matches the menu
        // tick fallback.
        ImageView icon = (ImageView) findViewById(R.id.indicator_repeat);
        if (icon != null) {
            Resources res = getResources();
            switch (repeatMode) {
            case OFF:
                icon.setImageDrawable(res.getDrawable(R.drawable.ic_indicator_repeat_off));
                break;
            case ONE_TRACK:
                icon.setImageDrawable(res.getDrawable(R.drawable.ic_indicator_repeat_one));
                break;
            case ALL_TRACKS:
                icon.setImageDrawable(res.getDrawable(R.drawable.ic_indicator_repeat_all));
                break;
            default:
                icon.setImageDrawable(res.getDrawable(R.drawable.ic_indicator_repeat_off));
                break;
            }
        }
    }
    
    /**
     * Sets the mode on both playlists. Choosing SHUFFLE shuffles the activity's playlist, and the
     * service's playlist too unless isCopyOf reports it as a copy of the activity's. Choosing
     * SEQUENTIAL only changes the mode and does not reorder either playlist here.
     */
    private void setPlaylistMode(PlaylistMode playlistMode, String toastText) {
        // Update the current playlist in both the activity and the service
        if (playlist != null) {
            playlist.setPlaylistMode(playlistMode);
            if (playlistMode == PlaylistMode.SHUFFLE) {
                playlist.shuffle();
            }
        }
        Playlist svcPlaylist = (audioService != null) ? audioService.getPlaylist() : null;
        if (svcPlaylist != null) {
            svcPlaylist.setPlaylistMode(playlistMode);
            if (playlistMode == PlaylistMode.SHUFFLE) {
                if (playlist == null || !svcPlaylist.isCopyOf(playlist)) {
                    svcPlaylist.shuffle();
                }
            }
        }
        updateShuffleIndicator(playlistMode);
        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioActivity",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", playlistMode.name());
                editor.commit();
            }
        }
        if (toastText != null && toastText.length() > 0) {
            showToast(toastText);
        }
    }
    
    private void updateShuffleIndicator(PlaylistMode playlistMode) {
        // SEQUENTIAL and any unexpected mode both show the "shuffle off" icon.
        ImageView shuffleIcon = (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffleIcon != null) {
            switch (playlistMode) {
            case SEQUENTIAL:
                shuffleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                break;
            case SHUFFLE:
                shuffleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                break;
            default:
                shuffleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                break;
            }
        }
    }

    /** Returns true if the phone can create ringtones (e.g. not a Wi-Fi tablet). */
    private boolean hasPhoneService() {
        // Only a device that reports PHONE_TYPE_NONE gives false; a missing TelephonyManager
        // counts as having phone service.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        boolean phone = telephonyManager == null
                || (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
        return phone;
    }

    /**
     * Builds the Intent used to share what is playing or selected.
     * 
     * @return the new Intent object.
     */
    private Intent buildShareIntent() {
        // Uses the service's track when it has one: the listening_to text around its title, unless
        // the title is empty or equals the no_track string, followed by the URI if it can be
        // shared. For example, an empty title with a shareable URI gives just the URI. Without a
        // service track it describes the playlist's current item, and if the text is still empty
        // it uses the display title.
        String toSpeak = "";
        if (audioService != null && audioService.hasTrack()) {
            String trackTitle = audioService.getTrackTitle();
            if (trackTitle != null && trackTitle.length() > 0
                    && !trackTitle.equals(getString(R.string.no_track))) {
                toSpeak = getString(R.string.listening_to, trackTitle);
            }
            AudioItem item = audioService.getCurrentItem();
            if (item != null && item.isUriShareable()) {
                if (toSpeak.length() > 0) {
                    toSpeak += " ";
                }
                toSpeak += item.getUri();
            }
        } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            toSpeak = describeItem(playlist.getCurrentItem());
        }
        if (toSpeak.length() == 0) {
            toSpeak = getString(R.string.listening_to,
                    ThemeUtils.getDisplayTitle(Audio129186.this, colorTheme));
        }
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, toSpeak);
        return shareIntent;
    } 
    
    /** Shows the refresh action bar spinner. */
    private void showRefreshSpinner() {
        // When the menu item exists, its view is replaced with the progress layout. When it does
        // not exist yet, refreshProgress records the request, and onCreateOptionsMenu and the
        // saved Bundle carry it forward.
        if (refreshItem != null) {
            refreshItem.setActionView(
                    R.layout.actionbar_indeterminate_progress);
            refreshProgress = false;
        } else {
            refreshProgress = true;
        }
    }

    /** Stops the indeterminate progress animation in the action bar. */
    final void hideRefreshSpinner() {
        // refreshProgress is cleared even when the menu item is missing, so a spinner request that
        // is still waiting is dropped.
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        refreshProgress = false;
    }

    /** Saves the current playlist. */
    final void savePlaylist() {
        // The playlist is handed over through the static setter before the SAVE intent is sent,
        // and only the file name goes in the intent.
        Intent intent = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.SAVE",
                null, this, Audio129186_PlaylistManager.class);
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME",
                "Audio129186_playlist.json");
        Audio129186_PlaylistManager.setCurrentPlaylist(playlist);
        startService(intent);
    }
    
    /** Show the user a text message. */
    private void showToast(String text) {
        // One Toast is created and reused, so repeated presses replace its text instead of
        // stacking new messages; empty or null text shows nothing.
        if (text != null && text.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(text);
                toast.show();
            }
        }
    }
    
    /** Saves the current list position to the activity preferences. */
    private void savePosition() {
        // Records the first visible row and its top offset in pixels, using 0 when the list has no
        // children, and also the player state and current index when a playlist exists.
        // updateListAdapter reads listIndex and listTop back from the same activity-private
        // preferences.
        int savedListIndex = getListView().getFirstVisiblePosition();
        View topView = getListView().getChildAt(0);
        int savedListTop = topView == null ? 0 : topView.getTop();
        
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putInt("listIndex", savedListIndex);
                editor.putInt("listTop", savedListTop);
                if (playlist != null) {
                    editor.putString("playerState", playlist.getPlayerState().name());
                    editor.putInt("currentTrack", playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }
    }

    /** Displays the track info for the item. */
    void showTrackInfo(AudioItem item, StreamMetadata metadata) {
        // Clearing the task and item here means onSaveInstanceState no longer saves a pending
        // load, and the dialog update is posted so it runs on the UI thread after the caller
        // returns.
        trackInfoTask = null;
        trackInfoItem = null;
        if (uiHandler != null) {
            uiHandler.post(new Audio129186ShowTrackRunnable(this, item, metadata));
        }
    }
    
    /**
     * Determines if the text differs from the last bad stream status text.
     * 
     * @param text
     *            the text to check.
     * @return true if the specified text is not null and different from the
     *         last bad text.
     */
    boolean hasNewErrorHtml(String text) {
        // A null URI is never new. Any other URI is new unless it equals lastErrorHtml; with
        // lastErrorHtml null, every non-null URI counts as new.
        boolean isNew = text != null && !text.equals(lastErrorHtml);
        return isNew;
    }
}
