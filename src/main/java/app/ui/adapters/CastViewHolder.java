/*
 * Holds the photo, name and character views of a cast card. The constructor sets none of them, so
 * the creating adapter assigns them after inflation.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CastViewHolder extends RecyclerView.ViewHolder {
    public ImageView photo;
    public TextView name;
    public TextView character;

    public CastViewHolder(View view) {
        super(view);
    }
}
