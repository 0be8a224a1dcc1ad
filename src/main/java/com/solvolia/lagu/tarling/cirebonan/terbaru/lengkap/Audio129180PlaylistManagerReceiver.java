/*
 * Applies playlist-manager results to the Audio129180 screen. On a loaded or expanded broadcast it
 * takes the new playlist from Audio129180_PlaylistManager's static slot and carries over the
 * screen's repeat and shuffle modes. It then switches the screen to that playlist and refreshes
 * the list and mode indicators. It also hands the playlist to the audio service if the service has
 * none or holds the same one. Not-loaded broadcasts and expand errors go to the screen's
 * callbacks, and every other action is ignored.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio129180PlaylistManagerReceiver extends BroadcastReceiver
{
    final Audio129180 audio;

    public Audio129180PlaylistManagerReceiver(Audio129180 audio)
    {
        super();
        this.audio = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Decided before localPlaylist is replaced, because the comparison has to use the playlist
        // the screen held before this broadcast.
        boolean shouldUpdateAudioPlayer = false;
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
        {
            // The player only gets the new playlist if it has none or still holds the current one
            if(this.audio.audioService != null && ((this.audio.audioService.getPlaylist() == null) || (this.audio.audioService.getPlaylist().isSamePlaylist(this.audio.localPlaylist))))
                shouldUpdateAudioPlayer = true;
            RepeatMode repeatMode = this.audio.getRepeatMode();
            PlaylistMode shuffleMode = this.audio.getShuffleMode();
            // The manager stores the playlist in a static field before broadcasting, so it is read
            // from there and not from the intent; a null result leaves the screen unchanged.
            Playlist newPlaylist = Audio129180_PlaylistManager.getCurrentPlaylist();
            if(newPlaylist != null)
            {
                this.audio.localPlaylist = newPlaylist;
                // Repeat mode and shuffle mode are copied from the screen before the swap so the
                // new playlist keeps the user's settings.
                this.audio.localPlaylist.setRepeatMode(repeatMode);
                this.audio.localPlaylist.setPlaylistMode(shuffleMode);
                this.audio.switchToPlaylist(this.audio.localPlaylist);
                this.audio.updateListView(this.audio.getListView());
                this.audio.updateModeIndicators();
                this.audio.refreshPlaylistView();
                // shouldUpdateAudioPlayer is only true when audioService was non-null at the check
                // above, and the service calls here rely on that.
                if(shouldUpdateAudioPlayer)
                {
                    this.audio.audioService.setPlaylist(this.audio.localPlaylist);
                    this.audio.audioService.refreshState();
                }
                this.audio.updateSeekBar();
                // When this playlist is playing but paused, the loading indicator is started again
                // after the refresh, matching the Paused handling in the service receiver.
                if(this.audio.audioService != null && this.audio.isCurrentPlaylistPlaying() && this.audio.audioService.getPlayerState() == PlayerState.Paused)
                    this.audio.startLoadingIndicator();
            }
        }
        else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
        {
            this.audio.onPlaylistNotLoaded();
        }
        else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
        {
            // Same steps as PLAYLIST_LOADED minus refreshPlaylistView, the seek bar update and the
            // indicator check; onPlaylistExpanded runs even when no new playlist is available.
            if(this.audio.audioService != null && ((this.audio.audioService.getPlaylist() == null) || (this.audio.audioService.getPlaylist().isSamePlaylist(this.audio.localPlaylist))))
                shouldUpdateAudioPlayer = true;
            RepeatMode repeatMode = this.audio.getRepeatMode();
            PlaylistMode shuffleMode = this.audio.getShuffleMode();
            Playlist newPlaylist = Audio129180_PlaylistManager.getCurrentPlaylist();
            if(newPlaylist != null)
            {
                this.audio.localPlaylist = newPlaylist;
                this.audio.localPlaylist.setRepeatMode(repeatMode);
                this.audio.localPlaylist.setPlaylistMode(shuffleMode);
                this.audio.switchToPlaylist(this.audio.localPlaylist);
                this.audio.updateListView(this.audio.getListView());
                this.audio.updateModeIndicators();
                if(shouldUpdateAudioPlayer)
                {
                    this.audio.audioService.setPlaylist(this.audio.localPlaylist);
                    this.audio.audioService.refreshState();
                }
            }
            this.audio.onPlaylistExpanded();
        }
        else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
        {
        }
        else
        {
            // Any action other than ERROR is ignored from here on.
            if(!"com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.Audio129180.PlaylistManager.broadcast.ERROR".equals(action))
                return;
            String statusValue = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.PlaylistManager.extra.STATUS");
            if(statusValue != null)
            {
                // valueOf throws if STATUS is not a CacheError name; only ERROR_EXPANDING calls
                // back, giving the screen the same onPlaylistExpanded call it gets after a
                // successful expand.
                CacheError status = CacheError.valueOf(statusValue);
                switch(status) {
                case ERROR_EXPANDING:
                    this.audio.onPlaylistExpanded();
                    return;
                default:
                    return;
                }
            }
        }
    }
}
