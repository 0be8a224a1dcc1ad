/*
 * Background task that walks the Audio128788 screen's local playlist and brings each entry's
 * record in the cache service in line with the cache preferences and the player. With a player
 * service, it clears stale complete flags, starts downloads for queued entries, stops the live
 * state of entries that are not playing, and copies the player's state onto the current entry.
 * Without one, it only clears stale complete flags. The pass returns whether any record changed.
 * Back on the UI thread, onPostExecute then refreshes the list adapter if one did.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask {
	/**
	 * Must be assigned before execute, since doInBackground dereferences it without a null check.
	 */
	Audio128788 audio;

	// Syncs the cache entries of the playlist with the player state; yields whether anything changed.
	@Override
	protected final Object doInBackground(Object[] params) {
		boolean result = false;
		if (this.audio.localPlaylist != null)
			if (this.audio.audioCacheService != null) {
				// Both preferences are read once per run, so a change made mid-walk applies on the
				// next execution.
				boolean keepCached = CachePreferences.keepCached();
				boolean autoDownload = CachePreferences.autoDownload();
				AudioItem currentItem;
				boolean changed;
				if (this.audio.audioService != null) {
					boolean samePlaylist = this.audio.localPlaylist
							.isSamePlaylist(this.audio.audioService
									.getPlaylist());
					// When the player holds another playlist, the current item is
					// AudioItem.empty(); the live-state steps below also require samePlaylist, so
					// no entry is marked playing.
					if (samePlaylist)
						currentItem = this.audio.audioService
								.getCurrentItem();
					else
						currentItem = AudioItem.empty();
					int i = this.audio.localPlaylist.size();
					changed = false;
					// Cancellation is checked before each entry, so a cancel stops the walk
					// partway and leaves earlier updates in place.
					for (int j = 0; (j < i) && (!isCancelled()); j++) {
						AudioItem entry = this.audio.localPlaylist
								.getItem(j);
						// Null entries are skipped without touching the cache.
						if (entry != null) {
							String str = entry.getUri();
							boolean isCurrent = entry
									.isSameItem(currentItem);
							CacheItem cacheItem;
							if (this.audio.audioCacheService.hasItem(str)) {
								cacheItem = this.audio.audioCacheService
										.getItem(str);
								// A saved item is marked incomplete unless keeping is on and
								// isCached returns true for its key.
								if ((cacheItem.isComplete())
										&& ((!keepCached) || (!this.audio
												.isCached(str)))) {
									this.audio.audioCacheService
											.setItemComplete(str, false);
									changed = true;
								}
								CacheState state = cacheItem
										.getState();
								if ((autoDownload)
										&& (state == CacheState.QUEUED)) {
									// Only cacheable, non-local entries are downloaded, and this
									// path does not set changed, so starting a download alone does
									// not refresh the list.
									if ((entry.isCacheable())
											&& (!entry.getSource()
													.isLocal()))
										this.audio.audioCacheService
												.downloadFile(
														entry.getUri(),
														false, false);
								} else if (((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
										&& ((!samePlaylist) || (!isCurrent))) {
									// For example, an entry left STREAMING from an earlier track
									// becomes STOPPED here once the player has moved on to another
									// entry or another playlist.
									this.audio.audioCacheService.setItemStatus(
											str, CacheState.STOPPED);
									changed = true;
								}
							}
							// Runs whether or not hasItem was true. Streaming playback gives
							// STREAMING, other playback gives PLAYING and a paused player gives
							// PAUSED. Any other player state leaves the status as it stands.
							if ((samePlaylist) && (isCurrent))
								if (this.audio.audioService.isPlaying()) {
									if (this.audio.audioService.isStreaming()) {
										this.audio.audioCacheService
												.setItemStatus(str,
														CacheState.STREAMING);
										changed = true;
									} else {
										this.audio.audioCacheService
												.setItemStatus(str,
														CacheState.PLAYING);
										changed = true;
									}
								} else if (this.audio.audioService.isPaused()) {
									this.audio.audioCacheService.setItemStatus(
											str, CacheState.PAUSED);
									changed = true;
								}
						}
					}
				} else {
					// With no player service, live states are left as they are and only stale
					// complete flags are reset.
					int k = this.audio.localPlaylist.size();
					changed = false;
					for (int m = 0; (m < k) && (!isCancelled()); m++) {
						AudioItem entry = this.audio.localPlaylist
								.getItem(m);
						if (entry != null) {
							String str = entry.getUri();
							if ((this.audio.audioCacheService.hasItem(str))
									&& (this.audio.audioCacheService
											.getItem(str).isComplete())
									&& ((!keepCached) || (!this.audio
											.isCached(str)))) {
								this.audio.audioCacheService.setItemComplete(
										str, false);
								changed = true;
							}
						}
					}
				}
				result = changed;
			}
		// Boxed for the raw AsyncTask; false whenever localPlaylist or audioCacheService is null.
		return Boolean.valueOf(result);
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object changed) {
		// Results that arrive after a cancel are dropped, and the adapter is notified only when
		// some record changed.
		if (!isCancelled()) {
			BaseAdapter adapter;
			if (((Boolean) changed).booleanValue()) {
				adapter = (BaseAdapter) audio.getListAdapter();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}
}
