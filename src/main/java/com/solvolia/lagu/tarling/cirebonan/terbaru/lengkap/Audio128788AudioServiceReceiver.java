/*
 * Mirrors audio player broadcasts into the Audio128788 screen by dispatching on the intent action.
 * State changes set the play/pause buttons, the loading indicator, the seek bar and the title,
 * then refresh the song list. Position changes move the seek bar and the time label, now-playing
 * text changes set the title, and errors show their message. Every broadcast is dropped while the
 * activity's current playlist is not the one playing. The activity is fixed at construction and is
 * the only state this receiver touches.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio128788AudioServiceReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String intentAction = intent.getAction();
        // This gate runs before any action is checked, so position updates and errors from another
        // playlist never reach this screen.
        if(!activity.isCurrentPlaylistPlaying())
          return;
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.STATE_CHANGED".equals(intentAction))
        {
            String stateStr = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.STATE");
            // The player type extra is read, but its value is discarded.
            intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.PLAYER_TYPE", 0);
            // Enum.valueOf throws a NullPointerException when the STATE extra is missing and an
            // IllegalArgumentException when it is not a constant name. States without a case go
            // straight to the adapter refresh below.
            switch(PlayerState.valueOf(stateStr))
            {
            case Preparing :
                if(activity.audioService != null)
                {
                    activity.setTrackTitle(activity.audioService.getNowPlayingText());
                }
                activity.updatePlayPauseButtons(true);
                activity.stopLoadingIndicator();
                if(activity.seekBar != null)
                {
                    // A preparing track starts from zero, so both the seek bar and the time label
                    // are rewound, to 0 and "0:00".
                    activity.seekBar.setProgress(0);
                }
                activity.setCurrentTime("0:00");
                break;

            case Playing :
                activity.updateSeekBar();
                activity.updatePlayPauseButtons(true);
                activity.stopLoadingIndicator();
                break;

            case Paused :
                activity.updatePlayPauseButtons(false);
                activity.startLoadingIndicator();
                break;

            case Stopped :
                activity.resetProgress();
                activity.updatePlayPauseButtons(false);
                activity.stopLoadingIndicator();
                // The title is blanked only when the status text is not already the no-track
                // string, so that placeholder stays visible after a stop.
                if(activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
                    activity.setTrackTitle("");
                break;
            }
            // This runs after every state case, so the song list rows are rebuilt against the new
            // player state.
            BaseAdapter songAdapter = (BaseAdapter)activity.getListAdapter();
            if(songAdapter != null)
                songAdapter.notifyDataSetChanged();
        } else
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.POSITION_CHANGED".equals(intentAction))
        {
            if(activity.seekBar != null)
            {
                // The position goes to the seek bar unchanged and is formatted for the label. With
                // no seek bar, the time label is not updated either.
                int currentPosition = intent.getIntExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.SEEK_POSITION", 0);
                activity.seekBar.setProgress(currentPosition);
                activity.setCurrentTime(TimeFormatter.format(currentPosition));
            } else
            {
            }
        } else
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(intentAction))
        {
            String nowPlayingText = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.NOW_PLAYING_TEXT");
            // A missing or empty text falls back to the no-track string. Otherwise the title is
            // blanked when the service is stopped and the status text is not the placeholder, the
            // same rule as the Stopped case.
            if(nowPlayingText == null || nowPlayingText.length() == 0)
            {
                nowPlayingText = activity.getString(R.string.no_track);
            } else
            if(activity.audioService != null && activity.audioService.getPlayerState() == PlayerState.Stopped && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
                nowPlayingText = "";
            activity.setTrackTitle(nowPlayingText);
        } else
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.TRACK_CHANGED".equals(intentAction))
        {
            // track changes need no handling here
        } else
        if("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.broadcast.ERROR".equals(intentAction))
        {
            String errorMessage = intent.getStringExtra("com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap.extra.ERROR_MESSAGE");
            // An error without a message leaves the current title in place.
            if(errorMessage != null)
            {
                activity.setTrackTitle(errorMessage);
            }
        }
    }

    /**
     * The activity must be non-null, because onReceive dereferences it without a check on every
     * broadcast.
     */
    public Audio128788AudioServiceReceiver(Audio128788 audio128788)
    {
        super();
        activity = audio128788;
    }

    final Audio128788 activity;
}
