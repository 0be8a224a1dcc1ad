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
		Audio129180.access$3200(audio, item, result);
		Audio129180.access$4600(this.audio);
		this.audio.showingTrackInfo = true;
		this.audio.showDialog(2);
		// Uses the key of the item shown, after the dialog opens.
		Audio129180.access$4100(this.audio, item.getKey());
	}
}
