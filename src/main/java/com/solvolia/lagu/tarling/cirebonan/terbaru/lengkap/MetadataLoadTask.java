package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

/**
 * Loads tag metadata for one asset off the main thread and hands the result to the listener,
 * unless the task was cancelled first.
 */
public final class MetadataLoadTask extends AsyncTask
        implements TrackInfoLoader
{
    private TrackInfoListener listener;

    public MetadataLoadTask(TrackInfoListener trackinfolistener)
    {
        listener = trackinfolistener;
    }

    private static MediaInfo loadMetadata(AssetFileDescriptor... aassetfiledescriptor)
    {
        try {
	        MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
	        // Only the first descriptor is read; a null one skips the retriever work and yields an
	        // empty result.
	        if (aassetfiledescriptor[0] != null) {
	        try {
		        AssetFileDescriptor descriptor = aassetfiledescriptor[0];

	            mediametadataretriever.setDataSource(descriptor.getFileDescriptor(),
			            descriptor.getStartOffset(), descriptor.getLength());
	            MediaInfoBuilder mediainfobuilder = new MediaInfoBuilder();
	            // The numeric keys are MediaMetadataRetriever METADATA_KEY constants; artist falls
	            // back to the album artist key when no artist tag exists.
	            String obj1 = mediametadataretriever.extractMetadata(7);
	            String obj2 = mediametadataretriever.extractMetadata(2);
	            String obj = obj2;
	            if (obj2 == null) {
		            obj = mediametadataretriever.extractMetadata(13);
	            }
	            return mediainfobuilder.setTitle(obj1).setArtist(obj)
			            .setAlbum(mediametadataretriever.extractMetadata(1)).setYear(mediametadataretriever.extractMetadata(8))
			            .setDuration(mediametadataretriever.extractMetadata(9))
			            .setGenre(mediametadataretriever.extractMetadata(6)).build();
	        } catch (IllegalArgumentException illegalargumentexception) {
	            illegalargumentexception.printStackTrace();
	        } catch (RuntimeException runtimeexception) {
	            runtimeexception.printStackTrace();
	        } finally {
	            // The retriever is released on every path, including a successful return and a
	            // caught exception.
	            mediametadataretriever.release();
            }
	        } else {
	            mediametadataretriever.release();
	        }
            // Reached when the descriptor is null or extraction threw, so callers always get a
            // non-null MediaInfo.
            return MediaInfo.empty();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadMetadata((AssetFileDescriptor[])aobj);
    }

    /**
     * Dropping the listener makes a late onPostExecute a no-op even if the cancel flag check were
     * skipped.
     */
    protected final void onCancelled()
    {
        listener = null;
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (MediaInfo)obj;
        if(!isCancelled() && listener != null) {
            listener.onMetadataLoaded(((MediaInfo)(obj)));
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
