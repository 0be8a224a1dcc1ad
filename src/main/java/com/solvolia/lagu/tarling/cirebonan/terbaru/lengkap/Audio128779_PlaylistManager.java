/*
 * Runs load, expand and save requests for track lists one at a time on the IntentService worker
 * thread and reports each outcome through a broadcast. A loaded or expanded list is put in the
 * static cachedPlaylist before its broadcast is sent, so receivers read the list from
 * getCachedPlaylist rather than from the intent. Each load, expand and save step also writes a
 * CacheError status to private shared preferences, which readStatus and the is… helpers read from
 * other components. Expand and save work on the list already cached, so a load or earlier
 * expansion must come first. CANCEL is acted on in onStartCommand on the main thread.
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

/**
 * This IntentService saves and restores track lists to/from the file system, 
 * and expands playlists from resource arrays. 
 */
public class Audio128779_PlaylistManager extends IntentService {

    /**
     * Shared between this service and the activity's receivers. It holds one list at a time, and
     * each successful load or expansion replaces the previous one.
     */
    static private Playlist cachedPlaylist;

    /**
     * In-memory copy of the last status. saveStatus updates it along with the stored copy, and
     * broadcastError and PLAYLIST_NOT_LOADED send its name.
     */
    private volatile CacheError status = CacheError.UNKNOWN;
    /**
     * Volatile because onStartCommand and onDestroy read or cancel these on the main thread while
     * onHandleIntent works on the worker thread.
     */
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    /**
     * Set by a CANCEL intent and never cleared in this code, so it stays true for the rest of this
     * service instance.
     */
    private volatile boolean cancelRequested;

    public Audio128779_PlaylistManager() {
        super("Audio128779_PlaylistManager");
    }

    static Playlist getCachedPlaylist() {
        return cachedPlaylist;
    }

    static void setCachedPlaylist(Playlist playlist) {
        cachedPlaylist = playlist;
    }

