/*
 * Movie detail screen that reads movie_id and media_type from the intent. It then fires three
 * independent requests for favorites, details and progress, whose callbacks are given this
 * activity. Button taps go to MovieButtonListener with one index per button, and play starts after
 * a 500 ms delay through ErrorRunnable. Back first closes the embedded player if it is showing and
 * only then leaves the screen. updateFavoriteButton and updateProgressUi redraw the state held in
 * isFavorite and progress.
 */
package com.lansalia.streaming.activities;

import app.common.ErrorRunnable;
import com.google.android.exoplayer2.ExoPlayer;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Progress;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MovieButtonListener;
import app.callbacks.MovieDetailCallback;
import app.callbacks.MovieStatusCallback;

/**
 * MovieDetailActivity - Détail du film
 */
public class MovieDetailActivity extends AppCompatActivity {

    public ImageView posterView, backdropView;
    public TextView titleView, overviewView, genreView, ratingView;
    public TextView durationView, yearView, infoView;
    public Button playButton, favoriteButton, downloadButton;
    public Button restartButton;
    public ProgressBar loadingIndicator;
    public RecyclerView relatedList;

    /**
     * -1 means the intent carried no id; onCreate then shows an error and finishes.
     */
    public int movieId;
    public boolean isFavorite = false;
    public Movie movie;
    public int resumePosition = 0;
    /**
     * Null until it is set; updateProgressUi does nothing while it is null.
     */
    public Progress progress;

    // Type de média
    public String mediaType = "movie"; // valeur par défaut

    // Container et indicateurs de progression
    public LinearLayout progressContainer;
    public ProgressBar progressBar;
    public TextView progressText;

    // Player embarqué
    public ExoPlayer player;
    public PlayerView playerView;
    public FrameLayout playerContainer;
    public Button closePlayerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Views
        posterView = findViewById(R.id.imagePoster);
        backdropView = findViewById(R.id.imageBackdrop);
        titleView = findViewById(R.id.textTitle);
        overviewView = findViewById(R.id.textOverview);
        genreView = findViewById(R.id.textGenre);
        ratingView = findViewById(R.id.textRating);
        durationView = findViewById(R.id.textDuration);
        yearView = findViewById(R.id.textYear);
        infoView = findViewById(R.id.textInfo);
        relatedList = findViewById(R.id.recyclerViewRelated);

        // Buttons
        playButton = findViewById(R.id.btnPlay);

        // Debug btnFavorite
        favoriteButton = findViewById(R.id.btnFavorite);
        Log.d("MOVIE_DETAIL", "btnFavorite is " + (favoriteButton != null ? "FOUND" : "NULL"));
        restartButton = findViewById(R.id.btnRestart);
        downloadButton = findViewById(R.id.btnDownload);
        closePlayerButton = findViewById(R.id.btnClosePlayer);
        playerContainer = findViewById(R.id.playerContainer);
        playerView = findViewById(R.id.playerView);

        // Listener pour le bouton fermer le player
        if (closePlayerButton != null) {
            // Each button gets its own index into MovieButtonListener; keep the indices distinct
            // when adding buttons.
            closePlayerButton.setOnClickListener(new MovieButtonListener(this, 0));
        }

