/*
 * Load listener for one item that forwards loaded stream metadata to the screen's postTrackInfo;
 * on a page or HTTP error it records the failing target in lastBadHtml.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackLoadListener implements AudioLoadListener {
	final AudioItem item;
	final Audio128788 audio;

	TrackLoadListener(Audio128788 owner, AudioItem audioItem) {
		audio = owner;
		item = audioItem;
	}

	@Override
	public final void onLoaded(StreamMetadata metadata) {
		this.audio.postTrackInfo(item,
				metadata);
	}

	@Override
	public final void onError(String target, int code) {
		// Any other error code falls through the switch and leaves lastBadHtml unchanged.
		switch (code) {
		case MetadataLoader.ERROR_PAGE:
		case MetadataLoader.ERROR_HTTP:
			this.audio.lastBadHtml = target;
			break;
		}
	}
}
