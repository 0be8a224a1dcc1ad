/*
 * Cancel handler that clears the Audio128788 screen's showingTrackInfo flag, so a cancelled dialog
 * ends the same way as a button press.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	final Audio128788 audio;

	DialogCancelListener2(Audio128788 owner) {
		audio = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.audio.showingTrackInfo = false;
	}
}
