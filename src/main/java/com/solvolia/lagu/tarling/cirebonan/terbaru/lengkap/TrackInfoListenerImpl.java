/*
 * Callback for a metadata lookup on one item. It removes dialog 3, drops the task, fills the track
 * info fields from the item and the returned info, clears the pending item, and opens dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackInfoListenerImpl implements TrackInfoListener {
    final Audio129184 activity;
    final AudioItem item;

    TrackInfoListenerImpl(Audio129184 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(MediaInfo info) {
        this.activity.removeDialog(3);
        this.activity.trackInfoTask = null;
        this.activity.trackInfoTitle = this.item.getTitle();
        // A null info blanks artist, album and year instead of leaving the values from an earlier
        // track.
        if (info != null) {
            this.activity.trackInfoArtist = info.getArtist();
            this.activity.trackInfoAlbum = info.getAlbum();
            this.activity.trackInfoYear = info.getYear();
        } else {
            this.activity.trackInfoArtist = "";
            this.activity.trackInfoAlbum = "";
            this.activity.trackInfoYear = "";
        }
        // This path never supplies shoutcast data, so that field is always blanked.
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.getDescription();
        this.activity.showingTrackInfo = true;
        // Only the pending item is cleared here; the fields set above are what the dialog shows.
        this.activity.pendingTrackInfoItem = null;
        this.activity.showDialog(2);
    }
}
