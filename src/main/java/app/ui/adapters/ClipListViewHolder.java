/*
 * Row holder for a clip in list form. It caches the title, artist, duration and checkbox views and
 * attaches click listeners in modes 0, 1 and 2 for the row, an optional button and the checkbox.
 * It also adds a long press that can start selection mode.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import app.callbacks.FocusEffectListener;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ClipListViewHolder extends ViewHolder {
    public final ClipsAdapter adapter;
    public final TextView artistText;
    public final CheckBox checkBox;
    public final TextView durationText;
    public final TextView titleText;

    public ClipListViewHolder(ClipsAdapter clipsAdapter, View view) {
        super(view);
        this.adapter = clipsAdapter;
        this.titleText = (TextView) view.findViewById(2131362661);
        this.artistText = (TextView) view.findViewById(2131362597);
        this.durationText = (TextView) view.findViewById(2131362617);
        ImageButton imageButton = (ImageButton) view.findViewById(2131361918);
        this.checkBox = (CheckBox) view.findViewById(2131362000);
        view.setOnClickListener(new ClipListClickListener(this, 0));
        // Mode 0 of ItemLongClickListener casts its holder to ClipListViewHolder, so this pairing
        // must stay in step with that switch.
        view.setOnLongClickListener(new ItemLongClickListener(this, 0));
        if (imageButton != null) {
            imageButton.setOnClickListener(new ClipListClickListener(this, 1));
        }
        if (this.checkBox != null) {
            this.checkBox.setOnClickListener(new ClipListClickListener(this, 2));
        }
        if (clipsAdapter.compactCards) {
            view.setOnFocusChangeListener(new FocusEffectListener(14));
        }
    }
}
