/*
 * On binding to AudioService, stores the service in Audio129182, raises serviceConnected and
 * refreshes the seek bar. It then settles which playlist instance both sides share: if the service
 * holds a non-empty playlist equal to the activity's, the activity adopts the service's instance;
 * if the service's playlist is null or empty, it is given the activity's list. After that, a
 * pending auto-play starts track 0, and the mode indicators are updated last. A disconnect only
 * lowers serviceConnected.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
    final Audio129182 activity;

    PlaybackServiceConnection(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.serviceConnected = true;
        activity.updateSeekBar();
        if (activity.audioService.getPlayerState() == PlayerState.Paused) {
            Audio129182.startLoadingIndicator(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            Playlist serviceList = activity.audioService.getPlaylist();
            // A non-empty playlist that differs from the activity's is left alone, and
            // refreshState and setDebug are not called.
            if (serviceList != null && serviceList.size() != 0) {
                if (activity.playlist.isSamePlaylist(serviceList)) {
                    activity.playlist = serviceList;
                    activity.audioService.refreshState();
                    activity.audioService.setDebug(Audio129182.debug);
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refreshState();
                activity.audioService.setDebug(Audio129182.debug);
            }
            // The flag is only consumed when the activity has a playlist; otherwise it stays set
            // for a later connection.
            if (activity.pendingAutoPlay) {
                activity.playTrack(0);
                activity.pendingAutoPlay = false;
            }
        }
        Audio129182.updateModeIndicators(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceConnected = false;
    }
}
