/*
 * Applies playlist-manager results to the owning activity. On a loaded or expanded list it takes
 * the list from the manager's static cache, copies the activity's repeat and shuffle modes onto
 * it, shows it and rebuilds the list view. If the audio service had no list or was playing the old
 * one, the new list is handed to the service and its state refreshed. Failures call the owner's
 * not-loaded or expand-finished hooks.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This BroadcastReceiver handles playlist broadcasts 
 */
public class Audio128779PlaylistManagerReceiver extends BroadcastReceiver {

    final Audio128779 owner;

    public Audio128779PlaylistManagerReceiver(Audio128779 audio128779) {
        super();
        owner = audio128779;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Must be worked out before localPlaylist is replaced, because it compares the
            // service's list with the old local list. After the swap, the comparison would be made
            // against the new list.
            boolean updatePlayer = owner.audioService != null && 
                    (owner.audioService.getPlaylist() == null ||
                    owner.audioService.getPlaylist().isSamePlaylist(owner.localPlaylist));
            RepeatMode repeatMode = owner.getRepeatMode();
            PlaylistMode shuffleMode = owner.getShuffleMode();
            // The intent does not carry the list; the manager puts it in the cache before
            // broadcasting. A null cache leaves the screen unchanged.
            Playlist playlist = Audio128779_PlaylistManager.getCachedPlaylist();

            if (playlist != null) {
                owner.localPlaylist = playlist;
                // Repeat mode and shuffle mode are carried over from the owner because a freshly
                // loaded list does not carry the activity's current settings.
                owner.localPlaylist.setRepeatMode(repeatMode);
                owner.localPlaylist.setPlaylistMode(shuffleMode);
                owner.showPlaylist(owner.localPlaylist);
                owner.setupListView(owner.getListView());
                owner.refreshList();
                owner.onPlaylistLoaded();

                if (updatePlayer) {
                    owner.audioService.setPlaylist(owner.localPlaylist);
                    owner.audioService.refreshState();
                }
                owner.updateSeekBar();

                if (owner.audioService != null && owner.isCurrentPlaylistPlaying() && 
                        owner.audioService.getPlayerState() == PlayerState.Paused) {
                    owner.showPausedState();
                }
            }
        } else if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // Reached when the manager read no usable list, for example a stale, missing or
            // unreadable file.
            owner.onPlaylistNotLoaded();
        } else if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            // Same rule as for a loaded list: only a service with no playlist, or one playing the
            // replaced list, is switched over and refreshed.
            boolean updatePlayer = owner.audioService != null && 
                    (owner.audioService.getPlaylist() == null ||
                    owner.audioService.getPlaylist().isSamePlaylist(owner.localPlaylist));
            RepeatMode repeatMode = owner.getRepeatMode();
            PlaylistMode shuffleMode = owner.getShuffleMode();
            Playlist playlist = Audio128779_PlaylistManager.getCachedPlaylist();

            if (playlist != null) {
                owner.localPlaylist = playlist;
                owner.localPlaylist.setRepeatMode(repeatMode);
                owner.localPlaylist.setPlaylistMode(shuffleMode);
                owner.showPlaylist(owner.localPlaylist);
                owner.setupListView(owner.getListView());
                owner.refreshList();

                if (updatePlayer) {
                    owner.audioService.setPlaylist(owner.localPlaylist);
                    owner.audioService.refreshState();
                }
            }
            // Called even when the cache held no list, so the owner leaves its expanding state
            // either way.
            owner.onExpandFinished();
        } else if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
        } else if 
            ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio128779.PlaylistManager.broadcast.ERROR".equals(action)) {
            final String statusStr = 
                    intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS");

            if (statusStr != null) {
                // The status must be a CacheError constant name, or valueOf throws. Only
                // ERROR_EXPANDING gets a response here; load, save and cancel errors are ignored
                // by this receiver.
                CacheError status = CacheError.valueOf(statusStr);

                switch (status) {
                    case ERROR_EXPANDING:
                        owner.onExpandFinished();
                        break;
                }
            }
        }
    }
}
