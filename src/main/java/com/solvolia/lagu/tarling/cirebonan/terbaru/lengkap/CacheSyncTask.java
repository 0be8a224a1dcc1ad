/*
 * Reconciles the cache service's per-item state with the local playlist and the player on a
 * background thread, then refreshes the list if anything changed. doInBackground runs the sync and
 * reports whether any cache entry was modified. onPostExecute runs on the UI thread and calls
 * notifyDataSetChanged on the list adapter only when that result is true and the task was not
 * cancelled.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask
{

    CacheSyncTask()
    {
    }

    /**
     * Returns true when at least one cache entry was modified, and nothing is touched without a
     * playlist or a cache service. With no player service only the completeness pass runs, and
     * otherwise each item's status is also set from the player.
     */
    private boolean syncCacheItems()
    {
        boolean flag;
        if(activity.localPlaylist != null && activity.audioCacheService != null)
        {
            // flag2 is the keep-cached preference and flag1 is the auto-download preference, and
            // both are read once per run.
            boolean flag2 = CachePreferences.keepCached();
            boolean flag1 = CachePreferences.autoDownload();
            if(activity.audioService != null)
            {
                // When the player holds a different playlist, its current item is ignored and
                // AudioItem.empty() is compared instead.
                boolean flag3 = activity.localPlaylist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem audioitem;
                if(flag3)
                {
                    audioitem = activity.audioService.getCurrentItem();
                } else
                {
                    audioitem = AudioItem.empty();
                }
                int i = activity.localPlaylist.size();
                flag = false;
                // isCancelled is checked before each item, so a cancel stops the loop between
                // items and entries already changed stay changed.
                for(int j = 0; j < i && !isCancelled(); j++)
                {
                    AudioItem audioitem1 = activity.localPlaylist.getItem(j);
                    if(audioitem1 != null)
                    {
                        String s = audioitem1.getUri();
                        // flag4 marks the item the player is on, and it counts only together with
                        // flag3.
                        boolean flag4 = audioitem1.isSameItem(audioitem);
                        if(activity.audioCacheService.hasItem(s))
                        {
                            CacheItem cacheitem = activity.audioCacheService.getItem(s);
                            // A complete entry is marked incomplete unless keep-cached is on
                            // and its file is still in the cache.
                            if(cacheitem.isComplete() && !(flag2 && activity.isCached(s)))
                            {
                                activity.audioCacheService.setItemComplete(s, false);
                                flag = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            // With auto-download enabled, a queued cacheable item whose source is
                            // not local starts downloading.
                            if(flag1 && cachestate == CacheState.QUEUED)
                            {
                                if(audioitem1.isCacheable() && !audioitem1.getSource().isLocal())
                                    activity.audioCacheService.downloadFile(audioitem1.getUri(), false, false);
                            } else
                            if((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!flag3 || !flag4))
                            {
                                activity.audioCacheService.setItemStatus(s, CacheState.STOPPED);
                                flag = true;
                            }
                        }
                        // The current item's entry is set from the player: STREAMING or PLAYING
                        // while playing and PAUSED when paused. In any other player state it is
                        // left as is, and this runs even when the cache service had no entry for
                        // the URI.
                        if(flag3 && flag4)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.audioCacheService.setItemStatus(s, CacheState.STREAMING);
                                    flag = true;
                                } else
                                {
                                    activity.audioCacheService.setItemStatus(s, CacheState.PLAYING);
                                    flag = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.audioCacheService.setItemStatus(s, CacheState.PAUSED);
                                flag = true;
                            }
                        }
                    }
                }
            } else
            {
                // Without a player service only the completeness reset runs, using the same
                // keep-cached test as the branch above.
                int k = activity.localPlaylist.size();
                flag = false;
                for(int l = 0; l < k && !isCancelled(); l++)
                {
                    AudioItem audioitem2 = activity.localPlaylist.getItem(l);
                    if(audioitem2 != null)
                    {
                        String s1 = audioitem2.getUri();
                        if(activity.audioCacheService.hasItem(s1) && activity.audioCacheService.getItem(s1).isComplete()
                                && !(flag2 && activity.isCached(s1)))
                        {
                            activity.audioCacheService.setItemComplete(s1, false);
                            flag = true;
                        }
                    }
                }

            }
        } else
        {
            if(activity.localPlaylist != null)
            {
            }
            flag = false;
        }
        return flag;
    }

    /**
     * The params are ignored, and the Boolean result is passed to onPostExecute.
     */
    protected final Object doInBackground(Object params[])
    {
        return Boolean.valueOf(syncCacheItems());
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object result)
    {
        // The result is the Boolean from doInBackground, and a cancelled task or a false result
        // leaves the list untouched.
        if(!isCancelled() && ((Boolean)result).booleanValue())
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be non-null by the time the task runs, because syncCacheItems and onPostExecute both
     * dereference it.
     */
    Audio128779 activity;
}
