/*
 * Runnable that scrolls the given ScrollView to x 0 and the screen's trackInfoScrollY; the offset
 * is read when the task runs, not when it is built.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.ScrollView;

final class ScrollToPositionTask implements Runnable {
	final ScrollView scrollView;

	ScrollToPositionTask(Audio128788 owner, ScrollView view) {
		audio = owner;
		scrollView = view;
	}

	final Audio128788 audio;

	@Override
	public final void run() {
		scrollView.scrollTo(0, audio.trackInfoScrollY);
	}
}
