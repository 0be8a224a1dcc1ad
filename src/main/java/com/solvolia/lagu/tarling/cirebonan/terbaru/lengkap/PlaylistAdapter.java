package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a screen's list: one per track of the playlist, in playlist order, with the
 * playlist's current track marked.
 */
public class PlaylistAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;

    private final int rowLayoutResId;

    private Playlist playlist;

    public PlaylistAdapter(Context context, Playlist playlist, int rowLayoutResId)
    {
        this.inflater = LayoutInflater.from(context);
        this.playlist = playlist;
        this.rowLayoutResId = rowLayoutResId;
    }

    /**
     * Shows another playlist (or none) and redraws the rows.
     */
    public void setPlaylist(Playlist playlist)
    {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return playlist != null ? playlist.size() : 0;
    }

    /**
     * The AudioItem at a playlist index.
     */
    @Override
    public AudioItem getItem(int position)
    {
        return playlist != null ? playlist.getItem(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change meaning whenever the playlist changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Every row must come from rowLayoutResId, which must hold text1 and current_track_mark
        // views.
        View row = convertView != null ? convertView : inflater.inflate(rowLayoutResId, parent, false);
        AudioItem item = getItem(position);
        String title = item != null ? item.getTitle() : null;
        // A track without a title shows its URI.
        if ((title == null || title.length() == 0) && item != null) {
            title = item.getUri();
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(title);
        row.findViewById(R.id.current_track_mark).setVisibility(
            playlist != null && playlist.isCurrentIndex(position) ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
