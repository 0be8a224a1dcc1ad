package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Same as TrackInfoCallback with no media info: only title and detail are filled in, the rest are
 * empty.
 */
final class TrackInfoDialogTask implements Runnable {
	final Audio128788 audio;
	final AudioItem item;

	TrackInfoDialogTask(Audio128788 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	@Override
	public final void run() {
		this.audio.removeDialog(3);
		Audio128788.access$5000(this.audio);
		Audio128788.access$5300(this.audio);
		this.audio.trackInfoTitle = this.item.getTitle();
		this.audio.trackInfoArtist = "";
		this.audio.trackInfoAlbum = "";
		this.audio.trackInfoYear = "";
		this.audio.trackInfoShoutcast = "";
		this.audio.trackInfoExtra = this.item.getDetail();
		Audio128788.access$4600(this.audio);
		this.audio.showingTrackInfo = true;
		this.audio.showDialog(2);
	}
}
