/*
 * Updates the player screen from playback broadcasts, but only while the screen's own playlist is
 * the one playing. onReceive branches on the intent action. State changes set the play/pause
 * buttons, loading indicator, seek bar and now-playing text on the shared Audio129180, then redraw
 * its list adapter. Position broadcasts move the seek bar and time label, text broadcasts replace
 * the now-playing line, and error broadcasts show the error message. The receiver keeps the
 * Audio129180 passed to its constructor and acts only through that object.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio129180AudioServiceReceiver extends BroadcastReceiver
{
    final Audio129180 audio;

    public Audio129180AudioServiceReceiver(Audio129180 audio)
    {
        super();
        this.audio = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // This if has no braces, so the whole action chain below runs only when this screen's
        // playlist is playing; broadcasts arriving at any other time are dropped.
        if(this.audio.isCurrentPlaylistPlaying())
            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(action))
            {
                String state = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE");
                intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                // PlayerState.valueOf throws if the STATE extra is missing or names no constant,
                // so senders must send an exact PlayerState name.
                switch(PlayerState.valueOf(state)) {
                // Preparing shows the service's current text, marks the button as playing, and
                // puts the seek bar and time back to zero for the new track.
                case Preparing:
                    if(this.audio.audioService != null)
                        this.audio.setNowPlayingText(this.audio.audioService.getNowPlayingText());
                    this.audio.updatePlayPauseButtons(true);
                    this.audio.stopLoadingIndicator();
                    if(this.audio.seekBar != null)
                        this.audio.seekBar.setProgress(0);
                    this.audio.setCurrentTime("0:00");
                    break;
                case Stopped:
                    this.audio.resetProgress();
                    this.audio.updatePlayPauseButtons(false);
                    this.audio.stopLoadingIndicator();
                    // On stop the now-playing line is cleared unless it already shows the no-track
                    // string, so that placeholder stays visible.
                    if(this.audio.trackName != null && !this.audio.trackName.equals(this.audio.getString(R.string.no_track)))
                        this.audio.setNowPlayingText("");
                    break;
                case Paused:
                    this.audio.updatePlayPauseButtons(false);
                    this.audio.startLoadingIndicator();
                    break;
                case Playing:
                    this.audio.updateSeekBar();
                    this.audio.updatePlayPauseButtons(true);
                    this.audio.stopLoadingIndicator();
                    break;
                default:
                    break;
                }
                // Every state change redraws the list so rows reflect the new state; the cast
                // expects the list adapter to be a BaseAdapter.
                BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
                if(adapter != null)
                    adapter.notifyDataSetChanged();
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(action))
            {
                if(this.audio.seekBar != null)
                {
                    // The position is in the same units the seek bar and TimeFormatter use; a
                    // missing extra reads as 0 and shows 0:00.
                    int pos = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                    this.audio.seekBar.setProgress(pos);
                    this.audio.setCurrentTime(TimeFormatter.format(pos));
                }
                else
                {
                }
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
            {
                String text = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
                // Missing or empty text falls back to the no-track string; non-empty text is
                // blanked when the service is stopped and the label holds something other than the
                // no-track string.
                if(text == null || text.length() == 0)
                {
                    text = this.audio.getString(R.string.no_track);
                }
                else if(this.audio.audioService != null && this.audio.audioService.getPlayerState() == PlayerState.Stopped && (this.audio.trackName != null && !this.audio.trackName.equals(this.audio.getString(R.string.no_track))))
                    text = "";
                this.audio.setNowPlayingText(text);
            }
            else
            {
                // Track changes need no work here; of the remaining actions only ERROR, and only
                // with a message, changes the label.
                if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED".equals(action))
                    return;
                if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR".equals(action))
                {
                    String text = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");
                    if(text != null)
                        this.audio.setNowPlayingText(text);
                }
            }
    }
}
