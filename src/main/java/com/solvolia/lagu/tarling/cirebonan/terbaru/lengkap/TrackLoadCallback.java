/*
 * Routes the result of a stream-metadata load for one item back to Audio128779. A success goes to
 * postTrackInfo, and HTTP or page errors record the URL in lastBadHtml.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackLoadCallback
    implements AudioLoadListener
{

    TrackLoadCallback(Audio128779 activity, AudioItem audioitem)
    {
        this.activity = activity;
        item = audioitem;
    }

    public final void onLoaded(StreamMetadata metadata)
    {
        activity.postTrackInfo(item, metadata);
    }

    public final void onError(String url, int errorCode)
    {
        switch(errorCode)
        {
        case MetadataLoader.ERROR_HTTP:
        case MetadataLoader.ERROR_PAGE:
            activity.lastBadHtml = url;
            break;

        // Other error codes are ignored, so lastBadHtml keeps its previous value.
        default:
            break;
        }
    }

    final Audio128779 activity;
    final AudioItem item;
}
