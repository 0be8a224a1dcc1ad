/*
 * On dialog cancel, cancels the running track-info loader, clears the pending item and loader
 * fields, and removes dialog 3; with no loader set, nothing happens.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.DialogInterface;

final class LoadCancelListener2 implements DialogInterface.OnCancelListener {
	final Audio128788 audio;

	LoadCancelListener2(Audio128788 owner) {
		audio = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (this.audio.trackInfoLoader != null) {
			this.audio.trackInfoLoader.cancel(true);

			this.audio.pendingTrackInfoItem = null;
			// Nulling the loader afterwards means later checks on trackInfoLoader see no load in
			// progress.
			this.audio.trackInfoLoader = null;
			this.audio.removeDialog(3);
		}
	}
}
