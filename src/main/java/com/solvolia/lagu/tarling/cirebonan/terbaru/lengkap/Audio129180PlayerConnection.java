/*
 * Connection that, when the player service binds, stores it on the Audio129180 screen, updates the
 * seek bar, and then reconciles the screen's local playlist with the service's. A matching
 * non-empty service playlist replaces the local reference and is handed to the list adapter. A
 * null or empty service playlist receives the local one. A different non-empty one is left alone.
 * Any pending list refresh then starts the first track, and the mode indicators are updated last.
 * On disconnect only serviceBound is cleared.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio129180PlayerConnection implements ServiceConnection {
    final Audio129180 audio;

    Audio129180PlayerConnection(Audio129180 owner) {
        audio = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name,
            IBinder binder) {
        // The binder must be a ServiceBinder wrapping an AudioService, or the casts throw
        // ClassCastException.
        this.audio.audioService = ((AudioService) ((ServiceBinder) binder)
                .getService());
        this.audio.serviceBound = true;
        this.audio.updateSeekBar();
        // A paused player gets startLoadingIndicator at once on reconnect.
        if (this.audio.audioService.getPlayerState() == PlayerState.Paused) {
            this.audio.startLoadingIndicator();
        }
        if ((this.audio.localPlaylist != null)
                && (this.audio.audioService != null)) {
            Playlist servicePlaylist = this.audio.audioService.getPlaylist();
            if ((servicePlaylist != null) && (servicePlaylist.size() != 0)) {
                if (this.audio.localPlaylist.isSamePlaylist(servicePlaylist)) {
                    // After this, the screen and the adapter both hold the object that getPlaylist
                    // returned.
                    this.audio.localPlaylist = servicePlaylist;
                    this.audio.audioService.refreshState();
                    this.audio.audioService
                            .setDebug(Audio129180.debug);
                    PlaylistAdapter adapter = (PlaylistAdapter) this.audio
                            .getListAdapter();
                    if (adapter != null)
                        adapter.setPlaylist(servicePlaylist);
                }
            } else {
                // The service had no playlist or an empty one, so the screen's playlist becomes
                // the service's.
                this.audio.audioService
                        .setPlaylist(this.audio.localPlaylist);
                this.audio.audioService.refreshState();
                this.audio.audioService
                        .setDebug(Audio129180.debug);
            }
            // Reached in all three playlist cases. The flag is cleared after playFirstTrack, so a
            // later reconnect does not start playback again.
            if (this.audio.listRefreshPending) {
                this.audio.playFirstTrack();
                this.audio.listRefreshPending = false;
            }
        }
        // Runs even when localPlaylist is null and no syncing took place.
        this.audio.updateModeIndicators();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // audioService keeps its old reference here, so code that checks it for null still sees a
        // service.
        this.audio.serviceBound = false;
    }
}
