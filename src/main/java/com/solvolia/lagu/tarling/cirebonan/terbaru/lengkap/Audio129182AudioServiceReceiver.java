/*
 * Turns audio-service broadcasts into updates on the hosting Audio129182 activity: player state,
 * seek position, now-playing text and error messages. Every broadcast is dropped unless the
 * activity reports that it is playing its playlist. A STATE_CHANGED broadcast carries a
 * PlayerState name, which decides how the play/pause buttons, seek bar, time text and title are
 * refreshed; afterwards the list adapter is notified so the rows are redrawn. Position, text and
 * error broadcasts change only the seek bar and time label, or only the title.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Receiver for service broadcast messages.
 */
public class Audio129182AudioServiceReceiver extends BroadcastReceiver {
    /**
     * The activity to be updated with service's status.
     */
    final Audio129182 player;

    /**
     * Constructor of <tt>AudioServiceReceiver</tt>.
     *
     * @param player the activity to be hosted.
     */
    public Audio129182AudioServiceReceiver(Audio129182 player) {
        super();

        // The reference is used on every broadcast without a null check, so the activity passed in
        // must not be null.
        this.player = player;
    }

    /**
     * Receives all broadcast messages and updates the user interface accordingly.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared by calling equals on string literals, so a null action matches no
        // branch and nothing happens.
        final String action = intent.getAction();

        // This return comes before the action is examined, so every broadcast type is ignored
        // while the playlist is not playing, errors included.
        if (!player.isPlayingPlaylist()) return;

        if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(action)) {
            final String state = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE");

            // Enum valueOf throws if the STATE extra is missing or is not a constant name. A
            // constant not covered by the four cases skips the switch, but the adapter is still
            // notified below.
            switch (PlayerState.valueOf(state)) {
            case Preparing:
                // audioService can be null while the activity is not bound, so the title is
                // refreshed only when it is present.
                if (player.audioService != null) {
                    player.setTrackTitle(player.audioService.getNowPlayingText());
                }
                player.updatePlayPauseButtons(true);
                Audio129182.showCurrentTime(player);
                // Reset the seek bar and time
                if (player.seekBar != null) {
                    player.seekBar.setProgress(0);
                }
                player.setCurrentTimeText("0:00");
                break;
            case Playing:
                player.updateSeekBar();
                player.updatePlayPauseButtons(true);
                Audio129182.showCurrentTime(player);
                break;
            case Paused:
                player.updatePlayPauseButtons(false);
                Audio129182.startLoadingIndicator(player);
                break;
            case Stopped:
                Audio129182.resetProgress(player);
                player.updatePlayPauseButtons(false);
                Audio129182.showCurrentTime(player);
                // The title is cleared only when statusText is set and is not the no_track
                // placeholder.
                if (player.statusText != null && !player.statusText.equals(player.getString(R.string.no_track))) {
                    player.setTrackTitle("");
                }
                break;
            }

            // The cast assumes the list adapter is a BaseAdapter. Notifying it lets rows that
            // depend on the player state redraw.
            BaseAdapter adapter = (BaseAdapter) player.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(action)) {
            if (player.seekBar != null) {
                // A missing extra gives 0. The same integer drives both the seek bar progress and
                // the formatted time text.
                int currentTime = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                player.seekBar.setProgress(currentTime);
                player.setCurrentTimeText(Audio129182.formatTime(currentTime));
            }
            else {
            }
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
            String text = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
            // Non-empty text is replaced with "" when the service is stopped and the title is not
            // the no_track placeholder. Missing or empty text is replaced with the no_track
            // string.
            if (text != null && text.length() != 0) {
                if (player.audioService != null && player.audioService.getPlayerState() == PlayerState.Stopped) {
                    if (player.statusText != null && !player.statusText.equals(player.getString(R.string.no_track))) {
                        text = "";
                    }
                }
            }
            else {
                text = player.getString(R.string.no_track);
            }

            player.setTrackTitle(text);
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED".equals(action)) {
            // Nothing to update
        }
        else if ("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR".equals(action)) {
            // If there is no message we can safely ignore this
            String errMsg = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");
            // A broadcast with no message leaves the title unchanged.
            if (errMsg != null) {
                player.setTrackTitle(errMsg);
            }
        }
    }
}
