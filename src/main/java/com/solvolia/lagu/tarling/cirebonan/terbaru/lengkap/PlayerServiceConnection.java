/*
 * Connects the Audio128779 screen to the playback service and brings the two playlists into line.
 * It follows the same order as the Audio128788 connection, but it shows the paused state and
 * refreshes the list at the end. An empty or missing service playlist is filled from
 * localPlaylist. A matching one replaces the local reference and the adapter's playlist, and any
 * other is left alone.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection
    implements ServiceConnection
{

    PlayerServiceConnection(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        if(activity.audioService.getPlayerState() == PlayerState.Paused) {
                activity.showPausedState();
        }
        if(activity.localPlaylist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.localPlaylist);
                activity.audioService.refreshState();
                activity.audioService.setDebug(Audio128779.debug);
            } else
            if(activity.localPlaylist.isSamePlaylist(playlist))
            {
                activity.localPlaylist = playlist;
                activity.audioService.refreshState();
                activity.audioService.setDebug(Audio128779.debug);
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if(adapter != null)
                    adapter.setPlaylist(playlist);
            }
            // A pending refresh plays the first track after the playlists are reconciled,
            // whichever branch ran, and is then cleared so it happens once.
            if(activity.listRefreshPending)
            {
                activity.playFirstTrack();
                activity.listRefreshPending = false;
            }
        }
        // refreshList runs on every connect, including when localPlaylist is null.
        activity.refreshList();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        activity.serviceBound = false;
    }

    final Audio128779 activity;
}
