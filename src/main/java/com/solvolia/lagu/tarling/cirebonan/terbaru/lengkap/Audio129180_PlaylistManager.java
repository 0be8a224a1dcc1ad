/*
 * Background worker that loads, expands and saves the app's current playlist, one request at a
 * time on the IntentService worker thread. LOAD reads a cached playlist file and rejects it when
 * it is older than a maximum age. EXPAND builds a larger playlist from the current one plus
 * string-array resources, and SAVE writes the current playlist to a file. Results go out as
 * broadcasts, while the playlist itself stays in a static field that receivers read through
 * getCurrentPlaylist. Each step records a CacheError status in shared preferences, which the
 * static isLoading, isSaving and isExpanding helpers read, and a CANCEL intent is acted on early
 * in onStartCommand.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio129180_PlaylistManager extends IntentService
{
    /**
     * Assigned on the worker thread just before PLAYLIST_LOADED or PLAYLIST_EXPANDED is sent, and
     * read by receivers when those broadcasts arrive.
     */
    private static Playlist currentPlaylist;
    /**
     * Set on the main thread by CANCEL in onStartCommand and read on the worker thread, hence
     * volatile; nothing in this class sets it back to false.
     */
    private volatile boolean cancelled;
    private volatile CacheError status;
    /**
     * storage and expander hold the job in progress so that onStartCommand and onDestroy, on the
     * main thread, can cancel it.
     */
    private volatile PlaylistFileStore storage;
    private volatile PlaylistExpander expander;

    static Playlist getCurrentPlaylist() {
        return Audio129180_PlaylistManager.currentPlaylist;
    }

    /**
     * Returns the stored playlist or null, setting the status to FRESH, STALE, NOT_FOUND or
     * ERROR_LOADING; a cancelled load returns null and leaves the status unchanged. The time is
     * taken before the file is read, and the age is that time minus the stored timestamp. With
     * maxAge of one day (86,400,000 ms), a file stamped 90,000,000 ms earlier is too old and gives
     * STALE, and a timestamp later than now gives a negative age and STALE as well. A maxAge of 0
     * or less skips the age check.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        long currentTime;
        Playlist playlist;
        long age;
        storage = new PlaylistFileStore();
        if(storage == null) {
            return null;
        }
        else {
            try {
                currentTime = System.currentTimeMillis();
                storage.load(this, filename);
                if(storage.isCancelled() || storage.hasFailed()) {
                    if(storage.hasFailed()) {
                        this.setStatus(CacheError.ERROR_LOADING);
                    }
                    return null;
                }
                else {
                    age = currentTime - storage.timestamp;
                    if(maxAge > 0L && (age < 0L || age > maxAge)) {
                        this.setStatus(CacheError.STALE);
                        return null;
                    }
                    else {
                        playlist = storage.getPlaylist(this);
                        this.setStatus(CacheError.FRESH);
                    }
                }

                return playlist;

            }
            catch(FileNotFoundException ex) {
                // FileNotFoundException is a subclass of IOException, so this clause must stay
                // before the general one for NOT_FOUND to be reported.
                this.setStatus(CacheError.NOT_FOUND);
                return null;
            }
            catch(IOException ex) {
                ex.printStackTrace();
                this.setStatus(CacheError.ERROR_LOADING);
                return null;
            }
        }
    }

    /**
     * Reads the status last committed to preferences, so any component can call it without a
     * running service; with no stored value it gives UNKNOWN, and valueOf throws if the stored
     * string is not a CacheError name.
     */
    static CacheError getStatus(ContextWrapper context) {
        CacheError status;
        CacheError defaultStatus = CacheError.UNKNOWN;
        SharedPreferences pref = context.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager", MODE_PRIVATE);
        if(pref == null || !pref.contains("STATUS")) {
            status = defaultStatus;
        }
        else {
            status = CacheError.valueOf(pref.getString("STATUS", defaultStatus.name()));
        }

        return status;
    }

    /**
     * Replaces the playlist that later EXPAND and SAVE requests work on.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        Audio129180_PlaylistManager.currentPlaylist = playlist;
    }

    /**
     * A null playlist or a null or empty filename fails at once with ERROR_SAVING. Otherwise the
     * status goes to SAVING and then to SAVED, with a PLAYLIST_SAVED broadcast carrying the
     * filename. If the write throws IOException, control falls through to ERROR_SAVING and an
     * ERROR broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        Intent intent = null;
        if((playlist == null) || (filename == null) || ("".equals(filename))) {
            this.setStatus(CacheError.ERROR_SAVING);
            this.broadcastError(filename, null);
        }
        else {
            this.setStatus(CacheError.SAVING);
            storage = new PlaylistFileStore(playlist);

            if(storage == null) {
                return;
            }
            else {
                try {
                    storage.save(this, filename);
                    this.setStatus(CacheError.SAVED);
                    intent = new Intent();
                    intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                    this.sendBroadcast(intent);
                    return;
                }
                catch(IOException ex) {
                    ex.printStackTrace();
                }
            }

            this.setStatus(CacheError.ERROR_SAVING);
            this.broadcastError(filename, null);
        }
    }

    // The status is also persisted so that getStatus() can report it to other components
    private void setStatus(CacheError status) {
        // The field feeds broadcastError and onDestroy; commit writes synchronously, so getStatus
        // sees the new value as soon as this returns.
        this.status = status;
        SharedPreferences pref = this.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager", MODE_PRIVATE);
        if(pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if(editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * The STATUS extra comes from the status field, so callers must set the status first;
     * receivers turn it back with CacheError.valueOf. A null filename or playlistId is left out of
     * the intent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
        if(filename != null) {
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
        }

        if(playlistId != null) {
            intent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }

        this.sendBroadcast(intent);
    }

    static boolean isExpanding(ContextWrapper context) {
        return Audio129180_PlaylistManager.getStatus(context) == CacheError.EXPANDING ? true : false;
    }

    /**
     * True for LOADING or EXPANDING, false for any other status.
     */
    static boolean isLoading(ContextWrapper context) {
        CacheError status = Audio129180_PlaylistManager.getStatus(context);
        if(status != CacheError.LOADING) {
            if(status == CacheError.EXPANDING) {
                return true;
            }
        }

        return status == CacheError.LOADING ? true : false;
    }

    /**
     * True for SAVING or EXPANDING, so an expand in progress counts as both loading and saving.
     */
    static boolean isSaving(ContextWrapper context) {
        CacheError status = Audio129180_PlaylistManager.getStatus(context);
        return (status == CacheError.SAVING) || (status == CacheError.EXPANDING) ? true : false;
    }

    /**
     * The name labels the IntentService worker thread; the UNKNOWN status is set only in memory
     * and is not written to preferences.
     */
    public Audio129180_PlaylistManager() {
        super("Audio129180_PlaylistManager");
        this.status = CacheError.UNKNOWN;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A running save is left to finish. A pending or running load is marked CANCELLED, and a
        // pending or running expand is cancelled, before the service goes away.
        if((this.status != CacheError.SAVING) && (storage != null) && ((storage.isPending() || storage.isRunning()))) {
            storage.state = LoadState.CANCELLED;
        }

        if((expander != null) && ((expander.isPending() || expander.isRunning()))) {
            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filename = null;
        Playlist playlist;
        int filesResId;
        int titlesResId;
        int descriptionsResId;
        int trackTypesResId;
        String filesList;
        boolean saveAfterExpanding;
        String playlistId;
        Intent broadcast;
        // IntentService calls this on its single worker thread, one intent after another, so LOAD,
        // EXPAND and SAVE never overlap within one service instance.
        if(intent != null) {
            String action = intent.getAction();

            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.LOAD".equals(action)) {
                this.setStatus(CacheError.LOADING);
                filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // When the intent has no MAX_AGE_MILLISECS extra, the maximum age defaults to one
                // day, DateUtils.DAY_IN_MILLIS or 86,400,000 ms.
                long maxAgeMilliseconds = intent.getLongExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", DateUtils.DAY_IN_MILLIS);
                if((filename == null) || ("".equals(filename))) {
                    this.setStatus(CacheError.ERROR_LOADING);
                    this.broadcastError(filename, null);
                }
                else {
                    playlist = this.loadPlaylist(filename, maxAgeMilliseconds);
                    // Cancellation is checked before the result, so a load cut short by CANCEL is
                    // reported as CANCELLED_LOADING even though loadPlaylist returned null. Since
                    // the cancelled flag stays set, later LOAD intents handled by this instance
                    // take this branch too.
                    if((this.cancelled) || ((storage != null) && (storage.isCancelled())) || ((expander != null) && (expander.isCancelled()))) {
                        this.setStatus(CacheError.CANCELLED_LOADING);
                        this.broadcastError(filename, null);
                    }
                    else if(playlist == null) {
                        // The STATUS extra tells why nothing was loaded, as set by loadPlaylist:
                        // STALE, NOT_FOUND or ERROR_LOADING.
                        broadcast = new Intent();
                        broadcast.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        broadcast.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                        this.sendBroadcast(broadcast);
                    }
                    else if(playlist != null) {
                        broadcast = new Intent();
                        broadcast.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        // The static playlist is set before the broadcast is sent so that
                        // receivers find it through getCurrentPlaylist.
                        Audio129180_PlaylistManager.currentPlaylist = playlist;
                        broadcast.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                        this.sendBroadcast(broadcast);
                    }
                }
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPAND needs a current playlist; without one it ends at once with
                // ERROR_EXPANDING and no playlist id in the broadcast.
                this.setStatus(CacheError.EXPANDING);
                playlist = null;
                Playlist currentPlaylist = Audio129180_PlaylistManager.currentPlaylist;
                if(currentPlaylist != null) {
                    playlistId = currentPlaylist.getId();
                    Resources resources = this.getResources();
                    // A missing resource id extra defaults to 0, which is not a valid resource id,
                    // so senders must pass all four ids.
                    filesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", 0);
                    titlesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", 0);
                    descriptionsResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    trackTypesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    filesList = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                    saveAfterExpanding = intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    // A save follows the expand only when the flag is set and the filename is not
                    // empty; a missing filename keeps the flag, and savePlaylist then reports
                    // ERROR_SAVING for the null name.
                    if((("".equals(filesList)) || (saveAfterExpanding) == false)) {
                        saveAfterExpanding = false;
                    }
                    else {
                        saveAfterExpanding = true;
                    }

                    if(this.cancelled) {
                        this.setStatus(CacheError.CANCELLED_EXPANDING);
                        this.broadcastError(null, currentPlaylist.getId());
                        playlist = null;
                        return;
                    }
                    else if(currentPlaylist != null) {
                        if(resources != null) {
                            expander = new PlaylistExpander(currentPlaylist.getId(), currentPlaylist.getTitle());
                            if(expander != null) {
                                // The expander starts from the current playlist's tracks, playlist
                                // mode, current index and load mode, then appends tracks built
                                // from the files, titles, descriptions and track-types string
                                // arrays.
                                playlist = expander.setTracks(currentPlaylist.getTracks()).setPlaylistMode(currentPlaylist.getPlaylistMode()).setCurrentIndex(currentPlaylist.getCurrentIndex()).setLoadMode(currentPlaylist.getLoadMode()).addTracks(resources.getStringArray(filesResId), resources.getStringArray(titlesResId), resources.getStringArray(descriptionsResId), resources.getStringArray(trackTypesResId)).build();
                            }
                        }
                    }

                    // A cancelled expander leads to CANCELLED_EXPANDING. Otherwise a null result
                    // is ERROR_EXPANDING and a built playlist becomes the current one.
                    if((expander == null) || !expander.isCancelled()) {
                        if(playlist == null) {
                            this.setStatus(CacheError.ERROR_EXPANDING);
                            this.broadcastError(null, playlistId);
                        }
                        else if(playlist != null) {
                            this.setStatus(CacheError.EXPANDED);
                            broadcast = new Intent();
                            broadcast.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory("android.intent.category.DEFAULT");
                            // Set before the broadcast so PLAYLIST_EXPANDED receivers read the
                            // expanded playlist; a save that follows then moves the status from
                            // EXPANDED to SAVING and then SAVED or ERROR_SAVING.
                            Audio129180_PlaylistManager.currentPlaylist = playlist;
                            broadcast.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            this.sendBroadcast(broadcast);
                            if(saveAfterExpanding) {
                                this.savePlaylist(playlist, filesList);
                            }

                            return;
                        }
                    }
                    else {
                        this.setStatus(CacheError.CANCELLED_EXPANDING);
                        this.broadcastError(null, playlistId);
                        return;
                    }
                }
                else {
                    this.setStatus(CacheError.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                    return;
                }
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever playlist is current at this moment; if that is null, the result
                // is ERROR_SAVING.
                this.setStatus(CacheError.SAVING);
                this.savePlaylist(Audio129180_PlaylistManager.currentPlaylist, intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME"));
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.CANCEL".equals(action)) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread before the intent is queued, so CANCEL takes
        // effect while an earlier job is still running. The intent is still passed to super and
        // later reaches onHandleIntent, where CANCEL does nothing.
        if((intent != null) && ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.action.CANCEL".equals(intent.getAction()))) {
            this.cancelled = true;
            if(storage != null) {
                storage.state = LoadState.CANCELLED;
            }

            if(expander != null) {
                expander.cancel();
            }

            this.stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