        // UI Elements
        loadingIndicator = findViewById(R.id.loadingIndicator);
        progressContainer = findViewById(R.id.progressContainer);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);

        if (playButton != null) playButton.setOnClickListener(new MovieButtonListener(this, 1));
        if (restartButton != null) {
            restartButton.setOnClickListener(new MovieButtonListener(this, 2));
            // Restart stays hidden until updateProgressUi finds progress above zero.
            restartButton.setVisibility(android.view.View.GONE);
        }
        if (favoriteButton != null) favoriteButton.setOnClickListener(new MovieButtonListener(this, 3));
        if (downloadButton != null) downloadButton.setOnClickListener(new MovieButtonListener(this, 4));

        if (progressContainer != null) progressContainer.setVisibility(android.view.View.GONE);

        // Get Intent extras
        movieId = getIntent().getIntExtra("movie_id", -1);
        mediaType = getIntent().getStringExtra("media_type");
        // An absent extra falls back to movie, and that value is sent with the details request.
        if (mediaType == null) mediaType = "movie"; // fallback

        // The three requests are queued independently, so their replies can come back in any
        // order.
        if (movieId != -1) {
            // setLoading dereferences loadingIndicator without a check, so the layout must contain
            // it.
            setLoading(true);
            String accessToken = "Bearer " + LansaliaApplication.instance.getAuthToken();
            Log.d("MOVIE_DETAIL", "Loading movie ID: " + movieId);
            Log.d("MOVIE_DETAIL", "Token: " + (accessToken.length() > 10 ? "Present" : "Missing"));

            // Check favorite status
            String tokenFav = "Bearer " + LansaliaApplication.instance.getAuthToken();
            ApiClient.getApi().getFavorites(tokenFav).enqueue(new MovieStatusCallback(this, 0));

            // Load movie details
            ApiClient.getApi().getMovieByType(accessToken, movieId, mediaType)
                    .enqueue(new MovieDetailCallback(this));

            // Load progress
            String bearerToken = "Bearer " + LansaliaApplication.instance.getAuthToken();
            ApiClient.getApi().getProgress(bearerToken, movieId)
                    .enqueue(new MovieStatusCallback(this, 1));

        } else {
            Toast.makeText(this, "Erreur: Film non trouvé", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Routes the up action through onBackPressed, so an open player is closed before the screen is
     * left.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returning true for the home item makes the toolbar arrow a plain finish, handled here before
     * AppCompat would fall back to onSupportNavigateUp.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While the player container is visible, back only pauses and stops playback and hides the
     * container, keeping the screen open. The player object is not released here; onDestroy does
     * that.
     */
    @Override
    public void onBackPressed() {
        if (playerContainer != null && playerContainer.getVisibility() == android.view.View.VISIBLE) {
            if (player != null) {
                player.pause();
                player.stop();
            }
            if (playerContainer != null) {
                playerContainer.setVisibility(android.view.View.GONE);
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Needs movie to be set, since the logging dereferences it. The no-argument Handler binds to
     * the calling thread's looper, so this must be called from a thread that has one, normally the
     * main thread.
     */
    public void launchPlayer(int startPosition) {
        Log.d("MOVIE_PLAY", "=== LAUNCH PLAYER ===");
        Log.d("MOVIE_PLAY", "Movie ID: " + movie.getId());
        Log.d("MOVIE_PLAY", "Title: " + movie.getTitle());
        Log.d("MOVIE_PLAY", "File Path: " + movie.getFilePath());
        Log.d("MOVIE_PLAY", "Position: " + startPosition);

        // Lancement différé de 500 ms
        new android.os.Handler().postDelayed(new ErrorRunnable(startPosition, 4, this), 500);
    }

    public void setLoading(boolean loading) {
        loadingIndicator.setVisibility(loading ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Reads isFavorite as it already stands, so callers set the flag first and then call this.
     * favoriteButton is used without a null check.
     */
    public void updateFavoriteButton() {
        if (isFavorite) {
            favoriteButton.setText("★ Retirer des favoris");
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_filled, 0, 0, 0);
        } else {
            favoriteButton.setText("☆ Ajouter aux favoris");
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_empty, 0, 0, 0);
        }
    }

    /**
     * Static and driven by the activity passed in. It does nothing unless progress exists with a
     * percent above zero, so the views hidden in onCreate stay hidden. Example: currentTime 1830
     * and duration 5400 give 30 and 90 by integer division, shown as "Vu: 30 min / 90 min". The
     * /60 and the min label treat both values as seconds.
     */
    public static void updateProgressUi(MovieDetailActivity activity) {
        if (activity.progress != null && activity.progress.getProgressPercent() > 0) {
            if (activity.restartButton != null) {
                activity.restartButton.setVisibility(android.view.View.VISIBLE);
                activity.playButton.setText("Recommencer");
            }
            if (activity.progressContainer != null) {
                activity.progressContainer.setVisibility(android.view.View.VISIBLE);
                // The int cast drops any fraction of the percent.
                activity.progressBar.setProgress((int) activity.progress.getProgressPercent());
                int watchedMin = activity.progress.getCurrentTime() / 60;
                int totalMin = activity.progress.getDuration() / 60;
                activity.progressText.setText(String.format("Vu: %d min / %d min", watchedMin, totalMin));
            }
        }
    }

    /**
     * Releases the player and clears the field, then clears Glide's in-memory image cache.
     * Glide.get returns the app-wide instance, so that cache is shared with other screens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        Glide.get(getApplicationContext()).clearMemory();
    }
}
