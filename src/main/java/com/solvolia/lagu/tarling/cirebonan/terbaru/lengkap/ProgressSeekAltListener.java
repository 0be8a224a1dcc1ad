package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.SeekBar;

final class ProgressSeekAltListener implements SeekBar.OnSeekBarChangeListener {
    final AudioTrackActivity activity;

    ProgressSeekAltListener(AudioTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act; setProgress calls made by the progress updater arrive with fromUser
        // false and are ignored here.
        if ((fromUser) && (this.activity.audioService != null)) {
            // Seeking happens only during playlist playback, yet the time label follows the thumb
            // in every case.
            if (this.activity.isPlaylistPlaying())
                this.activity.audioService.seekTo(progress);
            this.activity.setCurrentTime(AudioTrackActivity.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
