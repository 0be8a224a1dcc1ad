/*
 * Applies playlist manager broadcasts to the Audio129184 owner. On PLAYLIST_LOADED or
 * PLAYLIST_EXPANDED it takes the playlist the service left in
 * Audio129184_PlaylistManager.getCurrentPlaylist(), gives it the owner's current repeat and
 * playlist modes, and switches the owner and its list view to it. It passes that playlist to the
 * audio service only when the service has no playlist or holds the same one as the owner.
 * PLAYLIST_NOT_LOADED, and an ERROR whose status is ERROR_EXPANDING, are handed to owner
 * callbacks; PLAYLIST_SAVED and every other action are ignored.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio129184PlaylistManagerReceiver
        extends BroadcastReceiver {
    final Audio129184 owner;

    public Audio129184PlaylistManagerReceiver(Audio129184 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // updateService is decided before owner.playlist is replaced, because isSamePlaylist must
        // compare the service's playlist with the old owner playlist; checked later it would
        // compare with the new one.
        boolean updateService = false;
        String action = intent.getAction();
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // The service only gets the new playlist if it has none or holds the current one
            if (this.owner.audioService != null && (this.owner.audioService.getPlaylist() == null || this.owner.audioService.getPlaylist().isSamePlaylist(this.owner.playlist))) {
                updateService = true;
            }
            // Repeat mode and playlist mode are read from the owner first so the new playlist
            // carries them over.
            RepeatMode repeatMode = this.owner.getRepeatMode();
            PlaylistMode playlistMode = this.owner.getPlaylistMode();
            // The broadcast carries no playlist itself, so the receiver reads the static field the
            // manager set just before sending it; if that is null nothing on the owner changes.
            Playlist playlist = Audio129184_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                this.owner.playlist = playlist;
                this.owner.playlist.setRepeatMode(repeatMode);
                this.owner.playlist.setPlaylistMode(playlistMode);
                this.owner.switchToPlaylist(this.owner.playlist);
                this.owner.updateListView(this.owner.getListView());
                this.owner.updateModeIndicators();
                this.owner.onPlaylistLoaded();
                // The audio service is only non-null here when updateService is true, since that
                // flag needed audioService != null.
                if (updateService) {
                    this.owner.audioService.setPlaylist(this.owner.playlist);
                    this.owner.audioService.refreshState();
                }
                this.owner.updateSeekBar();
                // A paused current playlist gets its loading indicator back after the switch,
                // matching how the audio receiver handles Paused.
                if (this.owner.audioService != null && this.owner.isCurrentPlaylistPlaying() && this.owner.audioService.getPlayerState() == PlayerState.Paused) {
                    this.owner.startLoadingIndicator();
                }
            }
            return;
        }
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            this.owner.onPlaylistNotLoaded();
            return;
        }
        // Same steps as PLAYLIST_LOADED, except onPlaylistLoaded, updateSeekBar and the
        // paused-indicator check are skipped.
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            if (this.owner.audioService != null && (this.owner.audioService.getPlaylist() == null || this.owner.audioService.getPlaylist().isSamePlaylist(this.owner.playlist))) {
                updateService = true;
            }
            RepeatMode repeatMode = this.owner.getRepeatMode();
            PlaylistMode playlistMode = this.owner.getPlaylistMode();
            Playlist playlist = Audio129184_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                this.owner.playlist = playlist;
                this.owner.playlist.setRepeatMode(repeatMode);
                this.owner.playlist.setPlaylistMode(playlistMode);
                this.owner.switchToPlaylist(this.owner.playlist);
                this.owner.updateListView(this.owner.getListView());
                this.owner.updateModeIndicators();
                if (updateService) {
                    this.owner.audioService.setPlaylist(this.owner.playlist);
                    this.owner.audioService.refreshState();
                }
            }
            // Called even when no current playlist was found, so the owner always learns the
            // expansion ended.
            this.owner.onPlaylistExpansionFinished();
            return;
        }
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) return;
        if (!"com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129184.PlaylistManager.broadcast.ERROR".equals(action)) return;
        String status = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS");
        // An ERROR without a STATUS extra is ignored.
        if (status == null) return;
        // valueOf throws if STATUS is not the exact name of a CacheError constant.
        CacheError cacheError = CacheError.valueOf(status);
        // Only ERROR_EXPANDING falls through to onPlaylistExpansionFinished; any other status
        // returns here.
        switch (cacheError) {
            default: {
                return;
            }
            case ERROR_EXPANDING: 
        }
        this.owner.onPlaylistExpansionFinished();
    }
}
