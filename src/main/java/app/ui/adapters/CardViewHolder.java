/*
 * Caches the card, poster, title and subtitle views of one ClipAdapter row and wires its listeners
 * at construction. A tap anywhere on the row goes to an AppClickListener in mode 9. A long press
 * on the optional extra image button goes to an ItemLongClickListener in mode 2.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansalia.streaming.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CardViewHolder extends ViewHolder {
    public final ClipAdapter adapter;
    public final CardView card;
    public final ImageView poster;
    public final TextView titleView;
    public final TextView subtitleView;

    public CardViewHolder(ClipAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        card = (CardView) itemView.findViewById(R.id.item_root);
        poster = (ImageView) itemView.findViewById(2131362217);
        titleView = (TextView) itemView.findViewById(2131362610);
        subtitleView = (TextView) itemView.findViewById(
                2131362608
        );
        ImageView moreButton = itemView.findViewById(
                2131362206
        );
        itemView.setOnClickListener(new app.callbacks.AppClickListener(this, 9));
        // The extra button may be missing from the layout; in that case no long-press listener is
        // set.
        if (moreButton != null) {
            moreButton.setOnLongClickListener(new ItemLongClickListener(this, 2));
        }
    }
}
