/*
 * Binds a list of Movie objects to MovieViewHolder rows and owns the state those rows share: the
 * preview overlay views found in a view passed to the constructor, and activePreview, the one
 * holder whose preview is playing. The overlay views must be bound before any holder is created,
 * because each holder copies them in its constructor; both constructors call bindOverlayViews for
 * that reason. onViewRecycled releases a row's ExoPlayer, so a player does not outlive its row.
 */
package app.ui.adapters;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Movie;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.util.List;

public final class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Movie> movies;
    public final MovieClickListener listener;
    /**
     * True only after the second constructor; focused then picks between two foreground drawables,
     * and otherwise the foreground is cleared.
     */
    public final boolean highlightEnabled;
    public final boolean focused;
    public final Handler mainHandler;
    /**
     * Stays null when the constructor's view is null or lacks the overlay ids; previews then have
     * nowhere to show.
     */
    public ViewGroup overlayContainer;
    public PlayerView overlayPlayer;
    public TextView overlayTitle;

    /**
     * The holder whose preview is playing, or null. KeyEventListener stops it before starting
     * another preview, and MovieViewHolder.stopPreview clears it.
     */
    public MovieViewHolder activePreview = null;


    // Constructeur sans surbrillance du focus
    public MovieAdapter(
            List<Movie> movies,
            MovieClickListener listener,
            View view
    ) {
        // The list is kept by reference, so changes the caller makes to it appear after a notify
        // call.
        this.movies = movies;
        this.listener = listener;
        this.highlightEnabled = false;
        this.focused = true;
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Récupération des vues de l'overlay depuis la vue passée
        bindOverlayViews(view);
    }


    // Constructeur avec surbrillance du focus
    public MovieAdapter(
            List<Movie> movies,
            MovieClickListener listener,
            boolean focused,
            View view
    ) {
        this.movies = movies;
        this.listener = listener;
        this.highlightEnabled = true;
        this.focused = focused;
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Récupération des vues de l'overlay depuis la vue passée
        bindOverlayViews(view);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder movieHolder = (MovieViewHolder) holder;
        Movie movie = movies.get(position);

        ImageView posterView = movieHolder.posterView;
        ImageView favoriteIcon = movieHolder.favoriteIcon;
        TextView ratingView = movieHolder.ratingView;
        TextView yearView = movieHolder.yearView;
        View itemView = movieHolder.itemView;

        Log.e("MovieAdapter", "=== BIND MOVIE ===");
        Log.e("MovieAdapter", "Titre: " + movie.getTitle());
        Log.e("MovieAdapter", "Preview URL: " + movie.getPreviewUrl());

        // Highlight focus
        MovieAdapter adapter = movieHolder.adapter;
        if (adapter.highlightEnabled) {

            if (adapter.focused) {
                itemView.setForeground(itemView.getContext().getDrawable(2131230847));
            } else {
                itemView.setForeground(itemView.getContext().getDrawable(2131230848));
            }

        } else {

            itemView.setForeground(null);
        }

        // Titre
        String title = movie.getTitle();

        // The fallback title comes from the file name: "/media/films/Alien.1979.mkv" gives
        // "Alien.1979" by cutting after the last slash and before the last dot. A leading dot, as
        // in ".hidden", is kept because lastDot must be above 0.
        if (title == null || title.isEmpty()) {
            String fileName = movie.getFilePath();

            if (fileName != null && !fileName.isEmpty()) {
                int lastSlash = fileName.lastIndexOf("/");
                title = fileName.substring(lastSlash + 1);

                int lastDot = title.lastIndexOf(".");
                if (lastDot > 0) {
                    title = title.substring(0, lastDot);
                }
            } else {
                title = "Film sans titre";
            }
        }

        movieHolder.titleView.setText(title);

        // Année
        if (movie.getReleaseDate() != null && movie.getReleaseDate().length() >= 4) {
            // The year is the first four characters, so "2019-05-01" gives "2019"; a shorter or
            // null date hides the view and clears its text so a recycled row shows no old year.
            yearView.setText(movie.getReleaseDate().substring(0, 4));
            yearView.setVisibility(View.VISIBLE);
        } else {
            yearView.setText("");
            yearView.setVisibility(View.GONE);
        }

        // Note
        if (movie.getVoteAverage() != null && movie.getVoteAverage() > 0) {
            ratingView.setText(String.format("%.1f", movie.getVoteAverage()));
            ratingView.setVisibility(View.VISIBLE);
        } else {
            ratingView.setText("");
            ratingView.setVisibility(View.GONE);
        }

        // Favori
        if (movie.isFavorite()) {
            favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
        }

        // Poster
        String posterUrl = movie.getPosterUrl();

        // Fallback TMDB
        if (posterUrl == null || posterUrl.isEmpty()) {
            // With no poster URL, the poster path is used instead; a path not starting with http
            // is appended to the fixed w500 image base, and an absolute one is used as it is.
            posterUrl = movie.getPosterPath();

            if (posterUrl != null && !posterUrl.isEmpty()) {
                if (!posterUrl.startsWith("http")) {
                    posterUrl = "https://image.tmdb.org/t/p/w500" + posterUrl;
                }
            }
        }

        if (posterUrl != null && !posterUrl.isEmpty()) {
            Glide.with(itemView.getContext())
                    .load(posterUrl)
                    .placeholder(R.drawable.placeholder_poster)
                    .error(R.drawable.placeholder_poster)
                    .centerCrop()
                    .into(posterView);
        } else {
            posterView.setImageResource(2131230885);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row uses the same layout and holder.
        View view =
                util.UrlUtils.inflate(
                        parent,
                        2131558523,
                        parent,
                        false
                );

        return new MovieViewHolder(this, view);
    }

    // ===============================
    // RECYCLE / RELEASE
    // ===============================
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releases the row's preview player when the row is recycled; KeyEventListener builds a
        // new one on the next preview.
        MovieViewHolder movieHolder = (MovieViewHolder) holder;

        Log.e("MovieAdapter", "=== RELEASE PLAYER ===");

        if (movieHolder.player != null) {
            movieHolder.player.release();
            movieHolder.player = null;
        }
    }

    // ===============================
    // MÉTHODES POUR LA PREVIEW
    // ===============================

    public void bindOverlayViews(View view) {
        // A null view leaves all three overlay fields null.
        if (view != null) {
            this.overlayContainer = view.findViewById(R.id.previewOverlayContainer);
            this.overlayPlayer = view.findViewById(R.id.previewPlayerView);
            this.overlayTitle = view.findViewById(R.id.previewMovieTitle);
        }
    }

}
