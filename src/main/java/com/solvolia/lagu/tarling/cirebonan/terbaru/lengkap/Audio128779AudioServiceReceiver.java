/*
 * Turns player broadcasts into updates on the owning activity, but only while the owner's current
 * playlist is the one playing; otherwise every broadcast is ignored. A state change sets the
 * playing flag, controls, seek bar and now-playing text, then redraws the list so its rows show
 * the new state. Position broadcasts move the seek bar and the elapsed-time text together.
 * Now-playing text and error broadcasts replace the displayed text.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * This BroadcastReceiver handles player broadcasts 
 */
public class Audio128779AudioServiceReceiver extends BroadcastReceiver {

    /**
     * Final and set once in the constructor, so every broadcast acts on the same activity.
     */
    final Audio128779 owner;

    public Audio128779AudioServiceReceiver(Audio128779 audio128779) {
        super();
        owner = audio128779;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        
        if (owner.isCurrentPlaylistPlaying()) {
            if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(action)) {
                String stateExtra = 
                        intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE");
                int playerTypeExtra = 
                        intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                // The STATE extra must hold an exact PlayerState constant name. valueOf throws
                // IllegalArgumentException for any other text and NullPointerException when the
                // extra is missing.
                PlayerState state = PlayerState.valueOf(stateExtra);

                switch (state) {
                    case Stopped:
                        owner.onPlayerStopped();
                        owner.setPlayingState(false);
                        owner.updateControls();
                        // The text is cleared only when it is not already the no_track string, so
                        // a "no track" message stays visible after a stop.
                        if (owner.nowPlayingText != null && 
                                !owner.nowPlayingText.equals(owner.getString(R.string.no_track))) {
                            owner.setNowPlayingText("");
                        }
                        break;
                    // Paused sets only the flag and the paused look. Unlike the other states, it
                    // does not call updateControls.
                    case Paused:
                        owner.setPlayingState(false);
                        owner.showPausedState();
                        break;
                    case Playing:
                        owner.updateSeekBar();
                        owner.setPlayingState(true);
                        owner.updateControls();
                        break;
                    // Preparing starts a new track from zero. The text comes from the service when
                    // one is bound, the seek bar returns to 0 and the time reads 0:00.
                    case Preparing:
                        if (owner.audioService != null) {
                            owner.setNowPlayingText(owner.audioService.getNowPlayingText());
                        }
                        owner.setPlayingState(true);
                        owner.updateControls();
                        if (owner.seekBar != null) {
                            owner.seekBar.setProgress(0);
                        }
                        owner.setCurrentTime("0:00");
                        break;
                }
                // Runs after every state. The list adapter must be a BaseAdapter, or the cast
                // throws.
                BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(action)) {
                if (owner.seekBar != null) {
                    // One position drives both the bar and the formatted time text, so the two
                    // stay in step. Without a seek bar the broadcast changes nothing.
                    int seekPos = 
                            intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                    owner.seekBar.setProgress(seekPos);
                    owner.setCurrentTime(TimeFormatter.format(seekPos));
                } else {
                }
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String message = 
                        intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
                
                // An empty or missing text shows the no_track string. While the service is
                // stopped, any other text is blanked unless no_track is already shown. For
                // example, with "Song A" displayed, "Song B" arriving and the player stopped, the
                // result is "".
                if (message == null || message.length() == 0) {
                    message = owner.getString(R.string.no_track);
                } else if (owner.audioService != null && 
                        owner.audioService.getPlayerState() == PlayerState.Stopped) {
                    if (owner.nowPlayingText != null && 
                            !owner.nowPlayingText.equals(owner.getString(R.string.no_track))) {
                        message = "";
                    }
                }
                owner.setNowPlayingText(message);
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED".equals(action)) {
            } else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR".equals(action)) {
                final String errorMsg = 
                        intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");

                // A missing error message leaves the current text as it is.
                if (errorMsg != null) {
                    owner.setNowPlayingText(errorMsg);
                }
            }
        }
    }
}
