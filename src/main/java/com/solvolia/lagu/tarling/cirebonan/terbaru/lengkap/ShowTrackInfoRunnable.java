package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class ShowTrackInfoRunnable implements Runnable {
    final AudioPlayerActivity activity;
    final AudioItem item;

    ShowTrackInfoRunnable(AudioPlayerActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        AudioPlayerActivity.resetTrackInfoTask(this.activity);
        // Cleared before the fields are set, unlike TrackInfoListenerImpl, so the fields set below
        // remain.
        AudioPlayerActivity.clearTrackInfoFields(this.activity);
        this.activity.trackInfoTitle = this.item.getTitle();
        // With no metadata source, only title and description come from the item.
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDetail = this.item.getDescription();
        AudioPlayerActivity.updateTrackInfoView(this.activity);
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
