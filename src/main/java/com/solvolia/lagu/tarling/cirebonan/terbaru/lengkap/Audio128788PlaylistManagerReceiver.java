/*
 * Installs the playlists that Audio128788_PlaylistManager publishes into the Audio128788 screen.
 * The broadcasts carry no playlist, so the receiver reads the service's static current playlist.
 * Loaded and expanded results both keep the activity's repeat and shuffle modes, switch the list
 * to the new playlist, and hand it to the audio service when that service was on the old local
 * playlist or had none. A not-loaded result starts an expansion instead. Expansion results and
 * expansion errors hide the refresh spinner.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio128788PlaylistManagerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String intentAction = intent.getAction();
        if(Audio128788_PlaylistManager.ACTION_PLAYLIST_LOADED.equals(intentAction))
        {
            // This is worked out before localPlaylist is replaced, because it must compare against
            // the old local playlist. It is also true when the service has no playlist at all.
            boolean playListWasPlaying = false;
            if(activity.audioService != null)
                if(activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSamePlaylist(activity.localPlaylist))
                    playListWasPlaying = true;
            // The modes are read before the swap, so the user's repeat and shuffle settings carry
            // over to the newly loaded playlist object.
            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode shuffleMode = activity.getShuffleMode();
            // The service sets this static value just before it sends the broadcast. If it is
            // null, the intent changes nothing.
            Playlist pList = Audio128788_PlaylistManager.getCurrentPlaylist();
            if(pList != null)
            {
                activity.localPlaylist = pList;
                activity.localPlaylist.setRepeatMode(repeatMode);
                activity.localPlaylist.setPlaylistMode(shuffleMode);
                activity.switchToPlaylist(activity.localPlaylist);
                activity.updateListView(activity.getListView());
                activity.updateModeIndicators();
                activity.savePlaylist();
                if(playListWasPlaying)
                {
                    // audioService is non-null here, because playListWasPlaying can only become
                    // true after that check.
                    activity.audioService.setPlaylist(activity.localPlaylist);
                    activity.audioService.refreshState();
                }
                activity.updateSeekBar();
                // When playback of this playlist is paused, the loading indicator is restarted, as
                // in the audio receiver's Paused case.
                if(activity.audioService != null && activity.isCurrentPlaylistPlaying() && activity.audioService.getPlayerState() == PlayerState.Paused)
                    activity.startLoadingIndicator();
            }
        } else
        if(Audio128788_PlaylistManager.ACTION_PLAYLIST_NOT_LOADED.equals(intentAction))
            activity.expandPlaylist();
        else
        if(Audio128788_PlaylistManager.ACTION_PLAYLIST_EXPANDED.equals(intentAction))
        {
            // These are the same steps as the loaded branch, without the mode indicators, the save
            // and the seek bar update.
            boolean playListWasPlaying = false;
            if(activity.audioService != null)
                if(activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSamePlaylist(activity.localPlaylist))
                    playListWasPlaying = true;
            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode shuffleMode = activity.getShuffleMode();
            Playlist pList = Audio128788_PlaylistManager.getCurrentPlaylist();
            if(pList != null)
            {
                activity.localPlaylist = pList;
                activity.localPlaylist.setRepeatMode(repeatMode);
                activity.localPlaylist.setPlaylistMode(shuffleMode);
                activity.switchToPlaylist(activity.localPlaylist);
                activity.updateListView(activity.getListView());
                if(playListWasPlaying)
                {
                    activity.audioService.setPlaylist(activity.localPlaylist);
                    activity.audioService.refreshState();
                }
            }
            // The spinner is hidden even when no expanded playlist was published.
            activity.hideRefreshSpinner();
        } else
        if(Audio128788_PlaylistManager.ACTION_PLAYLIST_SAVED.equals(intentAction))
        {
            // saving needs no handling here
        } else
        if(Audio128788_PlaylistManager.ACTION_ERROR.equals(intentAction))
        {
            // STATUS holds a CacheError name written by the service's broadcastError, and valueOf
            // throws on any other name.
            String statusStr = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS");
            if(statusStr != null)
            {
                CacheError playlistManagerStatus = CacheError.valueOf(statusStr);
                switch(playlistManagerStatus)
                {
                // Only a failed expansion acts, by taking down the spinner that the expansion
                // showed.
                case ERROR_EXPANDING:
                    activity.hideRefreshSpinner();
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * The activity must be non-null, because every branch of onReceive dereferences it.
     */
    public Audio128788PlaylistManagerReceiver(Audio128788 audio128788)
    {
        super();
        activity = audio128788;
    }

    final Audio128788 activity;
}
