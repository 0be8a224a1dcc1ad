/*
 * Updates the Audio129184 owner's playback UI from audio service broadcasts, but only while
 * owner.isCurrentPlaylistPlaying() is true; otherwise every broadcast is ignored. STATE_CHANGED
 * sets the play/pause buttons, loading indicator, seek bar and now-playing text for each
 * PlayerState, then refreshes the list adapter. POSITION_CHANGED moves the seek bar and the time
 * label. NOW_PLAYING_TEXT_CHANGED and ERROR replace the now-playing text, and TRACK_CHANGED is
 * accepted but changes nothing. Each handled action returns at once, so one broadcast drives at
 * most one branch.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio129184AudioServiceReceiver extends BroadcastReceiver {
    final Audio129184 owner;

    /**
     * The owner is fixed at construction and is used on every broadcast, so it must not be null.
     */
    public Audio129184AudioServiceReceiver(Audio129184 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts about a playlist other than the one the owner shows are dropped whole, so the
        // seek bar and text never show another playlist's state.
        if(this.owner.isCurrentPlaylistPlaying()) {
            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(action)) {
                // PlayerState.valueOf throws if the STATE extra is missing or is not the exact
                // name of a PlayerState constant.
                PlayerState playerState = PlayerState.valueOf(intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE"));
                intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                switch(playerState) {
                    // Preparing resets the UI for a fresh track: it shows the service's text when
                    // bound, shows the pause state, and puts the seek bar and time back to 0 and
                    // "0:00".
                    case Preparing: {
                        if(this.owner.audioService != null) {
                            this.owner.setNowPlayingText(this.owner.audioService.getNowPlayingText());
                        }

                        this.owner.updatePlayPauseButtons(true);
                        this.owner.stopLoadingIndicator();
                        if(this.owner.seekBar != null) {
                            this.owner.seekBar.setProgress(0);
                        }

                        this.owner.setCurrentTime("0:00");
                        break;
                    }
                    // Stopped clears progress and shows the play state; the text is blanked unless
                    // it is null or already the no_track string.
                    case Stopped: {
                        this.owner.resetProgress();
                        this.owner.updatePlayPauseButtons(false);
                        this.owner.stopLoadingIndicator();
                        if(this.owner.nowPlayingText != null && !this.owner.nowPlayingText.equals(this.owner.getString(R.string.no_track))) {
                            this.owner.setNowPlayingText("");
                        }
                        break;
                    }
                    case Playing: {
                        this.owner.updateSeekBar();
                        this.owner.updatePlayPauseButtons(true);
                        this.owner.stopLoadingIndicator();
                        break;
                    }
                    // Paused shows the play state and turns the loading indicator on; the Playing
                    // case turns it off again.
                    case Paused: {
                        this.owner.updatePlayPauseButtons(false);
                        this.owner.startLoadingIndicator();
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // Rows are redrawn after every state change, since the list may mark the playing
                // track.
                BaseAdapter adapter = (BaseAdapter)this.owner.getListAdapter();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                return;
            }

            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(action)) {
                if(this.owner.seekBar != null) {
                    // The seek position is used both as seek bar progress and, through
                    // TimeFormatter, as the time label, so both share one unit; without a seek bar
                    // the label is not updated either.
                    int position = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                    this.owner.seekBar.setProgress(position);
                    this.owner.setCurrentTime(TimeFormatter.format(position));
                }
                else {
                }

                return;
            }

            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String text = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
                if(text != null && text.length() != 0) {
                    // While stopped, a real track text is blanked out instead of shown
                    if(this.owner.audioService == null || this.owner.audioService.getPlayerState() != PlayerState.Stopped || this.owner.nowPlayingText == null || (this.owner.nowPlayingText.equals(this.owner.getString(R.string.no_track)))) {
                        this.owner.setNowPlayingText(text);
                    }
                    else {
                        this.owner.setNowPlayingText("");
                    }
                }
                else {
                    // A null or empty text shows the no_track string instead of an empty label.
                    this.owner.setNowPlayingText(this.owner.getString(R.string.no_track));
                }

                return;
            }
            else {
                if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED".equals(action)) {
                    return;
                }

                // Any action other than the five handled here returns without touching the UI.
                if(!"com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR".equals(action)) {
                    return;
                }

                // A missing ERROR_MESSAGE extra leaves the current now-playing text unchanged.
                String errorMessage = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");
                if(errorMessage != null) {
                    this.owner.setNowPlayingText(errorMessage);
                }
                return;
            }
        }
    }
}
