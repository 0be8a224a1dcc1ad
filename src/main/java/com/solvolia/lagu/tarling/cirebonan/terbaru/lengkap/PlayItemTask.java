/*
 * Runnable that applies a loaded item's stream metadata to the Audio129180 screen. It removes
 * dialog 3, applies the metadata, sets showingTrackInfo, shows dialog 2 and finally passes the
 * item's URI to isDifferentFromLastHtml.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class PlayItemTask implements Runnable {
	final AudioItem item;
	final Audio129180 audio;
	final StreamMetadata result;

	PlayItemTask(Audio129180 owner, AudioItem audioItem,
			StreamMetadata metadata) {
		audio = owner;
		item = audioItem;
		result = metadata;
	}

	@Override
	public final void run() {
		this.audio.removeDialog(3);
		audio.applyStreamMetadata(item, result);
		this.audio.showingTrackInfo = true;
		this.audio.showDialog(2);
		// The boolean this call returns is not used.
		this.audio.isDifferentFromLastHtml(item.getUri());
	}
}
