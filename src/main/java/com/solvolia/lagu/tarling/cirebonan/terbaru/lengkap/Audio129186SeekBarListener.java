/*
 * Seek-bar listener that acts only on user drags while an audio service is bound. It moves the
 * player only when the activity's playlist is the one playing, but it always updates the time
 * label.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.SeekBar;

final class Audio129186SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Audio129186 activity;

    Audio129186SeekBarListener(Audio129186 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so timed progress
        // updates never turn into seeks.
        if ((fromUser) && (this.activity.audioService != null)) {
            if (this.activity.isPlaylistPlaying())
                this.activity.audioService.setPosition(progress);
            this.activity.setCurrentTime(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
