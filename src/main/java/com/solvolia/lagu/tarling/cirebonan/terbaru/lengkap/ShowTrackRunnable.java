package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Posted to the UI thread to swap the loading dialog for the track info dialog once stream
 * metadata is known.
 */
final class ShowTrackRunnable
    implements Runnable
{

    ShowTrackRunnable(Audio128779 audioplayer1, AudioItem audioitem, StreamMetadata streammetadata)
    {
        activity = audioplayer1;
        item = audioitem;
        result = streammetadata;
    }

    public final void run()
    {
        // The loading dialog is removed before the info dialog is shown so both are never on
        // screen together.
        activity.removeDialog(3);
        Audio128779.access$3200(activity, item, result);
        Audio128779.access$4600(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        Audio128779.access$4100(activity, item.getPath());
    }

   final Audio128779 activity;
    final AudioItem item;
    final StreamMetadata result;
}
