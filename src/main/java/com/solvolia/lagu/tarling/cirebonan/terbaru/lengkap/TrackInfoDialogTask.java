/*
 * Runnable that opens track info for an item without loaded metadata. It removes dialog 3, clears
 * the loader and pending item, takes the title and description from the item, blanks artist,
 * album, year and shoutcast, and shows dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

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
		this.audio.trackInfoLoader = null;
		this.audio.pendingTrackInfoItem = null;
		this.audio.trackInfoTitle = this.item.getTitle();
		this.audio.trackInfoArtist = "";
		this.audio.trackInfoAlbum = "";
		this.audio.trackInfoYear = "";
		this.audio.trackInfoShoutcast = "";
		this.audio.trackInfoDescription = this.item.getDescription();
		// showingTrackInfo is set before showDialog(2), the same order TrackInfoCallback uses.
		this.audio.showingTrackInfo = true;
		this.audio.showDialog(2);
	}
}
