package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Routes player broadcasts to the Audio129180 screen, but only once the screen reports it is
 * ready.
 */
public class Audio129180$AudioServiceReceiver extends BroadcastReceiver
{
    final Audio129180 audio;

    public Audio129180$AudioServiceReceiver(Audio129180 audio)
    {
        super();
        this.audio = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Every broadcast that arrives while the screen is not ready is dropped, not queued.
        if(this.audio.isReady())
            if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(action))
            {
                String state = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE");
                intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
                // valueOf throws if the STATE extra is missing or names no PlayerState, so senders
                // must always include a valid state name.
                switch(PlayerState.valueOf(state)) {
                case Preparing:
                    if(this.audio.player != null)
                        this.audio.setNowPlayingText(this.audio.player.getNowPlayingText());
                    Audio129180.access$3900(this.audio, true);
                    Audio129180.access$6100(this.audio);
                    if(this.audio.progressBar != null)
                        this.audio.progressBar.setProgress(0);
                    this.audio.setElapsedText("0:00");
                    break;
                case Stopped:
                    Audio129180.access$6500(this.audio);
                    Audio129180.access$3900(this.audio, false);
                    Audio129180.access$6100(this.audio);
                    // The now-playing text is cleared on stop unless the track name is the
                    // no-track placeholder, which is left showing.
                    if(this.audio.trackName != null && !this.audio.trackName.equals(this.audio.getString(R.string.no_track)))
                        this.audio.setNowPlayingText("");
                    break;
                case Paused:
                    Audio129180.access$3900(this.audio, false);
                    Audio129180.access$6800(this.audio);
                    break;
                case Playing:
                    Audio129180.access$3300();
                    this.audio.onPlaybackStarted();
                    Audio129180.access$3900(this.audio, true);
                    Audio129180.access$6100(this.audio);
                    break;
                default:
                    break;
                }
                // Runs after every state change so list rows reflect the new state; skipped when
                // no adapter is set.
                BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
                if(adapter != null)
                    adapter.notifyDataSetChanged();
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(action))
            {
                if(this.audio.progressBar != null)
                {
                    // The same value drives both the bar and the elapsed text, so both must use
                    // the same unit; a missing extra resets both to 0.
                    int pos = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                    this.audio.progressBar.setProgress(pos);
                    this.audio.setElapsedText(Audio129180.access$3000(pos));
                }
                else
                {
                    Audio129180.access$4000();
                }
            }
            else if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
            {
                Audio129180.access$4400();
                String text = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
                // An empty or missing text falls back to the no-track placeholder rather than
                // blanking the label.
                if(text == null || text.length() == 0)
                {
                    text = this.audio.getString(R.string.no_track);
                }
                else if(this.audio.player != null && this.audio.player.getState() == PlayerState.Stopped && (this.audio.trackName != null && !this.audio.trackName.equals(this.audio.getString(R.string.no_track))))
                    text = "";
                this.audio.setNowPlayingText(text);
            }
            else
            {
                // Track changes are ignored here; any other unknown action falls through and does
                // nothing.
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
