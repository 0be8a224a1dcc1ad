package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class MetadataLoadCallback
    implements TrackInfoListener
{

    MetadataLoadCallback(Audio128779 audioplayer1, AudioItem audioitem)
    {
        activity = audioplayer1;
        item = audioitem;
    }

    /**
     * Fills the track info fields, using empty strings when no metadata was found, then shows
     * dialog 2.
     */
    public final void onMetadataLoaded(MediaInfo mediainfo)
    {
        activity.removeDialog(3);
        Audio128779.access$5000(activity);
        activity.trackInfoTitle = item.getTitle();
        // A null result still shows the dialog, with only title and URL filled in.
        if(mediainfo != null)
        {
            activity.trackInfoArtist = mediainfo.getArtist();
            activity.trackInfoAlbum = mediainfo.getAlbum();
            activity.trackInfoYear = mediainfo.getYear();
        } else
        {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoUrl = item.getUrl();
        Audio128779.access$4600(activity);
        activity.showingTrackInfo = true;
        Audio128779.access$5300(activity);
        activity.showDialog(2);
    }

    final Audio128779 activity;
    final AudioItem item;
}
