/*
 * Holds one header row: a title and a horizontal list. It is set up like the folder row, but the
 * list keeps its default focus settings. On Fire TV, as reported by BannerAdapter.isFireTv, the
 * title becomes focusable and styled, and gets a FocusEffectListener with code 8.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FocusEffectListener;

import com.lansalia.streaming.R;

public final class HeaderRowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final BannerAdapter owner;
    public final TextView title;
    public final RecyclerView rowList;

    public HeaderRowViewHolder(BannerAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        TextView title = (TextView) itemView.findViewById(R.id.rowTitle);
        this.title = title;
        RecyclerView rowList = (RecyclerView) itemView.findViewById(R.id.rowList);
        this.rowList = rowList;
        // The horizontal layout manager is set once per holder, not on each bind.
        rowList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (BannerAdapter.isFireTv(owner)) {
            title.setFocusable(true);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20.0f);
            title.setPadding(16, 8, 16, 8);
            title.setOnFocusChangeListener(new FocusEffectListener(8));
        }
    }
}
