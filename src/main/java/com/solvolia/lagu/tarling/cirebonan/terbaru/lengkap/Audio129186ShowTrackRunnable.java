/*
 * Runnable that removes dialog 3, fills the track info from the item and its stream metadata,
 * marks the info as showing, opens dialog 2, and finally passes the item's URI to hasNewErrorHtml.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class Audio129186ShowTrackRunnable implements Runnable {
    final Audio129186 activity;
    final AudioItem item;
    final StreamMetadata result;

    Audio129186ShowTrackRunnable(Audio129186 activity, AudioItem item,
                         StreamMetadata result) {
        this.activity = activity;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        this.activity.fillTrackInfo(this.item, this.result);
        // The flag is set before showDialog, so it is already true when the dialog comes up.
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
        this.activity.hasNewErrorHtml(this.item.getUri());
    }
}
