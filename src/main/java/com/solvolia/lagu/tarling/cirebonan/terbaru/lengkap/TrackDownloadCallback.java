/*
 * Turns the tags loaded for a track into the track info dialog. It closes dialog 3 and drops the
 * finished task. It copies title and description from the item, and artist, album and year from
 * the tags. It then opens dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackDownloadCallback implements TrackInfoListener {
    final Audio129186 activity;
    final AudioItem item;

    TrackDownloadCallback(Audio129186 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(MediaInfo info) {
        this.activity.removeDialog(3);
        this.activity.trackInfoTask = null;
        this.activity.trackInfoTitle = this.item.getTitle();
        // A null result leaves the three tag fields empty rather than null.
        if (info != null) {
            this.activity.trackInfoArtist = info.getArtist();
            this.activity.trackInfoAlbum = info.getAlbum();
            this.activity.trackInfoYear = info.getYear();
        } else {
            this.activity.trackInfoArtist = "";
            this.activity.trackInfoAlbum = "";
            this.activity.trackInfoYear = "";
        }
        // These are tags, not stream status, so the SHOUTcast line is always blank here.
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.getDescription();
        // Set before showDialog so the OK and cancel listeners can reset it.
        this.activity.showingTrackInfo = true;
        this.activity.trackInfoItem = null;
        this.activity.showDialog(2);
    }
}
