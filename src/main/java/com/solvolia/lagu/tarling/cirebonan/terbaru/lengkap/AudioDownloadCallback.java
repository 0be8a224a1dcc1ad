/*
 * Hands the result of a metadata load for one item to Audio129180: a loaded result goes to
 * postTrackInfo with the item, and an HTTP or page error stores the URL.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class AudioDownloadCallback implements AudioLoadListener {
    final Audio129180 activity;
    final AudioItem item;

    AudioDownloadCallback(Audio129180 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onLoaded(StreamMetadata info) {
        activity.postTrackInfo(item, info);
    }

    @Override
    public void onError(String url, int extra) {
        // Any error code other than ERROR_HTTP or ERROR_PAGE matches no case and changes nothing
        // on the activity.
        switch (extra) {
            case MetadataLoader.ERROR_HTTP:
            case MetadataLoader.ERROR_PAGE:
                activity.lastErrorItem = url;
                break;
        }
    }
}
