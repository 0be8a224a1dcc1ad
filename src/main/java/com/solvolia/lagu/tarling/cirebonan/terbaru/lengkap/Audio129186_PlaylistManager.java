package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * This service loads, expands and saves the current Playlist and broadcasts
 * the result of each operation.
 *
 */
public class Audio129186_PlaylistManager extends IntentService {

    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * runs on the worker thread.
     */
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    private volatile boolean cancelled;

    /**
     * Shared through static access with the activity's receivers, which read it after a LOADED or
     * EXPANDED broadcast.
     */
    private static Playlist currentPlaylist;

    /**
     * Also written to shared preferences by setStatus, so other components can read it through
     * getStatus without binding.
     */
    private volatile CacheError status = CacheError.UNKNOWN;

    /**
     * Instantiates the PlaylistManager service.
     */
    public Audio129186_PlaylistManager() {
        super("Audio129186_PlaylistManager");
    }

    /**
     * Get the current playlist.
     *
     * @return The Playlist object currently being managed by the service.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Attempts to load a playlist from the specified file. Note that if the
     * fileStore is successfully loaded, but has expired (out-of-date playlist
     * info), the playlist returned will be null.
     *
     * @param filename
     *            The filename to load the Playlist object from.
     * @param maxAgeMillis
     *            The maximum age of the playlist in milliseconds. If the
     *            playlist info is older than this age, it will be marked as
     *            "stale" and a null Playlist obj will be returned.
     * @return A Playlist object, or null if the fileStore was not found or
     *         otherwise could not be loaded from the saved file. Note that the
     *         playlist may be null if the info is "stale" (out of date).
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                long now = System.currentTimeMillis();
                fileStore.load(this, filename);
                if (fileStore.isCancelled() || fileStore.hasFailed()) {
                    // nothing to return; a failed load is an error
                    if (fileStore.hasFailed()) {
                        setStatus(CacheError.ERROR_LOADING);
                    }
                } else {
                    long age = now - fileStore.timestamp;
                    // A maxAgeMillis of 0 or less turns off the age check. A timestamp in the
                    // future (age below 0) also counts as stale. With the default of 86400000, a
                    // file saved 25 hours ago is stale.
                    if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis)) {
                        setStatus(CacheError.STALE);
                    } else {
                        playlist = fileStore.getPlaylist(this);
                        setStatus(CacheError.FRESH);
                    }
                }
            } catch (FileNotFoundException fex) {
                setStatus(CacheError.NOT_FOUND);
            } catch (IOException ex) {
                // Only IOException is caught; a FileNotFoundException is caught first and reported
                // as NOT_FOUND.
                ex.printStackTrace();
                setStatus(CacheError.ERROR_LOADING);
            }
        }
        // Null when the load is cancelled or fails, or the file is missing or stale; the caller
        // then sends NOT_LOADED.
        return playlist;
    }

    /**
     * Get the internal status of the service from the saved shared preferences.
     */
    static CacheError getStatus(ContextWrapper context) {
        CacheError result = CacheError.UNKNOWN;
        SharedPreferences prefs =
                context.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                String stateName = prefs.getString("STATUS", CacheError.UNKNOWN.name());
                // valueOf throws if the stored name is no longer a CacheError.
                result = CacheError.valueOf(stateName);
            }
        }
        return result;
    }

    /**
     * Set the current playlist.
     *
     * @param playlist
     *            The Playlist object to be managed by the service.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        Audio129186_PlaylistManager.currentPlaylist = playlist;
    }

    /**
     * Saves the given playlist to a file and broadcasts the result.
     *
     * @param filename
     *            The name of the playlist file
     */
    private void savePlaylist(Playlist playlistToSave, String filename) {
        // A save with nothing to save, or no file name, is reported as an error and never touches
        // the file store.
        if (playlistToSave == null || filename == null || "".equals(filename)) {
            setStatus(CacheError.ERROR_SAVING);
            sendError(filename, null);
        } else {
            setStatus(CacheError.SAVING);
            fileStore = new PlaylistFileStore(playlistToSave);
            if (fileStore != null) {
                try {
                    fileStore.save(this, filename);
                    setStatus(CacheError.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    setStatus(CacheError.ERROR_SAVING);
                    sendError(filename, null);
                }
            }
        }
    }

    /**
     * Sets the status of the playlist manager service and persists that in the
     * saved shared preferences.
     *
     * @param status
     *            The status to set for the playlist manager.
     */
    private void setStatus(CacheError status) {
        this.status = status;
        SharedPreferences prefs =
                this.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                // commit is synchronous, so a component that calls getStatus right after a
                // broadcast sees this status.
                editor.commit();
            }
        }
    }

    /**
     * Broadcasts an error together with the current status.
     * 
     * @param filename
     *            The filename of the playlist data. Optional parameter.
     * @param playlistId
     *            The playlist identifier. Optional parameter.
     */
    private void sendError(String filename, String playlistId) {

        // notify listeners we were not able to load, expand or save the playlist:
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Sends whatever status was set last, so callers set the status before calling this.
        broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(broadcastIntent);
    }

    /**
     * Call this to determine whether the playlist is being expanded.
     *
     * @param context
     *            A Context object that the getStatus method can use to access
     *            the saved shared preferences.
     * @return A boolean indicating whether or not the playlist is currently
     *         being expanded.
     */
    static boolean isExpanding(ContextWrapper context) {
        return (getStatus(context) == CacheError.EXPANDING);
    }

    /**
     * Call this to determine whether the playlist is being loaded or expanded.
     *
     * @param context
     *            A Context object that the getStatus method can use to access
     *            the saved shared preferences.
     * @return A boolean indicating whether or not the playlist is currently
     *         being loaded or expanded.
     */
    static boolean isBusyLoading(ContextWrapper context) {
        CacheError status = getStatus(context);
        if ((status == CacheError.LOADING) || (status == CacheError.EXPANDING)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call this to determine whether the playlist is being saved or expanded.
     *
     * @param context
     *            A Context object that the getStatus method can use to access
     *            the saved shared preferences.
     * @return A boolean indicating whether or not the playlist is currently
     *         being saved or expanded.
     */
    static boolean isBusySaving(ContextWrapper context) {
        CacheError status = getStatus(context);
        if ((status == CacheError.SAVING) || (status == CacheError.EXPANDING)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // make sure to cancel any fileStore operations before closing the service
        if (this.status != CacheError.SAVING && fileStore != null) {
            if (fileStore.isRunning() || fileStore.isPending()) {
                fileStore.state = LoadState.CANCELLED;
            }
        }
        if (expander != null) {
            if (expander.isRunning() || expander.isPending()) {
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.LOAD".equals(action)) {
                // Set before the file name is checked, so isBusyLoading reports true even for a
                // request that fails at once.
                setStatus(CacheError.LOADING);
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // default maximum age: one day
                long maxAgeMillis = intent.getLongExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        DateUtils.DAY_IN_MILLIS);
                if (filename == null || "".equals(filename)) {
                    setStatus(CacheError.ERROR_LOADING);
                    sendError(filename, null);
                } else {
                    Playlist playlistToLoad = loadPlaylist(filename, maxAgeMillis);
                    // The cancel check comes before the null check, so a cancelled load reports
                    // CANCELLED_LOADING even if it returned a playlist.
                    if (cancelled || (fileStore != null && fileStore.isCancelled())
                            || (expander != null && expander.isCancelled())) {
                        setStatus(CacheError.CANCELLED_LOADING);
                        sendError(filename, null);
                    } else if (playlistToLoad != null) {
                        if (playlistToLoad != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before the broadcast is sent, because the receiver reads it
                            // through getCurrentPlaylist.
                            Audio129186_PlaylistManager.currentPlaylist = playlistToLoad;
                            broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {

                        // notify listeners we need to expand the info:
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Carries the status loadPlaylist left behind, such as STALE or NOT_FOUND.
                        broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
                        broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcastIntent);
                    }
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(CacheError.EXPANDING);
                Playlist currentPlaylist = Audio129186_PlaylistManager.currentPlaylist;
                String playlistId = null;
                int filesResId = 0;
                int titlesResId = 0;
                int descriptionsResId = 0;
                int trackTypesResId = 0;
                boolean saveAfterExpanding = false;
                String filename = null;
                if (currentPlaylist == null) {
                    setStatus(CacheError.ERROR_EXPANDING);
                    sendError(null, null);
                } else {
                    playlistId = currentPlaylist.getId();
                    // A resource id of 0 is passed straight to getStringArray, which throws
                    // Resources.NotFoundException, so every id must be supplied.
                    filesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", 0);
                    titlesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", 0);
                    descriptionsResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    trackTypesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                    saveAfterExpanding = false;
                    // A null file name is not caught here. If saving is requested with no name,
                    // savePlaylist reports ERROR_SAVING.
                    if ("".equals(filename)) {
                        saveAfterExpanding = false;
                    } else {
                        saveAfterExpanding =
                                intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }
                    Playlist playlistToExpand = null;
                    if (cancelled) {
                        setStatus(CacheError.CANCELLED_EXPANDING);
                        sendError(null, currentPlaylist.getId());
                        return;
                    } else if (currentPlaylist != null) {
                        Resources resources = this.getResources();
                        if (resources != null) {
                            // The expander takes the current playlist's source, modes and options,
                            // so the expanded playlist keeps them.
                            expander = new PlaylistExpander(currentPlaylist.getId(), currentPlaylist.getTitle());
                            if (expander != null) {
                                String[] filesArray = resources.getStringArray(filesResId);
                                String[] titlesArray = resources.getStringArray(titlesResId);
                                String[] descriptionsArray =
                                        resources.getStringArray(descriptionsResId);
                                String[] trackTypesArray = resources.getStringArray(trackTypesResId);
                                playlistToExpand =
                                        expander.setActivityClassName(currentPlaylist.getActivityClassName())
                                                .setRepeatMode(currentPlaylist.getRepeatMode())
                                                .setPlaylistMode(currentPlaylist.getPlaylistMode())
                                                .setLoadMode(currentPlaylist.getLoadMode())
                                                .addTracks(filesArray, titlesArray, descriptionsArray,
                                                        trackTypesArray).build();
                            }
                        }
                    }
                    if (expander != null && expander.isCancelled()) {
                        setStatus(CacheError.CANCELLED_EXPANDING);
                        sendError(null, playlistId);
                    } else if (playlistToExpand != null) {
                        setStatus(CacheError.EXPANDED);
                        if (playlistToExpand != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before the broadcast, as with a load.
                            Audio129186_PlaylistManager.currentPlaylist = playlistToExpand;
                            broadcastIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlistToExpand.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if (saveAfterExpanding) {
                            // Runs after EXPANDED is broadcast, so the status moves on to SAVING
                            // and then SAVED or ERROR_SAVING.
                            savePlaylist(playlistToExpand, filename);
                        }
                    } else {
                        setStatus(CacheError.ERROR_EXPANDING);
                        sendError(null, playlistId);
                    }
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.SAVE".equals(action)) {
                setStatus(CacheError.SAVING);
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                savePlaylist(Audio129186_PlaylistManager.currentPlaylist, filename);
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.CANCEL".equals(action)) {

                // not implemented directly here, but see the onStartCommand
                // method
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.action.CANCEL".equals(action)) {
                // Runs on the main thread, while a running onHandleIntent may still be busy. The
                // flag is never reset, and it is read on the worker thread.
                cancelled = true;

                // explicitly cancel the fileStore and expander objects
                if (fileStore != null) {
                    fileStore.state = LoadState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // IntentService's onDestroy ends the worker, and onDestroy here cancels anything
                // still running except a save.
                stopSelf(); // stop service right away
            }
        }
        // The CANCEL intent is still queued, so onHandleIntent receives it but does nothing with
        // it.
        return super.onStartCommand(intent, flags, startId);
    }
}
