package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Loads the tags of a track that is not a bundled asset (a remote file or a local path) off the
 * main thread, as MetadataLoadTask does for assets. A source that cannot be read gives
 * MediaInfo.empty().
 */
final class StreamInfoLoader extends AsyncTask<String, Void, MediaInfo>
        implements TrackInfoLoader
{
    private TrackInfoListener listener;

    StreamInfoLoader(TrackInfoListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected MediaInfo doInBackground(String... uris)
    {
        // A new retriever for each load, released in finally whatever the outcome.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The form with headers is the one that reads http addresses as well as paths.
            retriever.setDataSource(uris[0], new HashMap<String, String>());
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Falls back to the album artist tag. When both tags are missing, artist stays null.
            if (artist == null) {
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            }
            return new MediaInfoBuilder()
                    .setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
                    .setArtist(artist)
                    .setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
                    .setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
                    .setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                    .setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
                    .build();
        } catch (RuntimeException e) {
            // An unreadable source makes setDataSource throw IllegalArgumentException, which this
            // catch handles.
            e.printStackTrace();
            return MediaInfo.empty();
        } finally {
            try {
                // release() declares IOException on newer platform versions. The exception is only
                // logged.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCancelled()
    {
        // Dropping the listener keeps a cancelled load from calling back into its screen.
        listener = null;
    }

    @Override
    protected void onPostExecute(MediaInfo info)
    {
        // Checked again because cancellation can land after the background work has finished.
        if (!isCancelled() && listener != null) {
            listener.onMetadataLoaded(info);
        }
    }
}
