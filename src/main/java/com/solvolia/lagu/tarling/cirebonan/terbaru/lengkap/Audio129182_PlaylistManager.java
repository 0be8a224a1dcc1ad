/*
 * An IntentService that handles LOAD, EXPAND and SAVE requests one at a time on its worker thread
 * and reports each outcome as a broadcast. Every step writes a CacheError status to private shared
 * preferences, and the static getStatus, isLoading, isExpanding and isSaving helpers read it back
 * for other components. A loaded or expanded playlist is published through the static
 * currentPlaylist field before the matching broadcast is sent. EXPAND and SAVE work on whatever
 * that field holds, so it has to be filled first. A CANCEL intent is caught in onStartCommand on
 * the main thread: it sets a flag, cancels the active loader or expander and stops the service.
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
 * Implements an {@link IntentService} for loading, expanding and saving the cached playlist to a
 * file.
 */
public class Audio129182_PlaylistManager extends IntentService {
    /**
     * Static, so it outlives a single service instance within the process. Receivers read it after
     * the broadcast, and EXPAND and SAVE take their input from it.
     */
    private static Playlist currentPlaylist;

    /**
     * These fields are volatile because onStartCommand and onDestroy touch them on the main thread
     * while onHandleIntent runs on the worker thread.
     */
    private volatile CacheError status = CacheError.UNKNOWN;
    private volatile PlaylistFileStore loader;
    private volatile PlaylistExpander expander;
    /**
     * Set only by a CANCEL intent. It is checked after a load and before an expansion is built.
     */
    private volatile boolean cancelled;

    public Audio129182_PlaylistManager() {
        super("Audio129182_PlaylistManager");
    }

