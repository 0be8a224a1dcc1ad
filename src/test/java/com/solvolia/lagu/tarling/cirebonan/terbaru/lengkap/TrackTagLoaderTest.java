/*
 * Checks that each loader hands the listener the tags read from a source, or the shared empty
 * MediaInfo when reading fails. Each test registers tags in Robolectric's retriever shadow for one
 * source and an exception for another. It then runs one loader task per source, finishing each
 * before starting the next, so the results list holds them in run order.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * MetadataLoadTask (assets) and StreamInfoLoader (addresses) hand the listener the tags the
 * retriever reads, or MediaInfo.empty() when it cannot read the source.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTagLoaderTest
{
    /**
     * Filled in callback order; since finish() completes each task before the next starts, index 0
     * is always the first task's result.
     */
    private final List<MediaInfo> results = new ArrayList<MediaInfo>();
    private final TrackInfoListener listener = new TrackInfoListener()
    {
        public void onMetadataLoaded(MediaInfo mediainfo)
        {
            results.add(mediainfo);
        }
    };

    /**
     * The shadow keys tags by data source, so a loader only finds them if it opens that same
     * source: the same descriptor, offset and length, or the same address.
     */
    private static void tag(DataSource source)
    {
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "2014");
    }

    /**
     * get() blocks until the background work ends, and idling the main looper then runs the task's
     * main-thread completion step.
     */
    private void finish(AsyncTask task) throws Exception
    {
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTags(MediaInfo info)
    {
        assertEquals("Band", info.getArtist());
        assertEquals("Album", info.getAlbum());
        assertEquals("2014", info.getYear());
    }

    @Test
    public void assetTags() throws Exception
    {
        File file = File.createTempFile("track", ".mp3");
        // Both descriptors open the same empty temp file and differ only in length (10 here, 20
        // below), so the shadow keeps them as two sources: one tagged, one that throws.
        AssetFileDescriptor afd = new AssetFileDescriptor(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, 10);
        tag(DataSource.toDataSource(afd.getFileDescriptor(), 0, 10));
        AssetFileDescriptor unreadable = new AssetFileDescriptor(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, 20);
        ShadowMediaMetadataRetriever.addException(
                DataSource.toDataSource(unreadable.getFileDescriptor(), 0, 20), new IllegalArgumentException());
        finish(new MetadataLoadTask(listener).execute(new AssetFileDescriptor[] { afd }));
        finish(new MetadataLoadTask(listener).execute(new AssetFileDescriptor[] { unreadable }));
        assertTags(results.get(0));
        // assertSame requires the very object MediaInfo.empty() returns, not a new empty one.
        assertSame(MediaInfo.empty(), results.get(1));
    }

    @Test
    public void remoteTags() throws Exception
    {
        // The localhost addresses serve only as keys for the shadow, which answers from what is
        // registered here.
        tag(DataSource.toDataSource("http://localhost/a.mp3"));
        ShadowMediaMetadataRetriever.addException(
                DataSource.toDataSource("http://localhost/gone.mp3"), new IllegalArgumentException());
        finish(new StreamInfoLoader(listener).execute("http://localhost/a.mp3"));
        finish(new StreamInfoLoader(listener).execute("http://localhost/gone.mp3"));
        assertTags(results.get(0));
        assertSame(MediaInfo.empty(), results.get(1));
    }
}
