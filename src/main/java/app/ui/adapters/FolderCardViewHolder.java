/*
 * Caches the views of one folder card for ClipsAdapter. It attaches a click listener in mode 7,
 * plus a focus listener in mode 9 when the adapter uses compact cards.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.effects.FocusChangeHandler;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FolderCardViewHolder extends ViewHolder {
    public final ClipsAdapter adapter;
    public final CardView cardView;
    public final TextView countText;
    public final ImageView thumbnailImage;
    public final TextView nameText;
    public final TextView subtitleText;

    public FolderCardViewHolder(ClipsAdapter clipsAdapter, View view) {
        super(view);
        this.adapter = clipsAdapter;
        this.cardView = (CardView) view.findViewById(2131361988);
        this.thumbnailImage = (ImageView) view.findViewById(2131362209);
        ImageView folderImage = (ImageView) view.findViewById(2131362208);
        this.nameText = (TextView) view.findViewById(2131362625);
        this.subtitleText = (TextView) view.findViewById(2131362635);
        // The count, subtitle and thumbnail views may be missing from the layout; onBindViewHolder
        // checks each one for null.
        this.countText = (TextView) view.findViewById(2131362607);
        view.setOnClickListener(new app.callbacks.AppClickListener(this, 7));
        if (clipsAdapter.compactCards) {
            view.setOnFocusChangeListener(new FocusChangeHandler(this, 9));
        }
    }
}
