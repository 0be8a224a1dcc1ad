/*
 * Takes a finished metadata load for one item and copies it, with the item's title and
 * description, into the trackInfo fields of Audio128779. It then clears the loader and pending
 * item and shows dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class MetadataLoadCallback
    implements TrackInfoListener
{

    MetadataLoadCallback(Audio128779 activity, AudioItem audioitem)
    {
        this.activity = activity;
        item = audioitem;
    }

    public final void onMetadataLoaded(MediaInfo mediainfo)
    {
        // trackInfoLoader is cleared here, so a later dialog cancel in LoadCancelListener finds no
        // loader to stop.
        activity.removeDialog(3);
        activity.trackInfoLoader = null;
        // The title always comes from the item rather than from mediainfo, and trackInfoShoutcast
        // is always emptied on this path.
        activity.trackInfoTitle = item.getTitle();
        // A null result still shows the dialog, with only title and description filled in.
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
        activity.trackInfoDescription = item.getDescription();
        activity.showingTrackInfo = true;
        activity.pendingTrackInfoItem = null;
        activity.showDialog(2);
    }

    final Audio128779 activity;
    final AudioItem item;
}
