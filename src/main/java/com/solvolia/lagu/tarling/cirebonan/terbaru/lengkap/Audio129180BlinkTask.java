/*
 * Runnable that flips the screen's current-time view between visible and invisible, using
 * Audio129180's shared blinkVisible flag as the phase; a null view leaves everything unchanged.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class Audio129180BlinkTask implements Runnable {
	final Audio129180 audio;

	Audio129180BlinkTask(Audio129180 owner) {
		audio = owner;
	}

	// Toggles the current-time view's visibility on each run.
	@Override
	public final void run() {
		if (this.audio.currentTimeView != null) {
			if (this.audio.blinkVisible) {
				this.audio.currentTimeView.setVisibility(View.VISIBLE);
			} else {
				this.audio.currentTimeView.setVisibility(View.INVISIBLE);
			}
			// Flipping after the set alternates the runs: a flag of true shows the view now, and
			// the next run hides it.
			this.audio.blinkVisible = !this.audio.blinkVisible;
		}
	}
}
