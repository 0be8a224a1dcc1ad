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
        (new StringBuilder("onError: ")).append(i).append(" for: ").append(s).toString();
        switch(i)
        {
        case -3:
        case -1:
            activity.lastBadHtml = s;
            break;

        default:
            break;
        }
    }

    final Audio128779 activity;
    final AudioItem item;
}