    /**
     * Returns a playlist only when the file loads and passes the age check, with status FRESH.
     * STALE, NOT_FOUND and ERROR_LOADING all return null. If the loader was cancelled without
     * failing, the status stays whatever the caller set.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        this.loader = new PlaylistFileStore();
        Playlist playlist = null;

        if (this.loader != null) {
            try {
                // Time is sampled before loading, so the time spent loading does not add to the
                // file's age.
                long now = System.currentTimeMillis();
                this.loader.load(this, filename);
                if (!this.loader.isCancelled() && !this.loader.hasFailed()) {
                    long dateStamp = loader.timestamp;
                    long fileAge = now - dateStamp;
                    // Validate
                    if (maxAgeMillis > 0L && (fileAge < 0L || fileAge > maxAgeMillis)) {
                        setStatus(CacheError.STALE);
                    }
                    else {
                        playlist = this.loader.getPlaylist(this);
                        setStatus(CacheError.FRESH);
                    }
                }
                else if (this.loader.hasFailed()) {
                    setStatus(CacheError.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException e) {
                // FileNotFoundException is caught before IOException because it is a subclass, so
                // a missing file gets its own NOT_FOUND status.
                setStatus(CacheError.NOT_FOUND);
            }
            catch (IOException e) {
                e.printStackTrace();
                setStatus(CacheError.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /** Sets the status value in instance and shared-preferences. */
    private void setStatus(CacheError status) {
        this.status = status;
        // commit writes synchronously, so the new status is visible to getStatus callers as soon
        // as this returns.
        SharedPreferences tracker = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager", MODE_PRIVATE);
        if (tracker != null) {
            SharedPreferences.Editor editor = tracker.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /** Gets the status from shared-preferences. */
    static CacheError getStatus(ContextWrapper wrapper) {
        // Stays UNKNOWN if no STATUS key has been written. A stored string that is not a
        // CacheError name makes valueOf throw.
        CacheError status = CacheError.UNKNOWN;

        SharedPreferences tracker = wrapper.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager", MODE_PRIVATE);
        if (tracker != null && tracker.contains("STATUS")) {
            status = CacheError.valueOf(tracker.getString("STATUS", CacheError.UNKNOWN.name()));
        }

        return status;
    }

    /** Determines if the expander is currently running. */
    static boolean isExpanding(ContextWrapper wrapper) {
        return (getStatus(wrapper) == CacheError.EXPANDING);
    }

    /** Determines if the loader is currently running. */
    static boolean isLoading(ContextWrapper wrapper) {
        CacheError status = getStatus(wrapper);
        // EXPANDING also counts as loading, so isLoading is true for the whole expansion.
        return (status == CacheError.LOADING || status == CacheError.EXPANDING);
    }

    /** Determines if the cache is being saved to file. */
    static boolean isSaving(ContextWrapper wrapper) {
        CacheError status = getStatus(wrapper);
        // EXPANDING also counts as saving, so isSaving is true during an expansion even when no
        // save follows.
        return (status == CacheError.SAVING || status == CacheError.EXPANDING);
    }

    /** Saves the given playlist to the given file. */
    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, or a null or empty filename, goes straight to the ERROR_SAVING status
        // and error broadcast at the end.
        if (playlist == null || filename == null || "".equals(filename)) {
            // Falls through to the error status below
        }
        else {
            // SAVING is set before the write so that onDestroy leaves the loader alone while the
            // file is being written.
            setStatus(CacheError.SAVING);
            this.loader = new PlaylistFileStore(playlist);
            if (this.loader == null) {
                return;
            }
            try {
                this.loader.save(this, filename);
                setStatus(CacheError.SAVED);

                Intent savedIntent = new Intent();
                savedIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_SAVED");
                savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                savedIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(savedIntent);
                // Success returns here, so the error status below is reached only for bad input or
                // an IOException.
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        setStatus(CacheError.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /** Broadcasts an error message. */
    private void broadcastError(String filename, String playlistId) {
        // The broadcast carries the current status field, so callers set the status first.
        // Filename and playlist id are added only when they are non-null.
        Intent errorIntent = new Intent();
        errorIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.ERROR");
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            errorIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            errorIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(errorIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Request cancellation on any pending tasks
        if (status != CacheError.SAVING) {
            // The enclosing check skips this while the status is SAVING, so a write is not cut
            // short. The expander is cancelled in every case.
            if (loader != null && (loader.isPending() || loader.isRunning())) {
                loader.state = LoadState.CANCELLED;
            }
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /** Set the {@link #currentPlaylist} as {@link Playlist}. */
    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audio129182_PlaylistManager.currentPlaylist = currentPlaylist;
    }

    /** Gets the {@link #currentPlaylist} as {@link Playlist}. */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is stored first so isLoading reports true for the whole request.
                setStatus(CacheError.LOADING);
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // When the extra is absent, files older than one day count as stale.
                long maxAgeMillis = intent.getLongExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", DateUtils.DAY_IN_MILLIS);
                if (filename == null || "".equals(filename)) {
                    // error
                    setStatus(CacheError.ERROR_LOADING);
                    broadcastError(filename, null);
                }
                else {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);

                    // Finish immediately when cancellation requested either in #loader or #expander
                    if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
                        // Any of the three cancellation signals reports CANCELLED_LOADING instead
                        // of a result, even if a playlist was read. The expander check covers an
                        // expander left from an earlier EXPAND on this instance.
                        setStatus(CacheError.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else {
                        if (playlist == null) {
                            // A null result is reported with the status loadPlaylist left behind,
                            // such as STALE, NOT_FOUND or ERROR_LOADING, so a receiver can tell
                            // why.
                            Intent playlistMissingIntent = new Intent();
                            playlistMissingIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            playlistMissingIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            playlistMissingIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
                            playlistMissingIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(playlistMissingIntent);
                        }
                        else {
                            if (playlist != null) {
                                Intent playlistIntent = new Intent();
                                playlistIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The playlist is published before the broadcast so a receiver
                                // calling getCurrentPlaylist on receipt sees the new one.
                                Audio129182_PlaylistManager.setCurrentPlaylist(playlist);
                                playlistIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(playlistIntent);
                            }
                        }
                    }
                }
            }
            else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPANDING stays stored until one of the branches below replaces it.
                setStatus(CacheError.EXPANDING);
                final Playlist playlist = Audio129182_PlaylistManager.getCurrentPlaylist();
                if (playlist != null) {
                    String playlistId = playlist.getId();
                    // A missing resource extra leaves 0, which names no resource, so the
                    // getStringArray call for it would throw.
                    final int filesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                    // Saving after expansion needs the SAVE_AFTER_EXPANDING flag and a filename
                    // that is not empty. A null filename passes this test and is rejected later by
                    // savePlaylist with ERROR_SAVING.
                    boolean shouldSavePlaylist = (!"".equals(filename))
                            && intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    Playlist expandedPlaylist = null;

                    // A cancellation that arrived before the build reports CANCELLED_EXPANDING and
                    // ends the request.
                    if (cancelled) {
                        setStatus(CacheError.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;
                    }
                    else if (playlist != null) {
                        Resources res = getResources();

                        if (res != null) {
                            // The builder starts from the current playlist's id, title,
                            // description, modes and existing tracks, then appends tracks built
                            // from the four resource arrays.
                            this.expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (this.expander != null) {
                                String[] files = res.getStringArray(filesResId);
                                String[] titles = res.getStringArray(titlesResId);
                                String[] descriptions = res.getStringArray(descriptionsResId);
                                String[] trackTypes = res.getStringArray(trackTypesResId);
                                expandedPlaylist = this.expander
                                        .setDescription(playlist.getDescription())
                                        .setRepeatMode(playlist.getRepeatMode())
                                        .setPlaylistMode(playlist.getPlaylistMode())
                                        .setTracks(playlist.getTracks())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }

                    // A cancellation during the build beats any result. Otherwise a non-null
                    // playlist is EXPANDED and a null one is ERROR_EXPANDING.
                    if ((this.expander != null && this.expander.isCancelled())) {
                        setStatus(CacheError.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                    else if (expandedPlaylist != null) {
                        setStatus(CacheError.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent playlistIntent = new Intent();
                            playlistIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the shared one before the broadcast,
                            // which carries only its id.
                            Audio129182_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
                            playlistIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(playlistIntent);
                        }

                        if (shouldSavePlaylist) {
                            // The save runs on the same worker thread after the EXPANDED
                            // broadcast, so the status then moves to SAVING and on to SAVED or
                            // ERROR_SAVING.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    }
                    else {
                        setStatus(CacheError.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
                else {
                    // With no current playlist there is nothing to expand, so the error carries
                    // neither a filename nor a playlist id.
                    setStatus(CacheError.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }
            else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.SAVE".equals(action)) {
                setStatus(CacheError.SAVING);
                Playlist playlist = Audio129182_PlaylistManager.getCurrentPlaylist();
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // Saves whatever currentPlaylist holds. If that is null, or the filename extra is
                // missing, the result is ERROR_SAVING.
                savePlaylist(playlist, filename);
            }
            else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.CANCEL".equals(action)) {
                // Handled in onStartCommand
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread before the intent is queued, so cancellation takes effect
        // while the worker is still busy with an earlier request.
        if (intent != null && "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            // Sets the cancellation flag
            cancelled = true;

            // Requests the loader task to cancel
            if (loader != null) {
                // loadPlaylist and onHandleIntent see this state through loader.isCancelled.
                loader.state = LoadState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }

            // Stop this service
            stopSelf();
        }

        // The CANCEL intent is still queued here, and onHandleIntent ignores it when it comes up.
        return super.onStartCommand(intent, flags, startId);
    }
}
