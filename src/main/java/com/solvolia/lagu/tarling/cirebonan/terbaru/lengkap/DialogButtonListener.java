/*
 * Dialog button handler that clears the Audio128788 screen's showingTrackInfo flag, whatever
 * button is pressed, since which is ignored.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener {
	final Audio128788 audio;

	DialogButtonListener(Audio128788 owner) {
		audio = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.audio.showingTrackInfo = false;
	}
}
