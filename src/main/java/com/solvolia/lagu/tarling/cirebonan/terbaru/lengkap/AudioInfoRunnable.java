/*
 * Ends a track-info request on Audio129180 without any metadata: dialog 3 is removed,
 * trackInfoTask and pendingTrackInfoItem are cleared, and dialog 2 is opened.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Fallback that shows only the title and description, with every other field empty.
 */
final class AudioInfoRunnable implements Runnable {
    final Audio129180 activity;
    final AudioItem item;

    AudioInfoRunnable(Audio129180 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        activity.trackInfoTask = null;
        activity.pendingTrackInfoItem = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        // The flag is raised before showDialog(2); CancelResetListener and ClickResetListener
        // lower it again.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
