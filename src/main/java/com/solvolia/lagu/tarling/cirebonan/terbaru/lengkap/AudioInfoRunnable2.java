/*
 * Ends a track-info request on Audio129182 without metadata: dialog 3 is removed, the pending item
 * and task are cleared, and dialog 2 opens with only the title and description.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class AudioInfoRunnable2 implements Runnable {
    final Audio129182 activity;
    final AudioItem item;

    AudioInfoRunnable2(Audio129182 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        activity.pendingTrackItem = null;
        activity.trackInfoTask = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        // CancelResetListener2 and ClickResetListener2 lower this flag again.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
