package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionLegacy
    implements ServiceConnection
{

    PlayerServiceConnectionLegacy(Audio128788 audioplayer1)
    {
        activity = audioplayer1;
    }

    /**
     * Same adoption rules as PlayerServiceConnection: an empty service playlist takes the local
     * one, a differing one replaces it.
     */
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        Audio128788.access$4000();
        if(activity.audioService.getState() == PlayerState.Paused) {
            Audio128788.access$6800(activity);
        }
        if(activity.localPlaylist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // A missing or empty service playlist is filled from the screen's local playlist.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.localPlaylist);
                activity.audioService.refreshPlaylist();
                AudioService audioservice = activity.audioService;
                int i = Audio128788.access$4800();
                audioservice.setCurrentIndex(i);
            } else
            if(activity.localPlaylist.differsFrom(playlist))
            {
                activity.localPlaylist = playlist;
                activity.audioService.refreshPlaylist();
                AudioService audioservice = activity.audioService;
                int j = Audio128788.access$4800();
                audioservice.setCurrentIndex(j);
                Audio128788.access$4800();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio128788.access$4800();
            // Performs a list refresh that was put off while the service was unbound.
            if(activity.listRefreshPending)
            {
                Audio128788.access$7600(activity);
                Audio128788.access$7700(activity);
            }
        }
        Audio128788.access$7100(activity);
    }

    /**
     * Only the flag is cleared; the stale audioService reference remains, so check serviceBound.
     */
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }

    final Audio128788 activity;
}
