package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection
    implements ServiceConnection
{

    PlayerServiceConnection(Audio128779 audioplayer1)
    {
        activity = audioplayer1;
    }

    /**
     * Runs on the main thread after binding; the service reference must be set before the seek bar
     * and playlist steps that read it.
     */
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        Audio128779.access$4000();
        if(activity.audioService.getState() == PlayerState.Paused) {
                Audio128779.access$6800(activity);
        }
        if(activity.localPlaylist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // An empty or missing service playlist is filled from the local one, so the service
            // adopts what this screen loaded.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.localPlaylist);
                activity.audioService.refreshPlaylist();
                AudioService audioservice = activity.audioService;
                int i = Audio128779.access$4800();
                audioservice.setCurrentIndex(i);
            } else
            if(activity.localPlaylist.differsFrom(playlist))
            {
                activity.localPlaylist = playlist;
                activity.audioService.refreshPlaylist();
                AudioService audioservice = activity.audioService;
                int j = Audio128779.access$4800();
                audioservice.setCurrentIndex(j);
                Audio128779.access$4800();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio128779.access$4800();
            // A list refresh deferred while the service was unbound is carried out now that it is
            // bound.
            if(activity.listRefreshPending)
            {
                Audio128779.access$7600(activity);
                Audio128779.access$7700(activity);
            }
        }
        Audio128779.access$7100(activity);
    }

    /**
     * Only the flag is cleared; audioService keeps its stale reference, so callers must check
     * serviceBound.
     */
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }

    final Audio128779 activity;
}
