/*
 * Clears the loader state and fills the Audio128779 track-info fields from the item alone, then
 * shows dialog 2 in place of dialog 3.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Shows the info dialog with only title and description, for items where metadata is not looked up.
 */
final class ShowTrackWithoutMetadataRunnable
    implements Runnable
{

    ShowTrackWithoutMetadataRunnable(Audio128779 activity, AudioItem audioitem)
    {
        this.activity = activity;
        item = audioitem;
    }

    public final void run()
    {
        activity.removeDialog(3);
        // The loader and pending item are cleared as in MetadataLoadCallback, so a later dialog
        // cancel finds nothing to stop.
        activity.trackInfoLoader = null;
        activity.pendingTrackInfoItem = null;
        activity.trackInfoTitle = item.getTitle();
        // Artist, album, year and shoutcast are set to empty strings rather than left null,
        // matching the null-result branch of MetadataLoadCallback.
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

    final Audio128779 activity;
    final AudioItem item;
}
