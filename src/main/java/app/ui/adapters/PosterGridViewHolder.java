/*
 * Shows a collection card for MixedContentAdapter as either one poster or a two-by-two grid,
 * chosen by how many poster URLs bindPosters receives. loadPoster turns a bare image path into a
 * full URL at the TMDB w300 size and loads it with Glide. A folder placeholder shows while loading
 * and on error.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.lansalia.streaming.R;

public final class PosterGridViewHolder extends ViewHolder {
    public final MixedContentAdapter adapter;
    public final CardView cardView;
    public final GridLayout posterGrid;
    public final ImageView singlePoster;
    public final ImageView posterOne;
    public final ImageView posterTwo;
    public final ImageView posterThree;
    public final ImageView posterFour;
    public final LinearLayout posterRow;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView yearText;
    public final View overlayView;

    public PosterGridViewHolder(MixedContentAdapter mixedContentAdapter, View view) {
        super(view);
        this.adapter = mixedContentAdapter;
        this.cardView = (CardView) view.findViewById(2131361986);
        this.posterGrid = (GridLayout) view.findViewById(2131362387);
        this.singlePoster = (ImageView) view.findViewById(2131362489);
        this.posterRow = (LinearLayout) view.findViewById(2131362037);
        this.posterOne = (ImageView) view.findViewById(2131362382);
        this.posterTwo = (ImageView) view.findViewById(2131362383);
        this.posterThree = (ImageView) view.findViewById(2131362384);
        this.posterFour = (ImageView) view.findViewById(2131362385);
        this.titleText = (TextView) view.findViewById(2131362625);
        this.subtitleText = (TextView) view.findViewById(2131362624);
        this.yearText = (TextView) view.findViewById(2131362665);
        this.overlayView = view.findViewById(2131362154);
        if (mixedContentAdapter.focusEnabled) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    // Fewer than four posters: one random poster; otherwise a 2x2 grid of the first four
    public final void bindPosters(List<String> list) {
        // bindPosters hides the row layout on every call; only the single poster or the grid is
        // shown.
        this.posterRow.setVisibility(View.GONE);
        if (list.size() < 4) {
            this.singlePoster.setVisibility(View.VISIBLE);
            this.posterGrid.setVisibility(View.GONE);
            // The list must hold at least one URL. For size 3, Math.random() * 3 lies in [0, 3),
            // and truncation picks index 0, 1 or 2 with equal chance.
            loadPoster(this.singlePoster, list.get((int) (Math.random() * ((double) list.size()))));
            return;
        }
        this.singlePoster.setVisibility(View.GONE);
        this.posterGrid.setVisibility(View.VISIBLE);
        ImageView[] posterViews = {this.posterOne, this.posterTwo, this.posterThree, this.posterFour};
        // Only the first four URLs are used, so a list of seven shows entries 0 to 3 and ignores
        // the rest.
        for (int i = 0; i < 4; i++) {
            loadPoster(posterViews[i], list.get(i));
            posterViews[i].setVisibility(View.VISIBLE);
        }
    }

    public final void loadPoster(ImageView imageView, String posterUrl) {
        // Any value not starting with http is treated as a TMDB path. A slash is inserted only
        // when missing, so "abc.jpg" and "/abc.jpg" both end as the same w300 URL.
        if (!posterUrl.startsWith("http")) {
            posterUrl = posterUrl.startsWith("/") ? "https://image.tmdb.org/t/p/w300" + posterUrl : "https://image.tmdb.org/t/p/w300/" + posterUrl;
        }
        com.bumptech.glide.Glide.with(this.itemView.getContext())
                .load(posterUrl).placeholder(R.drawable.placeholder_folder).error(R.drawable.placeholder_folder).centerCrop().into(imageView);
    }
}
