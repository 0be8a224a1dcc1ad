/*
 * Updates the Audio129186 player screen from the audio service's broadcasts. State changes reset
 * or advance the seek bar, switch the play/pause buttons and the loading indicator, and refresh
 * the list. Position updates move the seek bar and the time label. Now-playing text and error
 * messages become the track title. Every broadcast is ignored unless the activity reports that its
 * own playlist is playing.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * A subclass of BroadcastReceiver that deals with messages from the audio player service.
 *
 */
public class Audio129186AudioServiceReceiver extends BroadcastReceiver {

    /**
     * The activity whose views, status text and bound service this receiver reads and updates on
     * every broadcast.
     */
    final Audio129186 activity;

    public Audio129186AudioServiceReceiver(Audio129186 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts of every action are dropped unless isPlaylistPlaying() returns true.
        if (this.activity.isPlaylistPlaying()) {
            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE");
                intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                // valueOf throws if the STATE extra is missing or is not the name of a PlayerState
                // constant.
                PlayerState state = PlayerState.valueOf(stateName);
                switch (state) {
                    case Stopped:
                        this.activity.resetSeekBar();
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.stopLoadingIndicator();
                        // The title is cleared only when a status text exists and differs from the
                        // no-track message, so that message stays visible after a stop.
                        if (this.activity.statusText != null
                                && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                            this.activity.setTrackTitle("");
                        }
                        break;
                    case Playing:
                        this.activity.updateSeekBar();
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopLoadingIndicator();
                        break;
                    case Preparing:
                        // Preparing shows the service's now-playing text, the pause state and a
                        // zeroed seek bar and clock before playback starts. The title step is
                        // skipped when the activity has no bound service.
                        if (this.activity.audioService != null) {
                            this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
                        }
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopLoadingIndicator();
                        if (this.activity.seekBar != null) {
                            this.activity.seekBar.setProgress(0);
                        }
                        this.activity.setCurrentTime("0:00");
                        break;
                    case Paused:
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.startLoadingIndicator();
                        break;
                }
                // The list adapter is notified after each state change so its rows redraw; a null
                // adapter is skipped.
                BaseAdapter listAdapter = (BaseAdapter)this.activity.getListAdapter();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(action)) {
                // Position updates are dropped when the seek bar does not exist. One SEEK_POSITION
                // value, defaulting to 0, drives both the bar and the formatted time label.
                if (this.activity.seekBar != null) {
                    int pos = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                    this.activity.seekBar.setProgress(pos);
                    this.activity.setCurrentTime(TimeFormatter.format(pos));
                } else {
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String text = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
                // Null or empty text becomes the no-track message. Otherwise, if the service is
                // stopped and the status text is not the no-track message, the title is blanked.
                // For example, text "Song A" with the player Stopped and status "Song B" gives an
                // empty title.
                if (text == null || text.length() == 0) {
                    text = this.activity.getString(R.string.no_track);
                } else if (this.activity.audioService != null
                        && this.activity.audioService.getPlayerState() == PlayerState.Stopped
                        && this.activity.statusText != null
                        && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                    text = "";
                }
                this.activity.setTrackTitle(text);
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED".equals(action)) {
                // nothing to do on a track change
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR".equals(action)) {
                String message = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");
                // An ERROR broadcast without a message leaves the title unchanged.
                if (message != null) {
                    this.activity.setTrackTitle(message);
                }
            }
        }
    }
}
