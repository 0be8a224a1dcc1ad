/*
 * Runnable that flips the screen's current-time view between visible and invisible, using the
 * shared blinkVisible flag on Audio128788 as the phase; while that view is null it changes
 * nothing, not even the flag.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.view.View;

final class Audio128788BlinkTask implements Runnable {
	final Audio128788 audio;

	Audio128788BlinkTask(Audio128788 owner) {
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
