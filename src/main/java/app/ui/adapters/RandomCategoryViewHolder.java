/*
 * Looks up a category card's views and wires its input when it is created. Every card gets an
 * AppClickListener with code 10. Focusability and a FocusChangeHandler with code 13 are added only
 * on devices whose Build.MODEL contains "AFT" or whose manufacturer matches the checked name,
 * ignoring case. On any other device the constructor returns early, and the view keeps the focus
 * settings from its layout.
 */
package app.ui.adapters;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;

import app.ui.effects.FocusChangeHandler;

public final class RandomCategoryViewHolder extends RecyclerView.ViewHolder {
    public final MixedListAdapter adapter;
    public final CardView card;
    public final TextView count;
    public final TextView icon;
    public final TextView name;

    public RandomCategoryViewHolder(MixedListAdapter mixedListAdapter, View view) {
        super(view);
        adapter = mixedListAdapter;
        card = (CardView) view.findViewById(R.id.card_view);
        icon = (TextView) view.findViewById(R.id.category_icon);
        name = (TextView) view.findViewById(R.id.category_name);
        count = (TextView) view.findViewById(R.id.category_count);

        view.setOnClickListener(new app.callbacks.AppClickListener(this, 10));

        // Focus géré uniquement sur les appareils Amazon (Fire TV)
        if (!Build.MODEL.contains("AFT") && !Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            return;
        }
        view.setFocusable(true);

        view.setFocusableInTouchMode(true);

        view.setOnFocusChangeListener(new FocusChangeHandler(this, 13));
    }

}
