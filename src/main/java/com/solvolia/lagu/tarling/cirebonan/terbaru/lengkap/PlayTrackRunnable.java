/*
 * Shows loaded track info on Audio129182: it removes dialog 3, copies the item and metadata into
 * the activity with applyTrackInfo, opens dialog 2, then passes the item's URI to isNewHtml.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class PlayTrackRunnable implements Runnable {
    final Audio129182 activity;
    final AudioItem item;
    final StreamMetadata info;

    PlayTrackRunnable(Audio129182 activity, AudioItem item, StreamMetadata info) {
        this.activity = activity;
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        // Runs before showDialog(2), so the dialog is built from the new item's fields.
        Audio129182.applyTrackInfo(activity, item, info);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        activity.isNewHtml(item.getUri());
    }
}
