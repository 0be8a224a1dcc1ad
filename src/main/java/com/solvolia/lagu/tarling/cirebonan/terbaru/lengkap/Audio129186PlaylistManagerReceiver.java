/*
 * Applies the results of Audio129186_PlaylistManager operations to the activity. For a loaded or
 * expanded playlist, it takes the manager's static current playlist, gives it the activity's
 * current repeat and playlist modes, and pushes it to the service, list and indicators. If the
 * service already held the same playlist, the service is handed the new object and told to
 * refresh. A not-loaded result makes the activity expand the playlist instead, and expansion,
 * whether it succeeds or fails, hides the refresh spinner.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A subclass of BroadcastReceiver that deals with messages from
 * Audio129186_PlaylistManager about playlists that were loaded, expanded,
 * saved or that failed.
 *
 */
public class Audio129186PlaylistManagerReceiver extends BroadcastReceiver {

    /**
     * The activity that owns the playlist, the bound audio service and the views this receiver
     * updates.
     */
    final Audio129186 activity;

    public Audio129186PlaylistManagerReceiver(Audio129186 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isPlaying = false;
        String action = intent.getAction();
        // Because && binds tighter than ||, isPlaying ends up true only when the service is bound
        // and either has no playlist or holds the same playlist as the activity. An unbound
        // service gives false, and so does a bound one holding a different playlist.
        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {

            // a playlist has been loaded
            if (this.activity.audioService == null
                    || this.activity.audioService.getPlaylist() != null
                    && !this.activity.audioService.getPlaylist().isSamePlaylist(this.activity.playlist)) {
                isPlaying = false;
            } else {
                isPlaying = true;
            }

            // keep the current repeat and playlist modes on the new playlist
            RepeatMode currentRepeatMode = this.activity.getRepeatMode();
            // Both modes are read from the activity before its playlist field is replaced, then
            // copied onto the new playlist so a reload keeps the modes that were in force.
            PlaylistMode currentPlaylistMode = this.activity.getPlaylistMode();
            Playlist newPlaylist = Audio129186_PlaylistManager.getCurrentPlaylist();
            // When the manager has no current playlist, every update in this branch is skipped.
            if (newPlaylist != null) {
                this.activity.playlist = newPlaylist;
                this.activity.playlist.setRepeatMode(currentRepeatMode);
                this.activity.playlist.setPlaylistMode(currentPlaylistMode);
                this.activity.updateServicePlaylist(this.activity.playlist);
                this.activity.updateListAdapter(this.activity.getListView());
                this.activity.updateIndicators();
                // Only the load path calls savePlaylist here; the expanded branch below does not.
                this.activity.savePlaylist();
                if (isPlaying) {
                    // isPlaying can be true only with a non-null audioService, so this dereference
                    // follows from the test above.
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.refreshState();
                }
                this.activity.updateSeekBar();
                // The service may be unbound at this point, because isPlaying is also false when
                // audioService is null.
                if (this.activity.audioService != null) {
                    if (this.activity.isPlaylistPlaying()) {
                        if (this.activity.audioService.getPlayerState() == PlayerState.Paused) {
                            this.activity.startLoadingIndicator();
                        }
                    }
                }
            }
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // The manager sends PLAYLIST_NOT_LOADED when the saved file was missing, older than
            // the allowed age or failed to load, so the playlist is rebuilt by expanding instead.
            this.activity.expandPlaylist();
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {

            // a playlist has been expanded
            if (this.activity.audioService == null
                    || this.activity.audioService.getPlaylist() != null
                    && !this.activity.audioService.getPlaylist().isSamePlaylist(this.activity.playlist)) {
                isPlaying = false;
            } else {
                isPlaying = true;
            }

            // keep the current repeat and playlist modes on the new playlist
            RepeatMode currentRepeatMode = this.activity.getRepeatMode();
            PlaylistMode currentPlaylistMode = this.activity.getPlaylistMode();
            Playlist newPlaylist = Audio129186_PlaylistManager.getCurrentPlaylist();
            if (newPlaylist != null) {
                this.activity.playlist = newPlaylist;
                this.activity.playlist.setRepeatMode(currentRepeatMode);
                this.activity.playlist.setPlaylistMode(currentPlaylistMode);
                this.activity.updateServicePlaylist(this.activity.playlist);
                this.activity.updateListAdapter(this.activity.getListView());
                this.activity.updateIndicators();
                if (isPlaying) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.refreshState();
                }
            }
            // The spinner is hidden even when the manager has no current playlist, so every
            // successful expansion ends the refresh.
            this.activity.hideRefreshSpinner();
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // nothing to do once the playlist is saved
        } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129186.PlaylistManager.broadcast.ERROR".equals(action)) {
            String statusName =
                    intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS");
            // An ERROR broadcast without a STATUS extra is ignored; valueOf throws for a name
            // outside CacheError.
            if (statusName != null) {
                CacheError status = CacheError.valueOf(statusName);
                switch (status) {
                // Only an expansion failure ends the refresh spinner, matching the EXPANDED
                // branch; load and save errors change nothing on screen.
                case ERROR_EXPANDING:
                    this.activity.hideRefreshSpinner();
                    break;
                default:
                    // nothing else at this time
                    break;
                }
            }
        }
    }

}
