/*
 * Spaces grid items evenly: the left and right insets are split by column so that every gap, outer
 * edges included, equals spacing, and only the first row gets top spacing.
 */
package app.callbacks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    public int spacing;
    public int spanCount;

    public GridSpacingDecoration(int kind) {
        this.kind = kind;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        int position = holder != null ? holder.getAbsoluteAdapterPosition() : RecyclerView.NO_POSITION;
        int column = position % spanCount;
        // spacing and spanCount must be set before layout, and spanCount must not be zero. With
        // spacing 12 and spanCount 3, the columns get left and right insets of 12/4, 8/8 and 4/12,
        // so each gap is 12.
        rect.left = spacing - ((column * spacing) / spanCount);
        rect.right = ((column + 1) * spacing) / spanCount;
        if (position < spanCount) {
            rect.top = spacing;
        }
        rect.bottom = spacing;
    }
}
