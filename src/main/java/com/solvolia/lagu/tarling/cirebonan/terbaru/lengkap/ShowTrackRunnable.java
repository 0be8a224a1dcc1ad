/*
 * Performs the same steps as Audio128788ShowTrackRunnable but for Audio128779. It applies the
 * item's stream metadata, sets showingTrackInfo, swaps dialog 3 for dialog 2 and checks the item's
 * URI with isDifferentFromLastHtml, discarding the result.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class ShowTrackRunnable
    implements Runnable
{

    ShowTrackRunnable(Audio128779 activity, AudioItem audioitem, StreamMetadata streammetadata)
    {
        this.activity = activity;
        item = audioitem;
        result = streammetadata;
    }

    public final void run()
    {
        activity.removeDialog(3);
        activity.applyStreamMetadata(item, result);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        activity.isDifferentFromLastHtml(item.getUri());
    }

   final Audio128779 activity;
    final AudioItem item;
    final StreamMetadata result;
}
