package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class LoadTrackAltRunnable implements Runnable {
    final AudioTrackActivity activity;
    final AudioItem item;
    final StreamMetadata result;

    LoadTrackAltRunnable(AudioTrackActivity activity, AudioItem item,
                         StreamMetadata result) {
        this.activity = activity;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        // Dialog 3 is closed before dialog 2 opens, so the two are never shown together.
        this.activity.removeDialog(3);
        AudioTrackActivity.showTrackInfo(this.activity, this.item, this.result);
        AudioTrackActivity.updateTrackInfoView(this.activity);
        // Set before showDialog so the dismiss and cancel listeners can reset it.
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
        AudioTrackActivity.showTrackTitle(this.activity, this.item.getUrl());
    }
}
