package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the movie cards ContentAdapter builds in code for the player's actor dialog; the
 * adapter fills the three views after construction.
 */
public final class ActorMovieViewHolder extends RecyclerView.ViewHolder {
    /**
     * These stay null until ContentAdapter assigns them. The constructor does not look the views
     * up.
     */
    public ImageView posterView;
    public TextView titleView;
    public TextView detailView;

    public ActorMovieViewHolder(View view) {
        super(view);
    }
}
