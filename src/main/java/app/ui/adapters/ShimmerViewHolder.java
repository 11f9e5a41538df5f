/*
 * Caches the views of a movie card used while content loads. It also loads the shimmer animation
 * for that card. The animation is only created here; nothing in this class starts it.
 */
package app.ui.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.MainActivity;

public final class ShimmerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final MovieGridAdapter owner;
    public final CardView card;
    public final ImageView poster;
    public final TextView title;
    public final TextView subtitle;
    public final View overlay;
    public final Animation shimmerAnimation;

    public ShimmerViewHolder(MovieGridAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        card = (CardView) itemView.findViewById(R.id.movieCard);
        poster = (ImageView) itemView.findViewById(R.id.moviePoster);
        ImageView logo = (ImageView) itemView.findViewById(R.id.logo);
        title = (TextView) itemView.findViewById(R.id.movieTitle);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        overlay = itemView.findViewById(R.id.itemOverlay);

        // The owner's listener must be a MainActivity, because the unchecked cast throws
        // ClassCastException otherwise. Each holder loads its own Animation instance, so holders
        // do not share one.
        shimmerAnimation = AnimationUtils.loadAnimation((MainActivity) owner.listener, R.anim.shimmer_animation);
    }
}
