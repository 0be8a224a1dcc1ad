/*
 * An IntentService that loads, expands and saves playlists on its worker thread and reports each
 * outcome by broadcast. Loading reads a file through PlaylistFileStore and rejects data older than
 * a maximum age. Expanding builds a playlist from the current playlist's metadata plus four
 * string-array resources, and saving writes the current playlist to a file. Results pass through
 * the static currentPlaylist rather than inside intents, so receivers call getCurrentPlaylist
 * after a loaded or expanded broadcast. Each step records a CacheError in a field and in shared
 * preferences, where the static isLoading, isExpanding and isSaving read it.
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

public class Audio128788_PlaylistManager extends IntentService
{
    /**
     * These are replaced for each operation and are volatile because onStartCommand and onDestroy
     * read them on the main thread while onHandleIntent runs on the worker thread.
     */
    private volatile PlaylistFileStore storage;
    private volatile PlaylistExpander expander;
    /**
     * Only a CANCEL intent sets this, and nothing in this class clears it. It stays true for the
     * rest of this instance, and the load and expand paths check it.
     */
    private volatile boolean cancelRequested;
    /**
     * Holds the last outcome this instance recorded; setStatus copies it to preferences.
     */
    private volatile CacheError status;

    static Playlist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    /**
     * Returns null on a stale cache, a missing file, an I/O error or a cancelled or failed load.
     * Status is left unchanged when the store reports cancellation; a failure gives ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAge)
    {
        Playlist playlistToLoad = null;
        // The store is published in the field before load runs, so a cancel arriving on the main
        // thread can mark it while it reads.
        storage = new PlaylistFileStore();
        if(storage != null)
            try
            {
                // The time is taken before loading, so the cache age is measured from when the
                // load started.
                long currentTime = System.currentTimeMillis();
                storage.load(this, filename);
                boolean storageTimestampIsValid = !storage.isCancelled() && !storage.hasFailed();
                if(storageTimestampIsValid)
                {
                    long cacheAge = currentTime - storage.timestamp;
                    // A maxAge of 0 or less turns the check off. With the default of 86,400,000
                    // ms, a file saved 90,000,000 ms ago is STALE and null is returned. A
                    // timestamp in the future gives a negative age and is also STALE.
                    if(maxAge > 0 && (cacheAge < 0 || cacheAge > maxAge))
                    {
                        setStatus(CacheError.STALE);
                    } else
                    {
                        playlistToLoad = storage.getPlaylist(this);
                        setStatus(CacheError.FRESH);
                    }
                } else
                if(storage.hasFailed())
                    setStatus(CacheError.ERROR_LOADING);
            }
            catch(FileNotFoundException e)
            {
                // FileNotFoundException is a subclass of IOException, so this catch must come
                // first to report NOT_FOUND rather than ERROR_LOADING.
                setStatus(CacheError.NOT_FOUND);
            }
            catch(IOException ioException)
            {
                ioException.printStackTrace();
                setStatus(CacheError.ERROR_LOADING);
            }
        return playlistToLoad;
    }

    /**
     * Reads the same private preference file that setStatus writes, so any component can query the
     * latest status. It gives UNKNOWN when nothing has been stored yet, and valueOf throws if the
     * stored name is not a CacheError constant.
     */
    static CacheError readStatus(ContextWrapper context)
    {
        CacheError status = CacheError.UNKNOWN;
        SharedPreferences playlistManagerPrefs = context.getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager", MODE_PRIVATE);
        if(playlistManagerPrefs != null && playlistManagerPrefs.contains("STATUS"))
        {
            String statusStr = playlistManagerPrefs.getString("STATUS", CacheError.UNKNOWN.name());
            status = CacheError.valueOf(statusStr);
        }
        return status;
    }

    /**
     * The value is static and shared by all instances and by the receivers, and there is no
     * synchronization around it.
     */
    static void setCurrentPlaylist(Playlist playlist)
    {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String filename)
    {
        // A null playlist or a null or empty filename is reported as ERROR_SAVING without touching
        // storage, and the error broadcast may then carry no filename.
        boolean invalidParams = playlist == null || filename == null || "".equals(filename);
        if(invalidParams)
        {
            setStatus(CacheError.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        // SAVING is set before the write, so onDestroy leaves this store running rather than
        // cancelling it mid-write.
        setStatus(CacheError.SAVING);
        storage = new PlaylistFileStore(playlist);
        if(storage == null)
            return;
        try
        {
            storage.save(this, filename);
            setStatus(CacheError.SAVED);
            Intent playlistSavedIntent = new Intent();
            playlistSavedIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_SAVED");
            playlistSavedIntent.addCategory("android.intent.category.DEFAULT");
            playlistSavedIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
            sendBroadcast(playlistSavedIntent);
            // The return skips the error path below, which is reached only when save throws.
            return;
        }
        catch(IOException ioException)
        {
            ioException.printStackTrace();
        }
        setStatus(CacheError.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * commit writes synchronously, so the new status is in preferences before this returns and
     * before any broadcast that follows. The write blocks only the calling worker thread.
     */
    private void setStatus(CacheError cacheError)
    {
        status = cacheError;
        SharedPreferences playlistManagerPrefs = getSharedPreferences("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager", MODE_PRIVATE);
        if(playlistManagerPrefs != null)
        {
            SharedPreferences.Editor playlistManagerPrefsEditor = playlistManagerPrefs.edit();
            if(playlistManagerPrefsEditor != null)
            {
                playlistManagerPrefsEditor.putString("STATUS", status.name());
                playlistManagerPrefsEditor.commit();
            }
        }
    }

    /**
     * The intent carries the current status name, which receivers decode with valueOf. Every
     * caller therefore sets the status first.
     */
    private void broadcastError(String filename, String playlistID)
    {
        Intent errorIntent = new Intent();
        errorIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.ERROR");
        errorIntent.addCategory("android.intent.category.DEFAULT");
        errorIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
        if(filename != null)
            errorIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
        if(playlistID != null)
            errorIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", playlistID);
        sendBroadcast(errorIntent);
    }

    static boolean isExpanding(ContextWrapper context)
    {
        CacheError st = readStatus(context);
        return st == CacheError.EXPANDING;
    }

    static boolean isLoading(ContextWrapper context)
    {
        CacheError st = readStatus(context);
        // EXPANDING counts as loading, and isSaving below also counts it, so during an expansion
        // both report true.
        return st == CacheError.LOADING || st == CacheError.EXPANDING;
    }

    static boolean isSaving(ContextWrapper context)
    {
        CacheError st = readStatus(context);
        return st == CacheError.SAVING || st == CacheError.EXPANDING;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        // A pending or running store is marked cancelled unless a save is in progress, so a write
        // is not abandoned when the service stops.
        if(status != CacheError.SAVING && storage != null && (storage.isPending() || storage.isRunning()))
        {
            storage.state = LoadState.CANCELLED;
        }
        if(expander != null && (expander.isPending() || expander.isRunning()))
        {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        boolean saveAfterExpanding = false;
        if(intent != null)
        {
            Resources resources = null;
            int filesRsrcId = 0;
            int titlesRsrcId = 0;
            int descRsrcId = 0;
            int typesRsrcId = 0;
            String intentAction = intent.getAction();
            
            // LOAD records LOADING at once, so isLoading reports true while the file is read.
            if(ACTION_LOAD.equals(intentAction))
            {
                Playlist playlist = null;
                setStatus(CacheError.LOADING);
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                // A missing extra defaults to one day, which is 86,400,000 ms.
                long cacheTimeout = intent.getLongExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS", DateUtils.DAY_IN_MILLIS);
                boolean paramsOK = filename != null && !"".equals(filename);
                if(paramsOK)
                {
                    playlist = loadPlaylist(filename, cacheTimeout);
                    // Cancellation is checked only after the load returns. A cancel flag, a
                    // cancelled store or a cancelled expander from an earlier expand on this
                    // instance all count.
                    boolean cancelled = cancelRequested || storage != null && storage.isCancelled() || expander != null && expander.isCancelled();
                    if(!cancelled)
                        if(playlist != null)
                        {
                            Intent playlistLoadedIntent = null;
                            if(playlist != null)
                            {
                                playlistLoadedIntent = new Intent();
                                playlistLoadedIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                playlistLoadedIntent.addCategory("android.intent.category.DEFAULT");
                                // The static playlist is set before the broadcast, so the receiver
                                // finds it when it handles the intent.
                                Audio128788_PlaylistManager.setCurrentPlaylist(playlist);
                                playlistLoadedIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(playlistLoadedIntent);
                            }
                        } else
                        {
                            Intent playlistLoadFailureIntent = new Intent();
                            playlistLoadFailureIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            playlistLoadFailureIntent.addCategory("android.intent.category.DEFAULT");
                            // The status says why nothing was loaded, for example STALE or
                            // NOT_FOUND.
                            playlistLoadFailureIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS", status.name());
                            playlistLoadFailureIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(playlistLoadFailureIntent);
                        }
                    else
                    {
                        setStatus(CacheError.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                } else
                {
                    setStatus(CacheError.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else
            if(ACTION_EXPAND.equals(intentAction))
            {
                // EXPAND uses the current playlist's id, title, description, modes and author, and
                // takes its tracks from four string arrays named by resource ids in the intent.
                setStatus(CacheError.EXPANDING);
                Playlist expandedPlaylist = null;
                Playlist sourcePlaylist = getCurrentPlaylist();
                if(sourcePlaylist != null)
                {
                    String playlistID = sourcePlaylist.getId();
                    // A missing extra leaves an id of 0, which getStringArray rejects with
                    // Resources.NotFoundException.
                    filesRsrcId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID", 0);
                    titlesRsrcId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID", 0);
                    descRsrcId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    typesRsrcId = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                    // An empty filename forces no save. A null filename still follows the flag,
                    // and savePlaylist then reports ERROR_SAVING.
                    if("".equals(filename))
                        saveAfterExpanding = false;
                    else
                        saveAfterExpanding = intent.getBooleanExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    
                    // A cancel that is already set ends the expansion before any resources are
                    // read.
                    if(cancelRequested)
                    {
                        setStatus(CacheError.CANCELLED_EXPANDING);
                        broadcastError(null, sourcePlaylist.getId());
                        return;
                    } else
                    if(sourcePlaylist != null)
                    {
                        resources = getResources();
                        if(resources != null)
                        {
                            expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getTitle());
                            if(expander != null)
                            {
                                String files[] = resources.getStringArray(filesRsrcId);
                                String titles[] = resources.getStringArray(titlesRsrcId);
                                String desc[] = resources.getStringArray(descRsrcId);
                                String types[] = resources.getStringArray(typesRsrcId);
                                // The four arrays are handed to addTracks together, after the
                                // source playlist's metadata is copied onto the expander.
                                expandedPlaylist = expander.setDescription(sourcePlaylist.getDescription()).setRepeatMode(sourcePlaylist.getRepeatMode()).setAuthor(sourcePlaylist.getAuthor()).setPlaylistMode(sourcePlaylist.getPlaylistMode()).addTracks(files, titles, desc, types).build();
                            }
                        }
                    }
                    // A cancelled expander wins over a built playlist, so nothing is published in
                    // that case.
                    if(expander != null && expander.isCancelled())
                    {
                        setStatus(CacheError.CANCELLED_EXPANDING);
                        broadcastError(null, playlistID);
                    } else
                    if(expandedPlaylist != null)
                    {
                        setStatus(CacheError.EXPANDED);
                        if(expandedPlaylist != null)
                        {
                            Intent playlistExpandedIntent = new Intent();
                            playlistExpandedIntent.setAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            playlistExpandedIntent.addCategory("android.intent.category.DEFAULT");
                            // The expanded playlist is published and broadcast before the optional
                            // save. A later save failure leaves it in place, and the status ends
                            // as SAVED or ERROR_SAVING.
                            Audio128788_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
                            playlistExpandedIntent.putExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(playlistExpandedIntent);
                        }
                        if(saveAfterExpanding)
                            savePlaylist(expandedPlaylist, filename);
                    } else
                    {
                        setStatus(CacheError.ERROR_EXPANDING);
                        broadcastError(null, playlistID);
                    }
                } else
                {
                    // With no current playlist, the error is sent without a playlist id, and the
                    // receiver only hides its spinner.
                    setStatus(CacheError.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else
            if(ACTION_SAVE.equals(intentAction))
            {
                // SAVE writes whatever the static current playlist holds at that moment. A null
                // playlist gives ERROR_SAVING.
                setStatus(CacheError.SAVING);
                Playlist playlist = getCurrentPlaylist();
                String filename = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename);
            } else
            if(ACTION_CANCEL.equals(intentAction))
            {
                // cancelling is handled in onStartCommand
            }
        }
    }

    /**
     * This runs on the main thread before the intent is queued, so a cancel can reach a load or
     * expand still running in onHandleIntent. The CANCEL intent itself is still queued, and
     * onHandleIntent then ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(intent != null)
        {
            String intentAction = intent.getAction();
            if(ACTION_CANCEL.equals(intentAction))
            {
                cancelRequested = true;
                if(storage != null)
                    storage.state = LoadState.CANCELLED;
                if(expander != null)
                {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public Audio128788_PlaylistManager()
    {
        // The name is given to the worker thread, and the status stays UNKNOWN until the first
        // setStatus.
        super("Audio128788_PlaylistManager");
        status = CacheError.UNKNOWN;
    }

    /**
     * The methods above use these same strings as literals, so any change here must be made there
     * too and in the receivers.
     */
    static final String ACTION_LOAD = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.LOAD";
    static final String ACTION_CANCEL = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.CANCEL";
    static final String ACTION_SAVE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.SAVE";
    static final String ACTION_EXPAND = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.action.EXPAND";
    static final String EXTRA_FILENAME = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILENAME";
    static final String EXTRA_MAX_AGE_MILLISECS = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.MAX_AGE_MILLISECS";
    static final String EXTRA_STATUS = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS";
    static final String ACTION_PLAYLIST_LOADED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_LOADED";
    static final String ACTION_PLAYLIST_NOT_LOADED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    static final String ACTION_PLAYLIST_SAVED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_SAVED";
    static final String ACTION_PLAYLIST_EXPANDED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    static final String ACTION_ERROR = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128788.PlaylistManager.broadcast.ERROR";
    static final String EXTRA_PLAYLIST_ID = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.PLAYLIST_ID";
    static final String EXTRA_FILES_RES_ID = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.FILES_RES_ID";
    static final String EXTRA_TITLES_RES_ID = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TITLES_RES_ID";
    static final String EXTRA_DESCRIPTIONS_RES_ID = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    static final String EXTRA_TRACK_TYPES_RES_ID = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    static final String EXTRA_SAVE_AFTER_EXPANDING = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * The worker thread writes this just before each loaded or expanded broadcast, and receivers
     * read it on the main thread. Being static, it outlives the service instance.
     */
    private static Playlist currentPlaylist = null;

}
