/*
 * Holds the views of one album row. The constructor only passes the row view up, so each field
 * stays null until other code assigns it. AlbumClickListener reads tracksList from here to attach
 * the track list.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class AlbumViewHolder
        extends ViewHolder {

    public LinearLayout container;

    public ImageView cover;

    public TextView titleView;

    public TextView yearView;

    public TextView trackCountView;

    public RecyclerView tracksList;

    public AlbumViewHolder(
            View itemView
    ) {

        super(itemView);
    }
}
