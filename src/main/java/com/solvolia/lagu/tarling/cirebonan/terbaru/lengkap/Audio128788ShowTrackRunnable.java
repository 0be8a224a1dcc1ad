/*
 * Captures an item and its StreamMetadata so the screen can be updated later from run(), which
 * applies the metadata and swaps dialog 3 for dialog 2.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class Audio128788ShowTrackRunnable implements Runnable {



    Audio128788ShowTrackRunnable(Audio128788 audioplayer1, AudioItem audioitem, StreamMetadata streammetadata) {

        activity = audioplayer1;
        item = audioitem;
        result = streammetadata;

    }



    public final void run() {
        activity.removeDialog(3);
        activity.applyStreamMetadata(item, result);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        // The boolean result of isDifferentFromLastHtml is discarded, so only what the call itself
        // does matters here.
        activity.isDifferentFromLastHtml(item.getUri());
    }

    final Audio128788 activity;
    final AudioItem item;
    final StreamMetadata result;
}
