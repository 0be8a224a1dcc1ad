/*
 * Applies the user's drags on Audio129182's seek bar: the service is moved to the new position
 * only while the activity's playlist is playing, and the time text follows the drag either way.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Audio129182 activity;

    SeekBarListener(Audio129182 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates from setProgress, such as those in ProgressUpdateRunnable, come with fromUser
        // false and are ignored.
        if (fromUser && activity.audioService != null) {
            if (activity.isPlayingPlaylist()) {
                activity.audioService.setPosition(progress);
            }
            activity.setCurrentTimeText(Audio129182.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
