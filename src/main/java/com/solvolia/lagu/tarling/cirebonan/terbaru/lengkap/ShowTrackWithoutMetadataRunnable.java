package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Shows the info dialog with only title and URL, for items where metadata is not looked up.
 */
final class ShowTrackWithoutMetadataRunnable
    implements Runnable
{

    ShowTrackWithoutMetadataRunnable(Audio128779 audioplayer1, AudioItem audioitem)
    {
        activity = audioplayer1;
        item = audioitem;
    }

    public final void run()
    {
        activity.removeDialog(3);
        Audio128779.access$5000(activity);
        Audio128779.access$5300(activity);
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoUrl = item.getUrl();
        Audio128779.access$4600(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

    final Audio128779 activity;
    final AudioItem item;
}
