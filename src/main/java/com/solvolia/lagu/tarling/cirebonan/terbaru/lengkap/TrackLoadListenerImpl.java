/*
 * Load listener for one item: errors may record HTML on the activity, and successful loads pass
 * the metadata to the activity's postTrackInfo.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackLoadListenerImpl implements AudioLoadListener {
    final Audio129184 activity;
    final AudioItem item;

    TrackLoadListenerImpl(Audio129184 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onError(String html, int errorCode) {
        // Only ERROR_HTTP and ERROR_PAGE store the HTML as lastErrorHtml; any other code leaves
        // the previous value untouched.
        switch (errorCode) {
            case MetadataLoader.ERROR_HTTP:
            case MetadataLoader.ERROR_PAGE:
                this.activity.lastErrorHtml = html;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaded(StreamMetadata metadata) {
        this.activity.postTrackInfo(this.item, metadata);
    }
}
