/*
 * Replaces progress dialog 3 with track info dialog 2 when a track's tags cannot be read, filled
 * from the item alone.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class DownloadErrorPoster implements Runnable {
    final Audio129186 activity;
    final AudioItem item;

    DownloadErrorPoster(Audio129186 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        // Clearing the task and item means the dialog shows only these fields and no running
        // lookup is kept for it.
        this.activity.trackInfoTask = null;
        this.activity.trackInfoItem = null;
        this.activity.trackInfoTitle = this.item.getTitle();
        // The asset could not be opened, so only title and description come from the item.
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.getDescription();
        // Set before showDialog(2), so the screen knows the track info dialog is up.
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
