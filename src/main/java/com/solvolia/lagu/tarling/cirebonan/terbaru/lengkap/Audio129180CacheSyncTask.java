/*
 * Walks the activity's local playlist on a background thread and updates each entry's record in
 * the audio cache service from the cache preferences and, when an audio service is bound, from
 * that service's current item and play state. doInBackground returns whether any cache setter was
 * called, and onPostExecute refreshes the list adapter on the UI thread only for an uncancelled
 * run that returned true.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist entries in line with the current playback.
final class Audio129180CacheSyncTask extends AsyncTask {
    /**
     * Assigned by whoever creates the task, since there is no constructor; it must be set before
     * execute because doInBackground dereferences it first.
     */
    Audio129180 activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        // With no playlist or no cache service bound, the run does nothing and reports no change.
        if (activity.localPlaylist != null && activity.audioCacheService != null) {
            // Both preferences are read once per run, so a change made during the loop only takes
            // effect on the next run.
            boolean cacheEnabled = CachePreferences.keepCached();
            boolean prefetchEnabled = CachePreferences.autoDownload();
            if (activity.audioService != null) {
                boolean samePlaylist = activity.localPlaylist.isSamePlaylist(activity.audioService.getPlaylist());
                // On a different playlist the current item is AudioItem.empty(), so isSameItem below
                // never marks an entry as current.
                AudioItem currentItem = samePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.localPlaylist.size();
                changed = false;
                // isCancelled is checked before each entry, so a cancelled run stops part-way and
                // the entries already handled keep their new states.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = activity.localPlaylist.getItem(i);
                    if (item != null) {
                        String url = item.getUri();
                        boolean isCurrent = item.isSameItem(currentItem);
                        if (activity.audioCacheService.hasItem(url)) {
                            CacheItem cacheItem = activity.audioCacheService.getItem(url);
                            // A complete flag survives only when the keep-cached preference is on
                            // and the activity reports the file cached; with the preference off,
                            // every complete entry is reset and changed becomes true.
                            if (cacheItem.isComplete() && !(cacheEnabled && activity.isCached(url))) {
                                activity.audioCacheService.setItemComplete(url, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // Queued entries are downloaded only when auto-download is on and the
                            // item is cacheable and not local, and starting a download does not
                            // set changed. Otherwise, a PLAYING or STREAMING entry that is not the
                            // current item is set to STOPPED.
                            if (prefetchEnabled && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getSource().isLocal()) {
                                    activity.audioCacheService.downloadFile(item.getUri(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                                activity.audioCacheService.setItemStatus(url, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's status comes from the service even when the cache has
                        // no entry for it: STREAMING or PLAYING while playing, PAUSED while
                        // paused, and left alone otherwise.
                        if (samePlaylist && isCurrent) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.audioCacheService.setItemStatus(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    activity.audioCacheService.setItemStatus(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.audioCacheService.setItemStatus(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without an audio service only the complete-flag reset runs, and play states stay
                // as they are.
                int count = activity.localPlaylist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = activity.localPlaylist.getItem(i);
                    if (item != null) {
                        String url = item.getUri();
                        if (activity.audioCacheService.hasItem(url) && activity.audioCacheService.getItem(url).isComplete()
                                && !(cacheEnabled && activity.isCached(url))) {
                            activity.audioCacheService.setItemComplete(url, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            changed = false;
        }
        return Boolean.valueOf(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // A cancelled or unchanged run leaves the adapter alone, so the list is not redrawn for
        // nothing.
        if ((!isCancelled()) && (changed.booleanValue())) {
            BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
        }
    }
}
