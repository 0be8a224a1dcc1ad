/*
 * Copies the service position into the seek bar and time label. While the service is playing, it
 * then posts activity.progressUpdater on the seek bar one second later, so the loop stops by
 * itself once playback stops. Nothing runs or is rescheduled when the service or the seek bar is
 * null.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class ProgressUpdater
    implements Runnable
{

    ProgressUpdater(Audio128779 activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if(activity.audioService != null)
            if(activity.seekBar != null)
            {
                int i = activity.audioService.getPosition();
                // A position of -1 still goes to the seek bar, but the label shows 0:00 instead of
                // a formatted time.
                if(i != -1)
                {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime(TimeFormatter.format(i));
                } else
                {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime("0:00");
                }
                if(activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
            } else
            {
            }
    }

    final Audio128779 activity;
}
