/*
 * Holds the views of one clip card in ClipsAdapter and wires its input. A card click, a long
 * press, and optional clicks on an action button and a selection checkbox each go through a
 * listener that keeps this holder and a mode number. Focus handling is attached only when the
 * adapter uses compact cards.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.effects.FocusChangeHandler;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ClipCardViewHolder extends ViewHolder {
    public final ClipsAdapter adapter;
    public final CardView cardView;
    public final ImageView thumbnailImage;
    public final CheckBox checkBox;
    public final TextView titleText;
    public final TextView artistText;
    public final TextView durationText;
    public final View overlayView;
    public final View actionsView;
    public final View badgeView;
    public final ImageView coverImage;

    public ClipCardViewHolder(ClipsAdapter clipsAdapter, View view) {
        super(view);
        this.adapter = clipsAdapter;
        // Resource ids are looked up once per holder. A view missing from the inflated layout
        // comes back null, which is why the button and checkbox are checked before use.
        this.cardView = (CardView) view.findViewById(2131361988);
        this.thumbnailImage = (ImageView) view.findViewById(2131362217);
        this.titleText = (TextView) view.findViewById(2131362661);
        this.artistText = (TextView) view.findViewById(2131362597);
        this.durationText = (TextView) view.findViewById(2131362617);
        // The button is kept only as a local, because its only use is the click listener set
        // below.
        ImageButton imageButton = (ImageButton) view.findViewById(2131361918);
        this.overlayView = view.findViewById(2131362377);
        this.checkBox = (CheckBox) view.findViewById(2131362000);
        this.actionsView = view.findViewById(2131362153);
        this.badgeView = view.findViewById(2131362166);
        this.coverImage = (ImageView) view.findViewById(2131362212);
        if (clipsAdapter.compactCards) {
            view.setOnFocusChangeListener(new FocusChangeHandler(this, 8));
        }
        view.setOnClickListener(new ItemClickListener(this, 0));
        view.setOnLongClickListener(new ItemLongClickListener(this, 1));
        if (imageButton != null) {
            // Mode 1 sends the button tap to the playlist picker, and mode 2 on the checkbox
            // toggles selection (see ItemClickListener).
            imageButton.setOnClickListener(new ItemClickListener(this, 1));
        }
        if (this.checkBox != null) {
            this.checkBox.setOnClickListener(new ItemClickListener(this, 2));
        }
    }
}
