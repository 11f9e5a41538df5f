/*
 * Drives a movie card's focus effects. Gaining focus shows the overlay, scales the card to 115%
 * and schedules a BackgroundTask in mode 0, which starts the preview two seconds later. Losing
 * focus reverses the scale, cancels anything still pending on the holder's handler, frees the
 * player and brings the poster back.
 */
package app.ui.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayer;

import com.lansalia.streaming.models.Movie;
import com.google.android.exoplayer2.ui.PlayerView;

public final class MoviePreviewFocusListener implements View.OnFocusChangeListener {
    public final MoviePreviewViewHolder holder;
    public final Movie movie;

    public MoviePreviewFocusListener(MoviePreviewViewHolder moviePreviewViewHolder, Movie movie) {
        this.holder = moviePreviewViewHolder;
        this.movie = movie;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MoviePreviewViewHolder moviePreviewViewHolder = this.holder;
        Handler handler = moviePreviewViewHolder.handler;
        View overlay = moviePreviewViewHolder.previewOverlay;
        Movie movie = this.movie;
        if (hasFocus) {
            overlay.setVisibility(View.VISIBLE);
            view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(200L).start();
            handler.postDelayed(new BackgroundTask(0, moviePreviewViewHolder, movie), 2000L);
            return;
        }
        overlay.setVisibility(View.GONE);
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
        // Passing null removes every callback and message on this handler, so a preview still
        // inside its two-second wait never starts. Each holder owns its handler, so other holders'
        // pending tasks are unaffected.
        handler.removeCallbacksAndMessages(null);
        ExoPlayer videoPlayer = moviePreviewViewHolder.previewPlayer;
        if (videoPlayer != null) {
            // The player is released and the field cleared, so the next focus builds a new one.
            videoPlayer.stop();
            moviePreviewViewHolder.previewPlayer.release();
            moviePreviewViewHolder.previewPlayer = null;
        }
        // The poster and the player view are null-checked because either may be missing from the
        // layout.
        PlayerView playerView = moviePreviewViewHolder.previewView;
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
        ImageView imageView = moviePreviewViewHolder.posterImage;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
