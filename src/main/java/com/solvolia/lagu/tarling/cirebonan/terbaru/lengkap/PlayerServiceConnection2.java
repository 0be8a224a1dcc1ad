/*
 * Links the activity to the audio service. On connect it stores the service, refreshes the seek
 * bar, and either adopts the service's playlist when it matches or hands the service the
 * activity's playlist when the service has none. It then plays the first track if a restore is
 * pending and updates the mode indicators.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2 implements ServiceConnection {
    final Audio129184 activity;

    PlayerServiceConnection2(Audio129184 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.audioService = ((AudioService) ((ServiceBinder) binder).getService());
        this.activity.serviceConnected = true;
        // The seek bar is refreshed as soon as the service is known, before any playlist work.
        this.activity.updateSeekBar();
        // A paused player starts the activity's loading indicator.
        if (this.activity.audioService.getPlayerState() == PlayerState.Paused) {
            this.activity.startLoadingIndicator();
        }
        if ((this.activity.playlist != null) && (this.activity.audioService != null)) {
            Playlist servicePlaylist = this.activity.audioService.getPlaylist();
            if ((servicePlaylist != null) && (servicePlaylist.size() != 0)) {
                // The service already holds a playlist: adopt it if it matches ours.
                if (this.activity.playlist.isSamePlaylist(servicePlaylist)) {
                    // The activity switches to the service's own playlist object, so both now
                    // share a single instance. A different, non-empty service playlist is left as
                    // it is.
                    this.activity.playlist = servicePlaylist;
                    this.activity.audioService.refreshState();
                    this.activity.audioService.setDebug(Audio129184.debug);
                    PlaylistAdapter listAdapter = (PlaylistAdapter) this.activity.getListAdapter();
                    if (listAdapter != null)
                        listAdapter.setPlaylist(servicePlaylist);
                }
            } else {
                // An empty or missing service playlist is replaced by the activity's one.
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.refreshState();
                this.activity.audioService.setDebug(Audio129184.debug);
            }
            // The pending restore runs only after the playlist step, and the flag is cleared so
            // that a later reconnect does not replay.
            if (this.activity.pendingRestore) {
                this.activity.playFirstTrack();
                this.activity.pendingRestore = false;
            }
        }
        this.activity.updateModeIndicators();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag records the loss of the service; audioService keeps its old reference.
        this.activity.serviceConnected = false;
    }
}
