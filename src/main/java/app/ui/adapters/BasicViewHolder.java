/*
 * Holds the title, subtitle and image views of a list row. The constructor leaves them null for
 * the creating code to assign.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BasicViewHolder extends RecyclerView.ViewHolder {
    public TextView subtitle;
    public TextView title;
    public ImageView image;

    public BasicViewHolder(View view) {
        super(view);
    }
}
