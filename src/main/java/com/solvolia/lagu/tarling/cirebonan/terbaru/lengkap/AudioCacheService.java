/*
 * Keeps an in-memory map of audio items keyed by URI and coordinates three helper services around
 * it. A loader and a saver move the whole map to and from a named file, and a file downloader
 * fetches items. Requests arrive as intent actions in onStartCommand or as calls on the bound
 * service, and work is handed to the helpers with startService. Their result broadcasts return
 * through the three receivers registered in onCreate, which update this service's fields and
 * rebroadcast to the app. The CacheLoadTask methods delegate to the current map and fall back to
 * empty defaults once onDestroy has dropped it.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements CacheLoadTask {

    /**
     * saving and savingFilename track the one save in flight. saveCache will not restart a save of
     * the name held here, and the saver receiver clears both when that save reports back.
     */
    boolean saving;
    String savingFilename;
    /**
     * loading and loadingFilename do the same for the loader; only a loader broadcast naming
     * loadingFilename is applied.
     */
    boolean loading;
    String loadingFilename;
    /**
     * Name of the file the current map came from. It stays empty until a load succeeds, and it is
     * the file onDestroy saves back to.
     */
    String loadedFilename = "";
    /**
     * A file requested while another was loaded; it is loaded once the current map has been saved.
     * Empty when nothing is waiting.
     */
    String pendingFilename = "";
    /**
     * Replaced wholesale by the map a successful load delivers, and set to null in onDestroy;
     * every delegating method checks for null.
     */
    CacheLoadTask cache = new AudioCacheMap();
    private final Handler handler = new Handler();
    /**
     * setListener stores the caller's listener here and does not pass it on to cache. The map's
     * own listener is set in onCreate or by the loader receiver.
     */
    CacheListener listener;
    private AudioCacheSaverReceiver saverReceiver;
    private AudioCacheLoaderReceiver loaderReceiver;
    private FileDownloaderReceiver downloaderReceiver;

    /**
     * On API 33 and above the receiver is registered as not exported, so other apps cannot deliver
     * to it; older versions take no such flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing for a null or empty name, when the map is gone, or when a save of that same
     * name is already in flight.
     */
    private void saveCache(String filename) {
        if (filename != null && filename.length() > 0 && cache != null) {
            if (!filename.equals(savingFilename)) {
                Intent saverIntent;
                saverIntent = new Intent(this, AudioCacheSaver.class);
                saverIntent.putExtra(Extras.AUDIO_CACHE, (AudioCacheMap) cache);
                saverIntent.putExtra(Extras.FILENAME, filename);
                // The flags are set before startService so that a repeat request in the meantime
                // is recognised as a duplicate.
                saving = true;
                savingFilename = filename;
                startService(saverIntent);
            }
        }
    }

    @Override
    public final CacheItem getItem(String uri) {
        return cache != null ? cache.getItem(uri) : CacheItem.empty();
    }

    @Override
    public final String getCacheDirectory() {
        return cache != null ? cache.getCacheDirectory() : "";
    }

    @Override
    public final void setListener(CacheListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setItemProgress(String uri, int progress) {
        if (cache != null) {
            cache.setItemProgress(uri, progress);
        }
    }

    @Override
    public final void setItemProgressStatus(String uri, int progress, CacheState status) {
        if (cache != null) {
            cache.setItemProgressStatus(uri, progress, status);
        }
    }

    @Override
    public final void setItemStatus(String uri, CacheState status) {
        if (cache != null) {
            cache.setItemStatus(uri, status);
        }
    }

    @Override
    public final void setItemPath(String uri, String path) {
        if (cache != null) {
            cache.setItemPath(uri, path);
        }
    }

    /**
     * Rebroadcasts the downloader's result to the app with the source URI, the target path and the
     * autoplay flag that downloadFile sent with the job.
     */
    final void broadcastDownloaded(String fromUri, String toPath, boolean autoplay) {
        Intent intent = new Intent();
        intent.setAction(Actions.DOWNLOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Extras.FROM_URI, fromUri);
        intent.putExtra(Extras.TO_PATH, toPath);
        intent.putExtra(Extras.AUTOPLAY, autoplay);
        sendBroadcast(intent);
    }

    @Override
    public final void setItemComplete(String uri, boolean complete) {
        if (cache != null) {
            cache.setItemComplete(uri, complete);
        }
    }

    /**
     * Returns true when the item is already on disk or a download was started. Returns false when
     * the map is gone, the URI is null or empty, or storage is not ready.
     */
    public final boolean downloadFile(String uri, boolean overwrite, boolean autoplay) {
        if (cache != null) {
            if (uri != null && uri.length() > 0) {
                // With overwrite off, a cached item whose file still exists is set READY and
                // reported as ALREADY_IN_CACHE without downloading. If the file has vanished,
                // control falls through and the item is downloaded again.
                if (!overwrite && cache.isCached(uri)) {
                    String path = cache.getItemPath(uri);
                    if (new File(path).exists()) {
                        cache.setItemStatus(uri, CacheState.READY);
                        Intent alreadyInCacheIntent = new Intent();
                        alreadyInCacheIntent.setAction(Actions.ALREADY_IN_CACHE);
                        alreadyInCacheIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        alreadyInCacheIntent.putExtra(Extras.FROM_URI, uri);
                        alreadyInCacheIntent.putExtra(Extras.TO_PATH, path);
                        alreadyInCacheIntent.putExtra(Extras.AUTOPLAY, autoplay);
                        sendBroadcast(alreadyInCacheIntent);
                        return true;
                    }
                }
                if (StorageHelper.isStorageReady()) {
                    cache.setItemStatus(uri, CacheState.QUEUED);
                    // The cache directory is created before the path is generated and stored on
                    // the item, which is then read back for the intent.
                    new File(cache.getCacheDirectory()).mkdirs();
                    String path = cache.generateItemPath(uri);
                    cache.setItemPath(uri, path);
                    Intent downloaderIntent = new Intent(this, FileDownloader.class);
                    downloaderIntent.putExtra(Extras.FROM_URI, uri);
                    downloaderIntent.putExtra(Extras.TO_PATH, cache.getItemPath(uri));
                    downloaderIntent.putExtra(Extras.ACCEPT_HEADER, "audio/*");
                    downloaderIntent.putExtra(Extras.AUTOPLAY, autoplay);
                    // The downloader is always told not to overwrite, whatever the caller passed;
                    // overwrite here only controls the cache check above.
                    downloaderIntent.putExtra(Extras.OVERWRITE, false);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add("text/html");
                    downloaderIntent.putStringArrayListExtra(Extras.UNACCEPTABLE_MIME_TYPES, list);
                    startService(downloaderIntent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends ERROR with an empty FILE extra and no message. broadcastErrorMessage and
     * broadcastFileError send the same action with more detail.
     */
    final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction(Actions.ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Extras.FILE, "");
        sendBroadcast(intent);
    }

    final void broadcastStatusChange(String file, CacheState status) {
        Intent intent = new Intent();
        intent.setAction(Actions.STATUS_CHANGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status goes out as its enum constant name string.
        intent.putExtra(Extras.STATUS, status.name());
        intent.putExtra(Extras.FILE, file);
        sendBroadcast(intent);
    }

    final void broadcastDownloading(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction(Actions.DOWNLOADING);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Extras.FROM_URI, fromUri);
        intent.putExtra(Extras.TO_PATH, toPath);
        sendBroadcast(intent);
    }

    @Override
    public final boolean hasItem(String uri) {
        return cache != null ? cache.hasItem(uri) : false;
    }

    final void broadcastDeleted(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction(Actions.DELETED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Extras.FROM_URI, fromUri);
        intent.putExtra(Extras.TO_PATH, toPath);
        sendBroadcast(intent);
    }

    @Override
    public final boolean isCached(String uri) {
        return cache != null ? cache.isCached(uri) : false;
    }

    @Override
    public final CacheState getItemStatus(String uri) {
        return cache != null ? cache.getItemStatus(uri) : CacheState.NONE;
    }

    final void broadcastErrorMessage(String file, String errorMessage) {
        Intent intent = new Intent();
        intent.setAction(Actions.ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Extras.ERROR_MESSAGE, errorMessage);
        intent.putExtra(Extras.FILE, file);
        sendBroadcast(intent);
    }

    @Override
    public final String getItemPath(String uri) {
        return cache != null ? cache.getItemPath(uri) : "";
    }

    @Override
    public final String getItemFileName(String uri) {
        return cache != null ? cache.getItemFileName(uri) : "";
    }

    @Override
    public final String generateItemPath(String uri) {
        return cache != null ? cache.generateItemPath(uri) : "";
    }

    /**
     * Starts the loader for filename unless the name is empty, the map is gone, or that name is
     * already loading. The new map arrives later through AudioCacheLoaderReceiver, which replaces
     * cache; until then the old map stays in use.
     */
    final void loadCache(String filename) {
        if (filename != null && filename.length() > 0 && cache != null) {
            if (!filename.equals(loadingFilename)) {
                Intent loaderIntent;
                loaderIntent = new Intent(this, AudioCacheLoader.class);
                loaderIntent.putExtra(Extras.FILENAME, filename);
                loading = true;
                loadingFilename = filename;
                startService(loaderIntent);
                // Loading the pending file directly satisfies that request, so it is cleared here.
                if (filename.equals(pendingFilename)) {
                    pendingFilename = "";
                }
            }
        }
    }

    /**
     * There are three cases. If nothing is loaded yet, the file is loaded directly. If a different
     * file is loaded, the new name is remembered and the current map is saved first, and the saver
     * receiver then loads it. If the same file is already loaded, any waiting request is dropped.
     * Example: with "a.dat" loaded, a request for "b.dat" sets pending to "b.dat" and saves
     * "a.dat"; on SAVED, loadCache("b.dat") runs, and on LOADED, loadedFilename becomes "b.dat".
     */
    public final void requestCacheFile(String filename) {
        if (filename != null && filename.length() > 0) {
            if (loadedFilename == null || loadedFilename.length() == 0) {
                loadCache(filename);
            } else if (!filename.equals(loadedFilename)) {
                // A second request during the save only overwrites pendingFilename. The save of
                // the same name is not restarted, so the latest request is the one that gets
                // loaded.
                pendingFilename = filename;
                saveCache(loadedFilename);
            } else {
                pendingFilename = "";
            }
        }
    }

    /**
     * A cancel is sent to the downloader only for an item in DOWNLOADING state. QUEUED and every
     * other status are left alone, so a job still QUEUED is not cancelled by this call.
     */
    public final void cancelDownload(String uri) {
        if (cache != null && uri != null && uri.length() > 0) {
            CacheState status = cache.getItemStatus(uri);
            if (status != CacheState.QUEUED) {
                if (status == CacheState.DOWNLOADING) {
                    Intent cancel = new Intent("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.action.CANCEL",
                            null, getApplicationContext(), FileDownloader.class);
                    cancel.putExtra(Extras.FROM_URI, uri);
                    startService(cancel);
                }
            }
        }
    }

    /**
     * Returns true whenever the item is cached and storage is ready, even when no deletion starts
     * because the path is empty; otherwise returns false.
     */
    public final boolean deleteItem(String uri) {
        boolean status;
        if (cache != null && uri != null && uri.length() > 0 && StorageHelper.isStorageReady()) {
            if (!cache.isCached(uri)) {
                status = false;
            } else {
                String path = cache.getItemPath(uri);
                if (path != null && path.length() > 0) {
                    if (new File(path).exists()) {
                        // The file is deleted asynchronously, and FileDeleteCallback receives the
                        // service, URI and path for when the task finishes.
                        new FileDeleteTask(new FileDeleteCallback(this, uri, path)).execute(path);
                    } else {
                        // If the file is already gone, the item is just marked incomplete and
                        // READY, with no delete task.
                        cache.setItemComplete(uri, false);
                        cache.setItemStatus(uri, CacheState.READY);
                    }
                }
                status = true;
            }
        } else {
            status = false;
        }
        return status;
    }

    final void broadcastSaved(String filename) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Actions.SAVED);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(Extras.FILENAME, filename);
        sendBroadcast(broadcastIntent);
    }

    final void broadcastLoaded(String filename) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Actions.LOADED);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(Extras.FILENAME, filename);
        sendBroadcast(broadcastIntent);
    }

    final void broadcastCancelled(String filename) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Actions.CANCELLED);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(Extras.FILENAME, filename);
        sendBroadcast(broadcastIntent);
    }

    final void broadcastFileError(String file) {
        Intent errorIntent = new Intent();
        errorIntent.setAction(Actions.ERROR);
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra(Extras.FILE, file);
        sendBroadcast(errorIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new ServiceBinder built around this service.
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        // A null map or the shared AudioCacheMap.EMPTY instance is replaced with a fresh map
        // before the listener is attached.
        if (cache == null || cache == AudioCacheMap.EMPTY) {
            cache = new AudioCacheMap();
        }
        // This listener is replaced by a LoaderCacheListener when a load delivers a new map.
        cache.setListener(new ServiceCacheListener(this));
        // Each receiver is created and registered only once, guarded by its field, and the
        // matching saving or loading state is reset alongside it.
        if (downloaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.FileDownloader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null) {
                registerAppReceiver(downloaderReceiver, filter);
            }
        }
        if (saverReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
            if (saverReceiver != null) {
                registerAppReceiver(saverReceiver, filter);
                saving = false;
                savingFilename = "";
            }
        }
        if (loaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null) {
                registerAppReceiver(loaderReceiver, filter);
                loading = false;
                loadingFilename = "";
            }
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered and the in-flight names cleared before saving, so saveCache's
        // duplicate check against savingFilename cannot skip the final save.
        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }
        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            savingFilename = "";
        }
        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            loadingFilename = "";
        }
        // Saves the current map to the file it was loaded from; with nothing loaded,
        // loadedFilename is empty and saveCache does nothing. This call must come before cache is
        // set to null, because saveCache does nothing without a map.
        saveCache(loadedFilename);
        if (cache != null) {
            cache.setListener(null);
        }
        cache = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every incoming intent is expected to carry an action. START and SET_ITEM lead to no
        // work.
        String action = intent.getAction();
        if (action.equals(Actions.START)) {
            // nothing to do for this action
        } else if (action.equals(Actions.SAVE_CACHE)) {
            String filename = intent.getStringExtra(Extras.FILENAME);
            // A missing or empty filename falls back to the app's default cache file name, for
            // both saving and loading.
            if (filename == null || filename.length() == 0) {
                filename = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap_cache.dat";
            }
            saveCache(filename);
        } else if (action.equals(Actions.LOAD_CACHE)) {
            String filename = intent.getStringExtra(Extras.FILENAME);
            if (filename == null || filename.length() == 0) {
                filename = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap_cache.dat";
            }
            loadCache(filename);
        } else if (action.equals(Actions.SET_ITEM)) {
            // nothing to do for this action
        } else if (action.equals(Actions.DOWNLOAD)) {
            String uri = intent.getStringExtra(Extras.FROM_URI);
            boolean overwrite = intent.getBooleanExtra(Extras.OVERWRITE, false);
            boolean autoplay = intent.getBooleanExtra(Extras.AUTOPLAY, false);
            downloadFile(uri, overwrite, autoplay);
        } else if (action.equals(Actions.DELETE)) {
            String uri = intent.getStringExtra(Extras.FROM_URI);
            deleteItem(uri);
        }
        // With START_NOT_STICKY, the system does not recreate the service for these commands if
        // the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again later.
        return true;
    }

    /**
     * Holds the commands onStartCommand accepts (public) and the broadcasts this service sends
     * (private, used only inside this class).
     */
    public static class Actions {
        public static final String START = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.START";
        public static final String SAVE_CACHE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.SAVE_CACHE";
        public static final String LOAD_CACHE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.LOAD_CACHE";
        public static final String SET_ITEM = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.SET_ITEM";
        public static final String DOWNLOAD = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DOWNLOAD";
        public static final String DELETE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.action.DELETE";
        private static final String SAVED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.SAVED";
        private static final String LOADED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.LOADED";
        private static final String DOWNLOADING = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.DOWNLOADING";
        private static final String DOWNLOADED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.DOWNLOADED";
        private static final String DELETED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.DELETED";
        private static final String CANCELLED = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.CANCELLED";
        private static final String STATUS_CHANGE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.STATUS_CHANGE";
        private static final String ALREADY_IN_CACHE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.ALREADY_IN_CACHE";
        private static final String ERROR = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.AudioCache.broadcast.ERROR";
    }

    /**
     * Keys of the intent extras shared with the helper services and the broadcasts; the receivers
     * use the same strings as literals.
     */
    public static class Extras {
        private static final String FILENAME = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILENAME";
        private static final String FILE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FILE";
        private static final String AUDIO_CACHE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUDIO_CACHE";
        private static final String ERROR_MESSAGE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE";
        private static final String FROM_URI = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.FROM_URI";
        private static final String TO_PATH = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.TO_PATH";
        private static final String ACCEPT_HEADER = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ACCEPT_HEADER";
        private static final String STATUS = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATUS";
        private static final String OVERWRITE = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.OVERWRITE";
        private static final String AUTOPLAY = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.AUTOPLAY";
        private static final String UNACCEPTABLE_MIME_TYPES = "com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.UNACCEPTABLE_MIME_TYPES";
    }
}
