package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class TrackLoadCallback
    implements AudioLoadListener
{

    TrackLoadCallback(Audio128779 audioplayer1, AudioItem audioitem)
    {
        activity = audioplayer1;
        item = audioitem;
    }

    public final void onLoaded(StreamMetadata streammetadata)
    {
        activity.postTrackInfo(item, streammetadata);
    }

    /**
     * Codes -3 and -1 keep the failing string for later use; all other codes are ignored.
     */
    public final void onError(String s, int i)
    {
        switch(i)
        {
        case MetadataLoader.ERROR_HTTP:
        case MetadataLoader.ERROR_PAGE:
            activity.lastBadHtml = s;
            break;

        default:
            break;
        }
    }

    final Audio128779 activity;
    final AudioItem item;
}
