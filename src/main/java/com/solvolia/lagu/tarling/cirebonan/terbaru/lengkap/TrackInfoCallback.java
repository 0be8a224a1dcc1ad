/*
 * Callback that fills the Audio128788 screen's track-info fields for one item once its media info
 * loads. It then removes dialog 3, clears the loader and the pending item, sets showingTrackInfo
 * and shows dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackInfoCallback implements TrackInfoListener {
	final Audio128788 audio;
	final AudioItem item;

	TrackInfoCallback(Audio128788 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	@Override
	public final void onMetadataLoaded(MediaInfo info) {
		this.audio.removeDialog(3);
		this.audio.trackInfoLoader = null;
		this.audio.trackInfoTitle = this.item.getTitle();
		// A null info leaves artist, album and year as empty strings, so dialog 2 still opens with
		// the title and description.
		if (info != null) {
			this.audio.trackInfoArtist = info
					.getArtist();
			this.audio.trackInfoAlbum = info
					.getAlbum();
			this.audio.trackInfoYear = info
					.getYear();
		} else {
			this.audio.trackInfoArtist = "";
			this.audio.trackInfoAlbum = "";
			this.audio.trackInfoYear = "";
		}
		// Cleared on every call, so no shoutcast text from an earlier item carries over.
		this.audio.trackInfoShoutcast = "";
		this.audio.trackInfoDescription = this.item
				.getDescription();
		this.audio.showingTrackInfo = true;
		this.audio.pendingTrackInfoItem = null;
		this.audio.showDialog(2);
	}
}
