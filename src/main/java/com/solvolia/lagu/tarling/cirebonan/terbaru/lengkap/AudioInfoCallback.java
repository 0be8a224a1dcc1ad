/*
 * Fills Audio129180's track-info fields once metadata for an item arrives, then removes dialog 3
 * and opens dialog 2. Title and description always come from the item, and the shoutcast field is
 * always emptied.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class AudioInfoCallback implements TrackInfoListener {
    final Audio129180 activity;
    final AudioItem item;

    AudioInfoCallback(Audio129180 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onMetadataLoaded(MediaInfo info) {
        activity.removeDialog(3);
        // Clearing trackInfoTask and pendingTrackInfoItem marks the request as finished, so a
        // later cancel in CancelTaskListener finds no task and does nothing.
        activity.trackInfoTask = null;
        activity.trackInfoTitle = item.getTitle();
        // A null info still opens the dialog, with artist, album and year set to empty strings
        // instead of left from an earlier track.
        if (info != null) {
            activity.trackInfoArtist = info.getArtist();
            activity.trackInfoAlbum = info.getAlbum();
            activity.trackInfoYear = info.getYear();
        } else {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.showingTrackInfo = true;
        activity.pendingTrackInfoItem = null;
        activity.showDialog(2);
    }
}
