/*
 * Reads tag metadata from an asset file descriptor on a background thread and hands it to a
 * TrackInfoListener. doInBackground passes its params to loadMetadata, which builds a MediaInfo or
 * falls back to MediaInfo.empty(). onPostExecute delivers the result only if the task was not
 * cancelled and a listener remains, and onCancelled drops the listener.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataLoadTask extends AsyncTask
        implements TrackInfoLoader
{
    /**
     * Cleared on cancel, so onPostExecute checks it for null before calling it.
     */
    private TrackInfoListener listener;

    public MetadataLoadTask(TrackInfoListener trackinfolistener)
    {
        listener = trackinfolistener;
    }

    /**
     * Only descriptors[0] is read, and an empty array throws ArrayIndexOutOfBoundsException, which
     * the outer catch rethrows unchanged.
     */
    private static MediaInfo loadMetadata(AssetFileDescriptor... descriptors)
    {
        try {
	        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	        if (descriptors[0] != null) {
	        try {
		        AssetFileDescriptor descriptor = descriptors[0];

	            // The offset and length limit reading to the asset's slice of the underlying file.
	            retriever.setDataSource(descriptor.getFileDescriptor(),
			            descriptor.getStartOffset(), descriptor.getLength());
	            MediaInfoBuilder builder = new MediaInfoBuilder();
	            // Artist falls back to the album artist key when no artist tag exists.
	            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
	            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
	            if (artist == null) {
		            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
	            }
	            return builder.setTitle(title).setArtist(artist)
			            .setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
			            .setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
			            .setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
	        } catch (IllegalArgumentException illegalargumentexception) {
	            illegalargumentexception.printStackTrace();
	        } catch (RuntimeException runtimeexception) {
	            runtimeexception.printStackTrace();
	        } finally {
	            // The finally block releases the retriever on both the return path and the error
	            // path, and the null-descriptor branch releases it separately.
	            retriever.release();
            }
	        } else {
	            retriever.release();
	        }
            return MediaInfo.empty();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    protected final Object doInBackground(Object params[])
    {
        // The Object[] params must be an AssetFileDescriptor array at run time, or this cast
        // throws ClassCastException.
        return loadMetadata((AssetFileDescriptor[])params);
    }

    protected final void onCancelled()
    {
        listener = null;
    }

    protected final void onPostExecute(Object result)
    {
        if(!isCancelled() && listener != null) {
            listener.onMetadataLoaded((MediaInfo) result);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
