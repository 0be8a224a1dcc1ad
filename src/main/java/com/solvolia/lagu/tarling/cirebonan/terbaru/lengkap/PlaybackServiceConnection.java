package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the activity to the playback service and brings the two playlists in line.
 */
final class PlaybackServiceConnection implements ServiceConnection {
    final AudioPlayerActivity2 activity;

    PlaybackServiceConnection(AudioPlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.serviceConnected = true;
        activity.updateSeekBar();
        AudioPlayerActivity2.refreshPlayerState();
        // A paused player still needs its UI redrawn, since no progress updates will arrive.
        if (activity.audioService.getState() == PlayerState.Paused) {
            AudioPlayerActivity2.updatePlayerUi(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            Playlist serviceList = activity.audioService.getPlaylist();
            // If the service already has a matching list, the activity adopts the service's copy;
            // if the service list is empty, the activity's list goes to the service.
            if (serviceList != null && serviceList.size() != 0) {
                if (activity.playlist.matches(serviceList)) {
                    activity.playlist = serviceList;
                    activity.audioService.syncPlaylist();
                    activity.audioService.setPlayMode(AudioPlayerActivity2.getPlayMode());
                    AudioPlayerActivity2.getPlayMode();
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncPlaylist();
                activity.audioService.setPlayMode(AudioPlayerActivity2.getPlayMode());
            }
            AudioPlayerActivity2.getPlayMode();
            // Pending autoplay runs only once a playlist is in place, and the flag is cleared
            // afterwards.
            if (activity.pendingAutoPlay) {
                AudioPlayerActivity2.autoPlayPending(activity);
                AudioPlayerActivity2.clearPendingAutoPlay(activity);
            }
        }
        // Controls are updated on every connect, even without a playlist.
        AudioPlayerActivity2.updateControls(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceConnected = false;
    }
}
