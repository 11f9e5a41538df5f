/*
 * Holds a titled horizontal movie row for BannerAdapter. The constructor finds the title and list
 * views and gives the list a horizontal LinearLayoutManager. On isFireTv devices it also makes the
 * title focusable, styles it and adds a focus effect. The list's adapter is set later, when
 * BannerAdapter binds the row.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FocusEffectListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MovieRowViewHolder extends ViewHolder {

        public final TextView titleView;
        public final RecyclerView rowList;
        public final BannerAdapter adapter;

        public MovieRowViewHolder(BannerAdapter bannerAdapter, View itemView) {
            super(itemView);
            adapter = bannerAdapter;
            titleView = itemView.findViewById(2131362471);
            rowList = itemView.findViewById(2131362283);

            // LayoutManager horizontal
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            rowList.setLayoutManager(layoutManager);
            // The list itself is not focusable; FOCUS_AFTER_DESCENDANTS gives items first claim on
            // focus, and the list only gets it if none takes it.
            rowList.setFocusable(false);
            rowList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // 🔥 CLEFS FIRE TV
            if (BannerAdapter.isFireTv(bannerAdapter)) {
                titleView.setFocusable(true);
                titleView.setTextColor(Color.WHITE);
                // Text size is in sp, while the padding values are raw pixels.
                titleView.setTextSize(20f);
                titleView.setPadding(16, 8, 16, 8);

                titleView.setOnFocusChangeListener(new FocusEffectListener(13));
            }
        }
    }
