/*
 * Handles a tap on an album row by changing which row of an AlbumAdapter is expanded. The
 * adapter's shared expandedPosition field holds that row, with -1 meaning no row is expanded.
 * Collapsing clears the field and refreshes the tapped row. Expanding records the row, refreshes
 * it and the row that was expanded before, and fills the holder's nested track list with the
 * album's tracks.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.models.Album;
import com.lansalia.streaming.models.Track;

import java.util.List;

public final class AlbumClickListener
        implements View.OnClickListener {

    public final AlbumAdapter adapter;

    /**
     * Set when the listener is built: true makes a tap collapse the row, false makes it expand.
     */
    public final boolean collapse;

    /**
     * Adapter position captured when the listener is created; the click uses this value as it is
     * and does not ask the holder again.
     */
    public final int position;

    public final Album album;

    public final AlbumViewHolder viewHolder;

    public AlbumClickListener(
            AlbumAdapter adapter,
            boolean collapse,
            int position,
            Album album,
            AlbumViewHolder viewHolder
    ) {

        this.adapter = adapter;

        this.collapse = collapse;

        this.position = position;

        this.album = album;

        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(
            View view
    ) {

        AlbumAdapter mAdapter =
                adapter;

        int lastExpanded =
                mAdapter.expandedPosition;

        boolean closeMode =
                collapse;

        int pos =
                position;

        if (
                closeMode
        ) {

            mAdapter.expandedPosition =
                    -1;

            mAdapter.notifyItemChanged(
                    pos
            );
        }

        else {

            // Example: row 2 is expanded and row 5 is tapped, so the field becomes 5; then row 5
            // is refreshed and, through lastExpanded, row 2 is refreshed too, so both redraw in
            // their new state.
            mAdapter.expandedPosition =
                    pos;

            mAdapter.notifyItemChanged(
                    pos
            );

            if (
                    lastExpanded != -1
            ) {

                mAdapter.notifyItemChanged(
                        lastExpanded
                );
            }

            Album mAlbum =
                    album;

            // An album whose tracks are null or empty leaves the nested list with whatever adapter
            // and layout manager it already had.
            if (
                    mAlbum.getTracks()
                            != null
                            &&
                            !mAlbum.getTracks()
                                    .isEmpty()
            ) {

                List<Track> tracks =
                        mAlbum
                                .getTracks();

                TrackAdapter trackAdapter =
                        new TrackAdapter();

                trackAdapter.data =
                        tracks;

                AlbumViewHolder holder =
                        viewHolder;

                RecyclerView tracksList =
                        holder.tracksList;

                // Every expand attaches a new vertical, non-reversed layout manager and a new
                // TrackAdapter that holds the album's own track list.
                tracksList

                        .setLayoutManager(

                                new LinearLayoutManager(

                                        holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false

                                )
                        );

                holder.tracksList

                        .setAdapter(
                                trackAdapter
                        );
            }
        }
    }
}
