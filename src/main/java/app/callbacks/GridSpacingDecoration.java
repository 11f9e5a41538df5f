package app.callbacks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads spacing evenly across spanCount columns; both kinds compute the same thing.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    public int spacing;
    public int spanCount;

    public GridSpacingDecoration(int i) {
        this.kind = i;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.kind) {
            case 0:
                int i = this.spacing;
                // An unbound view gives position -1, so column is -1 and the left and right
                // offsets are computed from that.
                RecyclerView.ViewHolder N4 = recyclerView.getChildViewHolder(view);
                int b7 = N4 != null ? N4.getAbsoluteAdapterPosition() : -1;
                // spanCount must be set above zero before layout or the modulo divides by zero.
                int i2 = this.spanCount;
                int i3 = b7 % i2;
                // With spacing 12 and 3 columns, columns 0, 1, 2 get left 12, 8, 4 and right 4, 8,
                // 12, so every gap totals 12.
                rect.left = i - ((i3 * i) / i2);
                rect.right = ((i3 + 1) * i) / i2;
                // Only the first row gets top spacing; other rows rely on the row above's bottom.
                if (b7 < i2) {
                    rect.top = i;
                }
                rect.bottom = i;
                return;
            default:
                int i4 = this.spacing;
                RecyclerView.ViewHolder N6 = recyclerView.getChildViewHolder(view);
                int b10 = N6 != null ? N6.getAbsoluteAdapterPosition() : -1;
                int i5 = this.spanCount;
                int i6 = b10 % i5;
                rect.left = i4 - ((i6 * i4) / i5);
                rect.right = ((i6 + 1) * i4) / i5;
                if (b10 < i5) {
                    rect.top = i4;
                }
                rect.bottom = i4;
                return;
        }
    }
}
