/*
 * Plain holder for one compact user row. The constructor sets none of the four views, so they stay
 * null until other code fills them in; CardFocusListener reads the name and role texts from here.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CompactViewHolder
        extends ViewHolder {

    public ImageView poster;

    public TextView initialsView;

    public TextView usernameView;

    public TextView roleView;

    public CompactViewHolder(
            View itemView
    ) {

        super(itemView);
    }
}
