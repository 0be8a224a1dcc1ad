/*
 * Runnable that removes dialog 3 and shows a long toast with the unable_to_get_track_info string,
 * using the Audio128788 screen as the context.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.widget.Toast;

final class TrackInfoErrorTask implements Runnable {
	final Audio128788 audio;

	TrackInfoErrorTask(Audio128788 owner) {
		audio = owner;
	}

	@Override
	public final void run() {
		this.audio.removeDialog(3);
		Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
