package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist entries in line with the cached files and the current
// playback.
final class PlaylistCacheLoadTask extends AsyncTask {
    /**
     * Must be set before execute(); doInBackground reads it at once.
     */
    Audio129186 activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Stays false unless some entry's complete mark or state is actually rewritten;
        // onPostExecute refreshes the list only when it is true.
        boolean changed = false;
        if (activity.playlist != null && activity.cacheService != null) {
            boolean keepCached = CachePreferences.keepCached();
            boolean autoDownload = CachePreferences.autoDownload();
            // Without a bound player service there is no current item, so only the complete marks
            // are reconciled.
            boolean samePlaylist = activity.audioService != null
                    && activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
            // On a different playlist the current item is AudioItem.empty(), so isSameItem below
            // never marks an entry as current.
            AudioItem currentItem = samePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
            // The size is read once. getItem gives null past the end, so entries of a shrunk
            // playlist are skipped.
            int count = activity.playlist.size();
            // Cancellation is checked on every pass, so a cancelled sync may leave later entries
            // unreconciled.
            for (int i = 0; i < count && !isCancelled(); i++) {
                AudioItem item = activity.playlist.getItem(i);
                if (item != null) {
                    String uri = item.getUri();
                    boolean isCurrent = item.isSameItem(currentItem);
                    if (activity.cacheService.hasItem(uri)) {
                        CacheItem cacheItem = activity.cacheService.getItem(uri);
                        // A complete mark survives only while keeping is on and the cached file
                        // still exists; otherwise it is cleared.
                        if (cacheItem.isComplete() && !(keepCached && activity.isCached(uri))) {
                            activity.cacheService.setItemComplete(uri, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // Auto-download only starts queued items that are cacheable and not local.
                        if (activity.audioService != null && autoDownload && state == CacheState.QUEUED) {
                            if (item.isCacheable() && !item.getSource().isLocal()) {
                                activity.cacheService.downloadFile(uri, false, false);
                            }
                        } else if (activity.audioService != null
                                && (state == CacheState.PLAYING || state == CacheState.STREAMING)
                                && (!samePlaylist || !isCurrent)) {
                            activity.cacheService.setItemStatus(uri, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // Runs even when the cache service has no entry for the uri, so the current
                    // item's state is always set from the player.
                    if (samePlaylist && isCurrent) {
                        // When the player is neither playing nor paused, the entry's state is left
                        // as it is.
                        if (activity.audioService.isPlaying()) {
                            activity.cacheService.setItemStatus(uri, activity.audioService.isStreaming()
                                    ? CacheState.STREAMING : CacheState.PLAYING);
                            changed = true;
                        } else if (activity.audioService.isPaused()) {
                            activity.cacheService.setItemStatus(uri, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
            }
        }
        return Boolean.valueOf(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A cancelled task never touches the adapter, even if it changed states before stopping.
        if ((!isCancelled()) && (((Boolean) result).booleanValue())) {
            BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
        }
    }
}
