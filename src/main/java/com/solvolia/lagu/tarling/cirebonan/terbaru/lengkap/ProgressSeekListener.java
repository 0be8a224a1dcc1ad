/*
 * Turns the user's drags of the Audio128779 seek bar into service seeks and updates the shown
 * time.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.SeekBar;

final class ProgressSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    ProgressSeekListener(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // fromUser filters out progress set by code, such as ProgressUpdater's setProgress, so
        // those updates do not loop back into seeks. The label changes even when no seek is sent.
        if(fromUser && activity.audioService != null)
        {
            if(activity.isCurrentPlaylistPlaying())
                activity.audioService.setPosition(progress);
            activity.setCurrentTime(TimeFormatter.format(progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio128779 activity;
}
