package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Fallback that shows only the title and URL, with every other field empty.
 */
final class AudioInfoRunnable implements Runnable {
    final AudioPlayerActivity activity;
    final AudioItem item;

    AudioInfoRunnable(AudioPlayerActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        AudioPlayerActivity.clearTrackInfo(activity);
        // Unlike the callback, this resets state before filling the fields, not after.
        AudioPlayerActivity.resetTrackInfoState(activity);
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoUrl = item.getUrl();
        AudioPlayerActivity.updateTrackInfoView(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
