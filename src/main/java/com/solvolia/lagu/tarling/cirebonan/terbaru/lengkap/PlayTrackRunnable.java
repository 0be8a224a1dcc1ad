package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Shows the info dialog for a track with its stream metadata, then refreshes that item's row.
 */
final class PlayTrackRunnable implements Runnable {
    final AudioPlayerActivity2 activity;
    final AudioItem item;
    final StreamMetadata info;

    PlayTrackRunnable(AudioPlayerActivity2 activity, AudioItem item, StreamMetadata info) {
        this.activity = activity;
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        AudioPlayerActivity2.applyTrackMetadata(activity, item, info);
        AudioPlayerActivity2.updateTrackInfoView(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        // The row is refreshed last, after the metadata has been applied.
        AudioPlayerActivity2.refreshItemState(activity, item.getId());
    }
}
