/*
 * Holds the hero banner's views, looked up by resource id once when the holder is created. It also
 * keeps the owning BannerAdapter, which listeners use to reach the activity.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class HeroViewHolder extends ViewHolder {
        public final ImageView backdropView;
        public final TextView titleView, overviewView;
        public final Button playButton, detailsButton, trailerButton;
        public final BannerAdapter adapter;
        public final View itemView;

        public HeroViewHolder(BannerAdapter bannerAdapter, View itemView) {
            super(itemView);
            adapter = bannerAdapter;
            this.itemView = itemView;

            // Each lookup returns null if the inflated layout lacks that id; the later bind then
            // uses the null view.
            backdropView = itemView.findViewById(2131362175);
            titleView = itemView.findViewById(2131362176);
            overviewView = itemView.findViewById(2131362174);
            playButton = itemView.findViewById(2131361954);
            detailsButton = itemView.findViewById(2131361941);
            trailerButton = itemView.findViewById(2131361975);
        }
    }
