/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread and
 * reports each result by broadcast. A loaded or expanded playlist goes into the static
 * currentPlaylist, which receivers read through getCurrentPlaylist, so that field is set before
 * the PLAYLIST_LOADED or PLAYLIST_EXPANDED broadcast is sent. Each request records a CacheError
 * status both in a field and in a private SharedPreferences file, so other components can poll
 * progress through the static getStatus, isLoading, isExpanding and isSaving. A CANCEL intent is
 * acted on in onStartCommand on the main thread, setting flags that the worker checks after a load
 * or expansion.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Audio129184_PlaylistManager extends IntentService {
    /**
     * Shared by the worker thread, which writes it, and receivers on the main thread, which read
     * it; EXPAND and SAVE also take their playlist from here.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Set on the main thread in onStartCommand and read on the worker thread, which is why it is
     * volatile; nothing in this class resets it, so it stays set for the rest of this service
     * instance.
     */
    private volatile boolean cancelled;
    private volatile PlaylistFileStore playlistStore;
    private volatile PlaylistExpander playlistExpander;
    /**
     * Starts as UNKNOWN; its name is sent as the STATUS extra of NOT_LOADED and ERROR broadcasts.
     */
    private volatile CacheError status;

    public Audio129184_PlaylistManager() {
        super("Audio129184_PlaylistManager");
        this.status = CacheError.UNKNOWN;
    }

    static Playlist getCurrentPlaylist() {
        return Audio129184_PlaylistManager.currentPlaylist;
    }

    /**
     * Returns null on cancel, store failure, stale cache, missing file or read error. The status
     * is not changed on cancel; hasFailed gives ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        this.playlistStore = new PlaylistFileStore();
        if(this.playlistStore != null) {
            try {
                // The time is taken before load so a file stamped during a slow load does not
                // count as written in the future.
                long now = System.currentTimeMillis();
                this.playlistStore.load(this, filename);
                if(!this.playlistStore.isCancelled()) {
                    if(this.playlistStore.hasFailed()) {
                        this.setStatus(CacheError.ERROR_LOADING);
                        return playlist;
                    }

                    // Age of the stored playlist. For example, with the default one-day
                    // maxAgeMillis of 86,400,000 and a timestamp two days old, expires_ms is
                    // 172,800,000 and the result is STALE; a timestamp later than now gives a
                    // negative age and is also STALE. A maxAgeMillis of 0 or less turns the age
                    // check off.
                    long expires_ms = now - this.playlistStore.timestamp;
                    if(maxAgeMillis > 0 && (expires_ms < 0 || expires_ms > maxAgeMillis)) {
                        this.setStatus(CacheError.STALE);
                        return playlist;
                    }

                    // Status FRESH is set only on this path, after the store loaded without
                    // failure and within age.
                    playlist = this.playlistStore.getPlaylist(this);
                    this.setStatus(CacheError.FRESH);
                    return playlist;
                }
            }
            catch(FileNotFoundException e) {
                this.setStatus(CacheError.NOT_FOUND);
                return playlist;
            }
            catch(IOException ie) {
                // Other IO errors fall through to return null with status ERROR_LOADING; a missing
                // file is told apart as NOT_FOUND.
                ie.printStackTrace();
                this.setStatus(CacheError.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Reads the status the last setStatus committed, from any context in the app. UNKNOWN is
     * returned when no status has been written yet; a stored name that is not a CacheError
     * constant makes valueOf throw.
     */
    static CacheError getStatus(ContextWrapper contextWrapper) {
        CacheError status = CacheError.UNKNOWN;
        SharedPreferences preferences = contextWrapper.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager", MODE_PRIVATE);
        if(preferences != null && preferences.contains("STATUS")) {
            status = CacheError.valueOf(preferences.getString("STATUS", CacheError.UNKNOWN.name()));
        }

        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        Audio129184_PlaylistManager.currentPlaylist = playlist;
    }

    /**
     * A null playlist, or a null or empty filename, skips the save and goes straight to
     * ERROR_SAVING plus an ERROR broadcast, as does an IOException from the store. Success ends
     * with SAVED and a PLAYLIST_SAVED broadcast carrying the filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if(playlist != null && filename != null && !"".equals(filename)) {
            this.setStatus(CacheError.SAVING);
            this.playlistStore = new PlaylistFileStore(playlist);
            if(this.playlistStore == null) {
                return;
            }
            try {
                this.playlistStore.save(this, filename);
                this.setStatus(CacheError.SAVED);
                Intent intent = new Intent();
                intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_SAVED");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                this.sendBroadcast(intent);
                return;
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }

        this.setStatus(CacheError.ERROR_SAVING);
        this.broadcastError(filename, null);
    }

    /**
     * commit writes synchronously, so by the time the following broadcast goes out, getStatus in
     * other components already sees the new value.
     */
    private void setStatus(CacheError status) {
        this.status = status;
        SharedPreferences preferences = this.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager", MODE_PRIVATE);
        if(preferences != null) {
            SharedPreferences.Editor preferences_edit = preferences.edit();
            if(preferences_edit != null) {
                preferences_edit.putString("STATUS", status.name());
                preferences_edit.commit();
            }
        }
    }

    /**
     * The ERROR broadcast always carries the current status name; filename and playlist id are
     * added only when non-null, which the playlist receiver does not read.
     */
    private void broadcastError(String filename, String playlist_id) {
        Intent intent = new Intent();
        intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", this.status.name());
        if(filename != null) {
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
        }

        if(playlist_id != null) {
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlist_id);
        }

        this.sendBroadcast(intent);
    }

    /**
     * EXPANDING counts as loading in isLoading and as saving in isSaving, so both report true
     * during an expansion.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        boolean expanding = false;
        if(Audio129184_PlaylistManager.getStatus(contextWrapper) == CacheError.EXPANDING) {
            expanding = true;
        }

        return expanding;
    }

    static boolean isLoading(ContextWrapper contextWrapper) {
        boolean loading = false;
        CacheError status = Audio129184_PlaylistManager.getStatus(contextWrapper);
        if(status == CacheError.LOADING || status == CacheError.EXPANDING) {
            loading = true;
        }

        return loading;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        boolean saving = false;
        CacheError status = Audio129184_PlaylistManager.getStatus(contextWrapper);
        if(status == CacheError.SAVING || status == CacheError.EXPANDING) {
            saving = true;
        }

        return saving;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * A store that is loading is marked cancelled when the service is destroyed, but not while the
     * status is SAVING; a running or pending expander is always cancelled.
     */
    @Override
    public void onDestroy() {
        if(this.status != CacheError.SAVING && this.playlistStore != null && (this.playlistStore.isRunning() || this.playlistStore.isPending())) {
            this.playlistStore.state = LoadState.CANCELLED;
        }

        if(this.playlistExpander != null && (this.playlistExpander.isRunning() || this.playlistExpander.isPending())) {
            this.playlistExpander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.LOAD".equals(action)) {
                Playlist playlist;
                this.setStatus(CacheError.LOADING);
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // Without a MAX_AGE_MILLISECS extra the cache may be at most one day, 86,400,000
                // ms, old.
                long max_age = intent.getLongExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS));
                if(filename != null && !"".equals(filename)) {
                    playlist = this.loadPlaylist(filename, max_age);
                    // Cancellation takes priority over any loaded playlist: the result is thrown
                    // away and CANCELLED_LOADING is broadcast instead.
                    if(this.cancelled || this.playlistStore != null && this.playlistStore.isCancelled() || this.playlistExpander != null && this.playlistExpander.isCancelled()) {
                        this.setStatus(CacheError.CANCELLED_LOADING);
                        this.broadcastError(filename, null);
                    }
                    else if(playlist != null) {
                        if(playlist != null) {
                            intent = new Intent();
                            intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            intent.addCategory("android.intent.category.DEFAULT");
                            // Set before sendBroadcast so receivers calling getCurrentPlaylist get
                            // this playlist.
                            Audio129184_PlaylistManager.currentPlaylist = playlist;
                            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                            this.sendBroadcast(intent);
                        }
                    }
                    else {
                        // A null result that was not cancelled, such as STALE, NOT_FOUND or
                        // ERROR_LOADING, is reported as PLAYLIST_NOT_LOADED with the status that
                        // loadPlaylist set.
                        intent = new Intent();
                        intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", this.status.name());
                        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                        this.sendBroadcast(intent);
                    }
                }
                else {
                    // A missing or empty filename never reaches the store.
                    this.setStatus(CacheError.ERROR_LOADING);
                    this.broadcastError(filename, null);
                }
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.EXPAND".equals(action)) {
                this.setStatus(CacheError.EXPANDING);
                // Expansion builds a new playlist from the current one plus tracks from
                // string-array resources; with no current playlist it ends at once with
                // ERROR_EXPANDING.
                Playlist src_playlist = Audio129184_PlaylistManager.currentPlaylist;
                if(src_playlist != null) {
                    String src_id = src_playlist.getId();
                    // Each resource id falls back to 0 when its extra is missing, and
                    // getStringArray then throws for that id.
                    int files_res_id = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", 0);
                    int track_titles_res_id = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int track_descriptions_res_id = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int track_types_res_id = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                    // A null filename passes this test, because "".equals(null) is false; with
                    // SAVE_AFTER_EXPANDING set, savePlaylist then ends in ERROR_SAVING.
                    boolean save_after_expanding = !"".equals(filename) && intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    Playlist playlist = null;
                    if(this.cancelled) {
                        this.setStatus(CacheError.CANCELLED_EXPANDING);
                        this.broadcastError(null, src_playlist.getId());
                        return;
                    }
                    else if(src_playlist != null) {
                        Resources context_resources = this.getResources();
                        if(context_resources != null) {
                            this.playlistExpander = new PlaylistExpander(src_playlist.getId(), src_playlist.getTitle());
                            if(this.playlistExpander != null) {
                                // The four arrays are handed to addTracks together, one entry per
                                // track, in the same order.
                                String[] track_urls = context_resources.getStringArray(files_res_id);
                                String[] track_titles = context_resources.getStringArray(track_titles_res_id);
                                String[] track_descriptions = context_resources.getStringArray(track_descriptions_res_id);
                                String[] track_types = context_resources.getStringArray(track_types_res_id);
                                // The built playlist takes its description, repeat mode, playlist
                                // mode and load mode from the source, and its id and title from
                                // the expander's constructor.
                                playlist = this.playlistExpander.setDescription(src_playlist.getDescription()).setRepeatMode(src_playlist.getRepeatMode()).setPlaylistMode(src_playlist.getPlaylistMode()).setLoadMode(src_playlist.getLoadMode()).addTracks(track_urls, track_titles, track_descriptions, track_types).build();
                            }
                        }
                    }

                    // A cancel that arrives while build runs wins over the built playlist, which
                    // is then discarded.
                    if(this.playlistExpander != null && this.playlistExpander.isCancelled()) {
                        this.setStatus(CacheError.CANCELLED_EXPANDING);
                        this.broadcastError(null, src_id);
                    }
                    else {
                        if(playlist != null) {
                            this.setStatus(CacheError.EXPANDED);
                            if(playlist != null) {
                                intent = new Intent();
                                intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                                intent.addCategory("android.intent.category.DEFAULT");
                                // The expanded playlist replaces the source in the static field
                                // before the broadcast, so receivers and a following save use the
                                // expanded one.
                                Audio129184_PlaylistManager.currentPlaylist = playlist;
                                intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                                this.sendBroadcast(intent);
                            }

                            // Saving runs after the EXPANDED broadcast, so listeners are told of
                            // the expansion before the status changes to SAVING and then SAVED or
                            // ERROR_SAVING.
                            if(save_after_expanding) {
                                this.savePlaylist(playlist, filename);
                            }
                        }
                        else {
                            this.setStatus(CacheError.ERROR_EXPANDING);
                            this.broadcastError(null, src_id);
                        }
                    }
                }
                else {
                    this.setStatus(CacheError.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                }
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever playlist is current when this intent reaches the worker thread,
                // for example one just expanded by an earlier EXPAND.
                this.setStatus(CacheError.SAVING);
                this.savePlaylist(Audio129184_PlaylistManager.currentPlaylist, intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME"));
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.CANCEL".equals(action)) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            String action = intent.getAction();
            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.action.CANCEL".equals(action)) {
                this.cancelled = true;
                if(this.playlistStore != null) {
                    this.playlistStore.state = LoadState.CANCELLED;
                }

                if(this.playlistExpander != null) {
                    this.playlistExpander.cancel();
                }

                this.stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
