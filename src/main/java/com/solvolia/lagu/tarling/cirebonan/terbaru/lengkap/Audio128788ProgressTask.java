/*
 * Runnable that reads the playback position from the screen's audio service, writes it to the seek
 * bar and the current-time text, and reposts itself on the seek bar while the service reports
 * playing, forming a polling loop that ends once playback stops.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class Audio128788ProgressTask implements Runnable {
	final Audio128788 audio;

	Audio128788ProgressTask(Audio128788 owner) {
		audio = owner;
	}

	@Override
	public final void run() {
		if (this.audio.audioService != null) {
			if (this.audio.seekBar != null) {
				int position = this.audio.audioService.getPosition();
				// A position of -1 still goes to the bar, but the text shows 0:00 rather than a
				// formatted value.
				if (position != -1) {
					this.audio.seekBar.setProgress(position);
					this.audio
							.setCurrentTime(TimeFormatter.format(position));
				} else {
					this.audio.seekBar.setProgress(position);
					this.audio.setCurrentTime("0:00");
				}
				// Posts progressUpdater after PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS; once
				// isPlaying is false nothing is posted, so the loop stays idle until something
				// posts it again.
				if (this.audio.audioService.isPlaying())
					this.audio.seekBar.postDelayed(
							this.audio.progressUpdater, Audio128788.PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS);
			} else {
			}
		}
	}
}
