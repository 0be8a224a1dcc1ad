package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives status messages from {@link Audio129182_PlaylistManager}.
 */
public class Audio129182PlaylistManagerReceiver extends BroadcastReceiver {
    /**
     * The screen whose playlist, service and views this receiver updates; every branch works on it
     * directly.
     */
    final Audio129182 player;

    public Audio129182PlaylistManagerReceiver(Audio129182 player) {
        super();
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action equals none of the literals below, so such an intent is ignored.
        final String action = intent.getAction();

        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Determine whether the service is to be attached to the new playlist
            boolean wasPlaying = player.audioService != null && (player.audioService.getPlaylist() == null
                    || player.audioService.getPlaylist().isSamePlaylist(player.playlist));
            // Repeat and playlist modes are read before the playlist field is replaced, because the
            // getters may read the old playlist.
            RepeatMode repeatMode = player.getRepeatMode();
            PlaylistMode playlistMode = player.getPlaylistMode();
            Playlist playlist = Audio129182_PlaylistManager.getCurrentPlaylist();
            // A null shared playlist means the load raced with another change; the broadcast is
            // then ignored.
            if (playlist != null) {
                player.playlist = playlist;

                // Reset repeat mode with the loaded playlist
                player.playlist.setRepeatMode(repeatMode);
                player.playlist.setPlaylistMode(playlistMode);

                // Apply the playlist to the list view
                Audio129182.syncServicePlaylist(player, player.playlist);
                player.updateListAdapter(player.getListView());
                Audio129182.updateModeIndicators(player);

                // Save the current playlist
                player.savePlaylist();

                if (wasPlaying) {
                    // audioService is not null here, because wasPlaying is only true when it was
                    // set.
                    player.audioService.setPlaylist(player.playlist);
                    player.audioService.refreshState();
                }

                player.updateSeekBar();


                // A paused service needs the paused UI restored, since updateSeekBar may have
                // shown playing controls.
                if (player.audioService != null && player.isPlayingPlaylist()) {
                    if (player.audioService.getPlayerState() == PlayerState.Paused) {
                        Audio129182.startLoadingIndicator(player);
                    }
                }
            }
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // A missing or stale cache file triggers an expansion from resources instead.
            player.expandPlaylist();
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            // Determine whether the service is to be attached to the new playlist
            boolean wasPlaying = player.audioService != null && (player.audioService.getPlaylist() == null
                    || player.audioService.getPlaylist().isSamePlaylist(player.playlist));
            // The modes are read before the playlist field is replaced, as in the loaded branch,
            // so the old playlist's settings carry over.
            RepeatMode repeatMode = player.getRepeatMode();
            PlaylistMode playlistMode = player.getPlaylistMode();
            Playlist playlist = Audio129182_PlaylistManager.getCurrentPlaylist();
            // Unlike the loaded branch, this one neither saves the playlist nor updates the seek
            // bar or the paused indicator.
            if (playlist != null) {
                player.playlist = playlist;

                // Reset repeat mode with the loaded playlist
                player.playlist.setRepeatMode(repeatMode);
                player.playlist.setPlaylistMode(playlistMode);

                // Apply the playlist to the list view
                Audio129182.syncServicePlaylist(player, player.playlist);
                player.updateListAdapter(player.getListView());
                Audio129182.updateModeIndicators(player);

                if (wasPlaying) {
                    // audioService is not null here, because wasPlaying is only true when it was
                    // set.
                    player.audioService.setPlaylist(player.playlist);
                    player.audioService.refreshState();
                }

            }

            // The refresh indicator is hidden even when the expanded playlist is null.
            player.hideRefreshProgress();
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // Nothing to do
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129182.PlaylistManager.broadcast.ERROR".equals(action)) {
            // An error broadcast without a status extra is ignored.
            final String status = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS");
            if (status != null) {
                // valueOf throws if the status name does not match a CacheError constant.
                CacheError cacheError = CacheError.valueOf(status);
                switch (cacheError) {
                // Only an expansion failure ends the refresh progress; load and save failures
                // change nothing on the screen.
                case ERROR_EXPANDING:
                    player.hideRefreshProgress();
                    break;
                case ERROR_LOADING:
                    break;
                case ERROR_SAVING:
                    break;
                default:
                    // Do nothing
                }
            }
        }
    }

}
