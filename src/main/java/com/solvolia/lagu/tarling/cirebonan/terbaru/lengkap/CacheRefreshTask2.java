/*
 * Walks every item of Audio129184's playlist on a background thread and fixes the cache entries
 * held by cacheService. It returns whether any entry changed, so that onPostExecute refreshes the
 * list adapter only in that case. When audioService is bound, the service's current item also
 * decides the PLAYING, STREAMING, PAUSED and STOPPED marks; otherwise only completeness is
 * checked.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache entries of the playlist in line with the cached files and the player's state.
final class CacheRefreshTask2 extends AsyncTask {

    /**
     * Must be set before the task runs, since doInBackground reads it without a null check.
     */
    Audio129184 activity;

    @Override
    protected void onCancelled() {
    }

    protected Object doInBackground(Object params[]) {
        boolean changed;
        // Without a playlist or a bound cacheService, nothing is examined and the result is false.
        if(activity.playlist != null && activity.cacheService != null) {
            boolean checkFiles = CachePreferences.keepCached();
            boolean autoCache = CachePreferences.autoDownload();
            if(activity.audioService != null) {
                // The service's current item only matters when it plays this same playlist;
                // otherwise AudioItem.empty() is compared, and both uses of isCurrentItem also
                // test isCurrentList.
                boolean isCurrentList = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem currentItem;
                if(isCurrentList) {
                    currentItem = activity.audioService.getCurrentItem();
                } else {
                    currentItem = AudioItem.empty();
                }
                int count = activity.playlist.size();
                changed = false;
                // Checking isCancelled on every pass lets a cancel stop the walk between items.
                for(int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = activity.playlist.getItem(i);
                    if(item != null) {
                        String id = item.getUri();
                        boolean isCurrentItem = item.isSameItem(currentItem);
                        if(activity.cacheService.hasItem(id)) {
                            CacheItem cacheItem = activity.cacheService.getItem(id);
                            // A complete entry is reset to incomplete when checkFiles is false or
                            // the file is missing; so with keepCached off every complete entry is
                            // reset, and with it on only those whose file is gone.
                            if(cacheItem.isComplete() && (!checkFiles || !activity.hasCachedFile(id))) {
                                activity.cacheService.setItemComplete(id, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // With auto-download on, a QUEUED entry starts a download only if the
                            // item is cacheable and its source is not local.
                            if(autoCache && state == CacheState.QUEUED) {
                                if(item.isCacheable() && !item.getSource().isLocal()) {
                                    activity.cacheService.downloadFile(item.getUri(), false, false);
                                }
                            } else
                            if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentList || !isCurrentItem)) {
                                activity.cacheService.setItemStatus(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item is marked whether or not hasItem found it, and while it
                        // plays or is paused changed becomes true on every run, so the adapter is
                        // refreshed each time.
                        if(isCurrentList && isCurrentItem) {
                            if(activity.audioService.isPlaying()) {
                                if(activity.audioService.isStreaming()) {
                                    activity.cacheService.setItemStatus(id, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    activity.cacheService.setItemStatus(id, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(activity.audioService.isPaused()) {
                                activity.cacheService.setItemStatus(id, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no audioService bound, only the completeness check runs and playback marks
                // are left as they are.
                int count = activity.playlist.size();
                changed = false;
                for(int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = activity.playlist.getItem(i);
                    if(item != null) {
                        String id = item.getUri();
                        if(activity.cacheService.hasItem(id) && activity.cacheService.getItem(id).isComplete() && (!checkFiles || !activity.hasCachedFile(id))) {
                            activity.cacheService.setItemComplete(id, false);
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

    /**
     * Runs on the main thread, so the adapter can be told to redraw; a cancelled or unchanged run
     * leaves the list alone.
     */
    protected void onPostExecute(Object result) {
        if(!isCancelled() && ((Boolean)result).booleanValue()) {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
