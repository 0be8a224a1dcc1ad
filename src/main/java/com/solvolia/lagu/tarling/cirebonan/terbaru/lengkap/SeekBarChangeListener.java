/*
 * Seek bar listener for the Audio129180 screen that acts only on user drags and only while an
 * audio service is set; the touch start and stop callbacks do nothing.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.SeekBar;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final Audio129180 audio;

	SeekBarChangeListener(Audio129180 owner) {
		audio = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if ((fromUser) && (this.audio.audioService != null)) {
			// The time text always follows the drag, but the player only seeks when
			// isCurrentPlaylistPlaying is true; dragging to 65000 on another playlist therefore
			// shows the formatted time without moving playback.
			if (this.audio.isCurrentPlaylistPlaying())
				this.audio.audioService.setPosition(progress);
			this.audio.setCurrentTime(TimeFormatter.format(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
