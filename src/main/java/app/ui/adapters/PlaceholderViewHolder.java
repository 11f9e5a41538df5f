/*
 * A ViewHolder that only wraps the given view and adds nothing else.
 */
package app.ui.adapters;

import android.view.View;

public final class PlaceholderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