    /**
     * Sends the ERROR broadcast with the current status name. The file path and list id are added
     * only when not null, so receivers must treat both extras as optional. Callers set status
     * first, so the name sent matches the failure.
     */
    private void broadcastError(String filePath, String collectionId) {
        Intent i = new Intent();
        i.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.ERROR");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());

        if (filePath != null) {
           i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filePath);
        }
        if (collectionId != null) {
           i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", collectionId);
        }
        sendBroadcast(i);
    }

    /**
     * Returns the list only when the store finished without cancel or failure and the file is
     * young enough; in every other case it returns null and leaves the reason in status. A load
     * that was cancelled without failing keeps the LOADING status, and the caller detects the
     * cancel through fileStore.
     */
    private Playlist loadPlaylist(String filePath, long maxAge) {
        Playlist playlist = null;

        fileStore = new PlaylistFileStore();

        if (fileStore != null) {
            try {
                // Taken before loading, so time spent reading the file does not count toward its
                // age.
                long now = System.currentTimeMillis();

                fileStore.load(this, filePath);

                if (fileStore.isCancelled() || fileStore.hasFailed()) {
                    // Cancelled or failed: nothing is loaded
                    if (fileStore.hasFailed()) {
                        saveStatus(CacheError.ERROR_LOADING);
                    }
                } else {
                    long age = now - fileStore.timestamp;

                    // A maxAge of zero or less disables the limit, and a timestamp later than now
                    // gives a negative age that counts as stale. With the one-day default of
                    // 86,400,000 ms, a file written 2 hours ago (age 7,200,000) is FRESH and
                    // returned. One written 25 hours ago (age 90,000,000) is STALE and gives null.
                    if (maxAge <= 0L || 
                            (age >= 0L && age <= maxAge)) {
                        playlist = fileStore.getPlaylist(this);

                        saveStatus(CacheError.FRESH);
                    } else {
                        saveStatus(CacheError.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing file is recorded as NOT_FOUND rather than ERROR_LOADING; the
                // NOT_LOADED broadcast then carries that status.
                saveStatus(CacheError.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();

                saveStatus(CacheError.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Keeps the in-memory status and the stored copy in step. commit writes synchronously, so
     * readStatus called after this returns sees the new value.
     */
    private void saveStatus(CacheError cacheError) {
        status = cacheError;

        SharedPreferences prefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager", 
                MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {
                editor.putString("STATUS", cacheError.name());
                editor.commit();
            }
        }
    }

    /**
     * Gives other components the service's last recorded status, or UNKNOWN when none was stored.
     * The stored string must be a CacheError constant name, since valueOf throws
     * IllegalArgumentException for other text.
     */
    static CacheError readStatus(ContextWrapper context) {
        SharedPreferences prefs = 
                context.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager", 
                        MODE_PRIVATE);
        CacheError status = CacheError.UNKNOWN;

        if (prefs != null && prefs.contains("STATUS")) {
            status = CacheError.valueOf(prefs.getString("STATUS", 
                    CacheError.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * True only while EXPANDING is the recorded status. Expansion replaces it with EXPANDED or an
     * error or cancel status when it ends.
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == CacheError.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        CacheError status = readStatus(context);
        return status == CacheError.LOADING || status == CacheError.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        CacheError status = readStatus(context);
        return status == CacheError.SAVING || status == CacheError.EXPANDING;
    }

    /**
     * Rejects a null list or a null or empty path with ERROR_SAVING before touching the file
     * system. On success it records SAVED and broadcasts PLAYLIST_SAVED with the path. An
     * IOException records ERROR_SAVING and sends the ERROR broadcast.
     */
    private void savePlaylist(Playlist playlist, String filePath) {
        if (playlist == null || 
                filePath == null || 
                "".equals(filePath)) {
            status = CacheError.ERROR_SAVING;

            saveStatus(status);
            broadcastError(filePath, null);
            return;
        }
        // Recorded before writing, so isSavingOrExpanding reports true and onDestroy leaves this
        // store alone while the write runs.
        saveStatus(CacheError.SAVING);

        fileStore = new PlaylistFileStore(playlist);

        if (fileStore != null) {
            try {
                fileStore.save(this, filePath);

                status = CacheError.SAVED;

                saveStatus(status);

                Intent i = new Intent();
                i.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_SAVED");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filePath);
                sendBroadcast(i);
            } catch (IOException e) {
                e.printStackTrace();

                saveStatus(CacheError.ERROR_SAVING);

                broadcastError(filePath, null);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels outstanding work when the service stops. The store is not cancelled while status is
     * SAVING, so a write in progress is not interrupted. The expander is cancelled whatever the
     * status.
     */
    @Override
    public void onDestroy() {
        if (status != CacheError.SAVING) {
            if (fileStore != null) {
                if (fileStore.isRunning() || fileStore.isPending()) {
                    fileStore.state = LoadState.CANCELLED;
                }
            }
        }
        if (expander != null) {
            if (expander.isRunning() || expander.isPending()) {
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the worker thread, one intent at a time. The load, expand and save branches each
     * record a status first and end by broadcasting the result.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.action.LOAD".equals(action)) {
                saveStatus(CacheError.LOADING);

                // Load the playlist from the file if it is not older than
                // the maximum age, and broadcast the result.
                String filePath = 
                        intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // Without a MAX_AGE extra the limit is one day. A value of zero or less passes
                // through to loadPlaylist and removes the limit.
                long maxAge = intent.getLongExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", 
                        DateUtils.DAY_IN_MILLIS);
                Playlist playlist = null;

                // An empty or missing path fails at once with ERROR_LOADING and the ERROR
                // broadcast, without calling loadPlaylist.
                if (filePath == null || 
                        "".equals(filePath)) {
                    status = CacheError.ERROR_LOADING;

                    saveStatus(status);
                    broadcastError(filePath, null);
                } else {
                    playlist = loadPlaylist(filePath, maxAge);

                    // A cancel request, a cancelled store or a cancelled expander overrides what
                    // loadPlaylist returned. Even a list that was read successfully is then
                    // dropped and reported as CANCELLED_LOADING.
                    if (!cancelRequested && 
                            (fileStore == null || !fileStore.isCancelled()) && 
                            (expander == null || !expander.isCancelled())) {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent i = new Intent();
                                i.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                i.addCategory(Intent.CATEGORY_DEFAULT);

                                // Cached before sending, so the receiver's getCachedPlaylist call
                                // finds this list. The intent itself carries only the file path.
                                cachedPlaylist = playlist;

                                i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filePath);
                                sendBroadcast(i);
                            }
                        } else {
                            // The status extra says why no list came back, for example STALE,
                            // NOT_FOUND or ERROR_LOADING.
                            Intent i = new Intent();
                            i.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
                            i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filePath);
                            sendBroadcast(i);
                        }
                    } else {
                        saveStatus(CacheError.CANCELLED_LOADING);

                        broadcastError(filePath, null);
                    }
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.action.EXPAND".equals(action)) {
                // Expansion rebuilds the cached list from four string-array resources. It keeps
                // the source list's id, title, description, repeat mode, playlist mode and
                // creation time.
                saveStatus(CacheError.EXPANDING);

                // Without a cached list there is nothing to expand, and the final else reports
                // ERROR_EXPANDING with no id.
                Playlist sourcePlaylist = cachedPlaylist;
                String sourcePlaylistId = null;
                Playlist playlist = null;

                if (sourcePlaylist != null) {
                    sourcePlaylistId = sourcePlaylist.getId();

                    // Each id defaults to 0 when absent. All four must name existing string
                    // arrays, because Resources.getStringArray throws NotFoundException for an
                    // unknown id.
                    int fileListResId = 
                            intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titleListResId = 
                            intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsListResId = 
                            intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = 
                            intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filePath = 
                            intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                    boolean saveAfter = 
                            intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    // An empty path turns saving off, but a null path does not. savePlaylist then
                    // rejects a null path with ERROR_SAVING after the expanded broadcast.
                    if ("".equals(filePath)) {
                        saveAfter = false;
                    }

                    // Check whether cancellation requested
                    if (cancelRequested) {
                        // A cancel that arrived before the build skips the resources entirely and
                        // reports CANCELLED_EXPANDING with the source id.
                        saveStatus(CacheError.CANCELLED_EXPANDING);

                        broadcastError(null, sourcePlaylist.getId());
                        playlist = null;
                        return;
                    } else {
                        if (sourcePlaylist != null) {
                            Resources resources = getResources();

                            if (resources != null) {
                                 expander = 
                                        new PlaylistExpander(sourcePlaylist.getId(),
                                        sourcePlaylist.getTitle());

                                if (expander != null) {
                                    String[] fileList = 
                                            resources.getStringArray(fileListResId);
                                    String[] titleList = 
                                            resources.getStringArray(titleListResId);
                                    String[] descriptionsList = 
                                            resources.getStringArray(descriptionsListResId);
                                    String[] trackTypes = 
                                            resources.getStringArray(trackTypesResId);

                                    playlist = expander.setDescription(sourcePlaylist.getDescription())
                                        .setRepeatMode(sourcePlaylist.getRepeatMode())
                                        .setPlaylistMode(sourcePlaylist.getPlaylistMode())
                                        .setCreatedOn(sourcePlaylist.getCreatedOn())
                                        .addTracks(fileList, titleList, descriptionsList, trackTypes)
                                        .build();
                                }
                            }
                        }
                    }
                    // Cancellation is checked before the result, so a list built by a cancelled
                    // expander is never cached or broadcast.
                    if ((expander != null) && (expander.isCancelled())) {
                        saveStatus(CacheError.CANCELLED_EXPANDING);

                        broadcastError(null, sourcePlaylistId);
                    } else if (playlist != null) {
                        saveStatus(CacheError.EXPANDED);

                        if (playlist != null) {
                            Intent i = new Intent();
                            i.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            i.addCategory(Intent.CATEGORY_DEFAULT);

                            // Replaces the source list in the cache before the broadcast, so the
                            // receiver reads the expanded list.
                            cachedPlaylist = playlist;

                            i.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(i);
                        }
                        // Saving happens after the expanded broadcast. It moves the status to
                        // SAVING and then to SAVED or ERROR_SAVING, and sends a broadcast of its
                        // own.
                        if (saveAfter) {
                            savePlaylist(playlist, filePath);
                        }
                    } else {
                        saveStatus(CacheError.ERROR_EXPANDING);

                        broadcastError(null, sourcePlaylistId);
                    }
                } else {
                    saveStatus(CacheError.ERROR_EXPANDING);

                    broadcastError(null, null);
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever list is cached when this intent is handled. With none cached,
                // savePlaylist reports ERROR_SAVING.
                saveStatus(CacheError.SAVING);

                Playlist sourcePlaylist = cachedPlaylist;
                String filePath = 
                        intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");

                savePlaylist(sourcePlaylist, filePath);
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued. A CANCEL therefore
     * reaches work that is already running instead of waiting behind it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();

            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.action.CANCEL".equals(action)) {
                cancelRequested = true;

                if (fileStore != null) {
 
                    // Cancel file load or save
                    fileStore.state = LoadState.CANCELLED;
                }
                if (expander != null) {

                    // Cancel playlist expansion
                    expander.cancel();
                }
                // Ends the service right away, so requests still queued are dropped; onDestroy
                // cancels the store and expander again.
                stopSelf();
            }
        }
        // Every intent, CANCEL included, is still passed on to the IntentService queue. The CANCEL
        // branch of onHandleIntent does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }
}
