/*
 * Checks TimeFormatter on zero, a dropped fraction and a long time, and PlaylistAdapter rows built
 * against a plain ListView: their titles, the current-track mark, and what a null playlist gives.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the screens' list and controls rest on: time labels and the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedUiTest
{
    @Test
    public void timeIsMinutesAndTwoDigitSeconds()
    {
        assertEquals("0:00", TimeFormatter.format(0));
        // 65999 ms is 65.999 s; the fraction is dropped, which leaves 1 minute and 5 seconds, and
        // the seconds are padded to two digits.
        assertEquals("1:05", TimeFormatter.format(65999));
        // 4,500,000 ms is 4500 s, or 75 minutes, shown as minutes with no hours field.
        assertEquals("75:00", TimeFormatter.format(4500000));
    }

    @Test
    public void rowsShowTracksAndMarkTheCurrentOne()
    {
        // An empty title makes the row show the file name instead, as checked for the second row
        // below.
        AudioItem untitled = new AudioItem("b.mp3", "", null, AudioSource.ASSET);
        Playlist playlist = new Playlist("Audio128788/p", "Album", Arrays.asList(
            new AudioItem("a.mp3", "First", null, AudioSource.ASSET), untitled));
        // Index 1 is the untitled track, so only the second row's mark should be visible.
        playlist.setCurrentIndex(1);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        PlaylistAdapter adapter = new PlaylistAdapter(list.getContext(), playlist, R.layout.audio_list_row_audio128788);

        assertEquals(2, adapter.getCount());
        assertSame(untitled, adapter.getItem(1));
        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        assertEquals("First", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("b.mp3", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.current_track_mark).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.current_track_mark).getVisibility());

        // A null playlist gives zero rows rather than an error.
        adapter.setPlaylist(null);
        assertEquals(0, adapter.getCount());
    }
}
