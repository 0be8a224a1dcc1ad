/*
 * Forwards the user's seek-bar drags on the Audio128788 screen to the playback service and updates
 * the shown time.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.SeekBar;

final class Audio128788SeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    Audio128788SeekBarListener(Audio128788 audioplayer1)
    {
        activity = audioplayer1;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only user-made changes count, so progress set by code never seeks. The time label
        // updates even when the current playlist isn't playing, but the service is moved only when
        // it is.
        if(flag && activity.audioService != null)
        {
            if(activity.isCurrentPlaylistPlaying())
                activity.audioService.setPosition(i);
            activity.setCurrentTime(TimeFormatter.format(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio128788 activity;
}
