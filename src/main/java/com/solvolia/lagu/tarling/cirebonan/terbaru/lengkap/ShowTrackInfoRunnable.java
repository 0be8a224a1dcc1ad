/*
 * Shows track info built only from the item: it removes dialog 3, drops the task and pending item,
 * fills the title and description, blanks the rest, and opens dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class ShowTrackInfoRunnable implements Runnable {
    final Audio129184 activity;
    final AudioItem item;

    ShowTrackInfoRunnable(Audio129184 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        this.activity.trackInfoTask = null;
        // Only the pending item is cleared; the fields set below are what the dialog shows.
        this.activity.pendingTrackInfoItem = null;
        this.activity.trackInfoTitle = this.item.getTitle();
        // Fields without a source get empty strings rather than null.
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.getDescription();
        // The flag is set before showDialog, so it is already true when the dialog appears.
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
