package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * On success, opens track info with the stream status. An error shows nothing.
 */
final class TrackInfoCallback2 implements AudioLoadListener {
    final Audio129186 activity;
    final AudioItem item;

    TrackInfoCallback2(Audio129186 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Only codes -3 and -1 keep the url, so the stream is not asked again; every other code is
     * dropped.
     */
    @Override
    public final void onError(String url, int errorCode) {
        switch (errorCode) {
            case MetadataLoader.ERROR_HTTP:
            case MetadataLoader.ERROR_PAGE:
                // Overwrites any earlier kept url; only the latest one remains.
                this.activity.lastErrorHtml = url;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaded(StreamMetadata metadata) {
        this.activity.showTrackInfo(this.item, metadata);
    }
}
