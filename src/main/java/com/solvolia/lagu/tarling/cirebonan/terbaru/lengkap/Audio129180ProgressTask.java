/*
 * Runnable that reads the playback position from the screen's audio service, copies it to the seek
 * bar and the current-time text, and reposts itself on the seek bar while playing continues, so
 * the updates stop by themselves when playback ends.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class Audio129180ProgressTask implements Runnable {
	final Audio129180 audio;

	Audio129180ProgressTask(Audio129180 owner) {
		audio = owner;
	}

	@Override
	public final void run() {
		if (this.audio.audioService != null) {
			if (this.audio.seekBar != null) {
				int position = this.audio.audioService.getPosition();
				// A position of -1 still goes to the bar, but the text shows 0:00 instead of a
				// formatted time.
				if (position != -1) {
					this.audio.seekBar.setProgress(position);
					this.audio
							.setCurrentTime(TimeFormatter.format(position));
				} else {
					this.audio.seekBar.setProgress(position);
					this.audio.setCurrentTime("0:00");
				}
				// Posts progressUpdater after PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS; when
				// isPlaying is false nothing is posted and the loop ends.
				if (this.audio.audioService.isPlaying())
					this.audio.seekBar.postDelayed(
							this.audio.progressUpdater, Audio129180.PROGRESS_BAR_RUNNABLE_DELAY_MILLISECS);
			} else {
			}
		}
	}
}
