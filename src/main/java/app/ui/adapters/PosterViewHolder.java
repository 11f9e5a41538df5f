/*
 * Caches the views of one poster card (image, title, year, rating and card) for a
 * MovieGridAdapter. The views are found once when the holder is created, so binding never needs to
 * call findViewById.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansalia.streaming.R;

public final class PosterViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder; it is kept but not read in this class.
     */
    public final MovieGridAdapter owner;
    public final ImageView poster;
    public final TextView title;
    public final TextView year;
    public final TextView rating;
    public final CardView card;

    public PosterViewHolder(MovieGridAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        poster = (ImageView) itemView.findViewById(R.id.posterImage);
        title = (TextView) itemView.findViewById(R.id.title);
        year = (TextView) itemView.findViewById(R.id.tvYear);
        rating = (TextView) itemView.findViewById(R.id.tvRating);
        card = (CardView) itemView.findViewById(R.id.card);
    }
}
