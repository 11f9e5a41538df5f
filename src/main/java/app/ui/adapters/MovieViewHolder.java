/*
 * Holds one MovieAdapter row and connects it to the adapter's shared preview overlay. The
 * constructor looks up the row's views, copies the overlay views from the adapter, and installs
 * focus, key and click listeners; KeyEventListener in mode 0 then uses this holder's lazily built
 * player. closeOverlay stops and hides the preview and returns focus to the row. stopPreview does
 * the same only when this holder is the adapter's active preview.
 */
package app.ui.adapters;

import com.google.android.exoplayer2.ExoPlayer;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansalia.streaming.R;
import com.google.android.exoplayer2.ui.PlayerView;

import app.ui.effects.FocusChangeHandler;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MovieViewHolder extends ViewHolder {
    public final MovieAdapter adapter;

    public final View container;
    public final ViewGroup overlayContainer;
    public final PlayerView overlayPlayer;
    public final TextView overlayTitle;
    public final TextView ratingView;
    public final ImageView favoriteIcon;
    /**
     * Built on demand by KeyEventListener and released and set to null in
     * MovieAdapter.onViewRecycled; null means no preview has run since the last recycle.
     */
    public ExoPlayer player;

    public final ImageView posterView;
    public final TextView titleView;
    public final TextView yearView;

    public MovieViewHolder(
            MovieAdapter adapter,
            View itemView
    ) {
        super(itemView);
        this.adapter = adapter;
        // Références vues


        posterView =
                itemView.findViewById(
                        2131362214
                );

        titleView =
                itemView.findViewById(
                        2131362661
                );

        // Focusable only through key navigation, so a touch does not give the row focus.
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(false);

        yearView =
                itemView.findViewById(
                        R.id.tvYear
                );

        ratingView =
                itemView.findViewById(
                        R.id.tvRating
                );

        favoriteIcon =
                itemView.findViewById(
                        R.id.ivFavorite
                );

        container =
                itemView.findViewById(
                        2131362154
                );
        PlayerView previewPlayer =
                itemView.findViewById(
                        R.id.previewPlayer
                );

        boolean itemViewHasTheOnlyCardView =
                itemView instanceof CardView;

        CardView card = null;

                if (
                        itemViewHasTheOnlyCardView
                ) {

                    card =
                            (CardView)
                                    itemView;
                }





        // Récupérer les vues d'overlay depuis l'adapter
        this.overlayContainer = adapter.overlayContainer;
        // Copied once at construction, so overlay views bound on the adapter after this holder
        // exists are not seen here.
        this.overlayPlayer = adapter.overlayPlayer;
        this.overlayTitle = adapter.overlayTitle;
        Log.e("MovieAdapter", "=== OVERLAY CHECK ===");
        Log.e("MovieAdapter", "overlayContainer: " + (overlayContainer != null ? "FOUND" : "NULL"));
        Log.e("MovieAdapter", "overlayPlayer: " + (overlayPlayer != null ? "FOUND" : "NULL"));
        Log.e("MovieAdapter", "overlayTitle: " + (overlayTitle != null ? "FOUND" : "NULL"));

        itemView.setOnFocusChangeListener(new FocusChangeHandler(this, 11));
        itemView.setOnKeyListener(new KeyEventListener(this, 0));
        itemView.setOnClickListener(new app.callbacks.AppClickListener(this, 8));
    }

    public void closeOverlay() {
        Log.e("MovieAdapter", "=== CLOSE OVERLAY ===");

        if (player != null) {
            // stop followed by clearMediaItems leaves the player reusable: the next preview sets a
            // new item and prepares again.
            player.stop();
            player.clearMediaItems();
        }

        if (overlayContainer != null) {
            overlayContainer.setVisibility(View.GONE);
        }

        // Focus returns to the row, so key navigation continues from the movie whose preview was
        // closed.
        itemView.requestFocus();
    }

    public void stopPreview() {
        Log.e("MovieAdapter", "=== STOP PREVIEW ===");

        // A holder that is not the active preview does nothing here, so calling this on any other
        // row leaves the current preview running.
        if (adapter.activePreview == this) {
            closeOverlay();
            adapter.activePreview = null;
        }
    }
}
