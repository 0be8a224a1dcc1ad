/*
 * Binds the Audio128788 screen to the playback service. On connect it takes the service from the
 * binder, sets serviceBound and refreshes the seek bar, then reconciles the screen's localPlaylist
 * with the service's playlist, and it refreshes the mode indicators last. The binder must be a
 * ServiceBinder whose getService returns an AudioService, or the casts throw ClassCastException.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio128788PlayerConnection
    implements ServiceConnection
{

    Audio128788PlayerConnection(Audio128788 audioplayer1)
    {
        activity = audioplayer1;
    }

    /**
     * Same adoption rules as PlayerServiceConnection: an empty service playlist takes the local
     * one, a matching one replaces it.
     */
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        if(activity.audioService.getPlayerState() == PlayerState.Paused) {
            activity.startLoadingIndicator();
        }
        if(activity.localPlaylist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // A null or empty service playlist is seeded from the local one, while a different
            // non-empty playlist is left as it is and the local one is not pushed.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.localPlaylist);
                activity.audioService.refreshState();
                AudioService audioservice = activity.audioService;
                boolean i = Audio128788.debug;
                audioservice.setDebug(i);
            } else
            if(activity.localPlaylist.isSamePlaylist(playlist))
            {
                // The local reference is replaced by the playlist the service returned, and the
                // list adapter, if any, is pointed at it too.
                activity.localPlaylist = playlist;
                activity.audioService.refreshState();
                AudioService audioservice = activity.audioService;
                boolean j = Audio128788.debug;
                audioservice.setDebug(j);
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            // A refresh left pending is served here whichever branch ran above: the first track
            // plays and the flag is cleared so it happens once.
            if(activity.listRefreshPending)
            {
                activity.playFirstTrack();
                activity.listRefreshPending = false;
            }
        }
        activity.updateModeIndicators();
    }

    /**
     * Only serviceBound is reset, and the audioService field keeps its last value.
     */
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }

    final Audio128788 activity;
}
