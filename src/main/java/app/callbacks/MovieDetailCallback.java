/*
 * Fills the movie detail screen from the Retrofit movie response. On success it stores the movie
 * on the activity and writes the title, overview, rating, year, duration and director. It then
 * shows up to ten cast members in a horizontal list, loads the backdrop and poster, and sets the
 * favorite and preview-close button states. HTTP failures, API-level errors and network failures
 * each end the loading state and report through a log entry and a long toast.
 * MovieButtonListener's play, resume, preview and download refuse to act until the movie field set
 * here is non-null.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Cast;
import com.lansalia.streaming.models.Movie;

import java.util.List;

import app.ui.adapters.MixedListAdapter;
import app.dispatch.ActionHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieDetailCallback implements Callback {
    private final MovieDetailActivity activity;

    public MovieDetailCallback(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        MovieDetailActivity movieDetailActivity = activity;
        // Loading ends first, so the spinner stops whatever the outcome.
        movieDetailActivity.setLoading(false);
        Log.e("MOVIE_DETAIL", "Network error: " + throwable.getMessage(), throwable);
        // Duration 1 is Toast.LENGTH_LONG, as in the other toasts of this class.
        Toast.makeText(movieDetailActivity, "Erreur réseau: " + throwable.getMessage(), 1).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        MovieDetailActivity detail = activity;
        // The loading state is cleared before the response is checked, so every branch below
        // leaves it off.
        detail.setLoading(false);
        Log.d("MOVIE_DETAIL", "Response code: " + response.code());

        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();
            if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                detail.movie = (Movie) apiResponse.getData();
                Log.d("MOVIE_DETAIL", "Movie loaded: " + detail.movie.getTitle());
                Log.d("MOVIE_DETAIL", "File path: " + detail.movie.getFilePath());

                if (detail.movie != null) {
                    Log.d("MOVIE_DEBUG", "=== DISPLAY MOVIE ===");
                    Log.d("MOVIE_DEBUG", "Movie ID: " + detail.movie.getId());
                    Log.d("MOVIE_DEBUG", "File Path: " + detail.movie.getFilePath());
                    Log.d("MOVIE_DEBUG", "Title: " + detail.movie.getTitle());

                    detail.titleView.setText(detail.movie.getTitle());
                    detail.overviewView.setText(detail.movie.getOverview());
                    // The rating is formatted in the default locale: 6.78 shows as 6.8/10, or
                    // 6,8/10 under a comma-decimal locale.
                    detail.ratingView.setText(String.format("%.1f/10", detail.movie.getVoteAverage()));

                    // The first four characters become the year, so 2019-05-01 gives 2019. Null or
                    // shorter dates clear the field.
                    if (detail.movie.getReleaseDate() != null && detail.movie.getReleaseDate().length() >= 4) {
                        detail.yearView.setText(detail.movie.getReleaseDate().substring(0, 4));
                    } else {
                        detail.yearView.setText("");
                    }

                    if (detail.movie.getRuntime() > 0) {
                        // Minutes are split into hours and zero-padded minutes: 135 gives 2h 15min
                        // and 65 gives 1h 05min. Zero or negative runtimes clear the text.
                        int hours = detail.movie.getRuntime() / 60;
                        int mins = detail.movie.getRuntime() % 60;
                        detail.durationView.setText(String.format("%dh %02dmin", new Object[]{Integer.valueOf(hours), Integer.valueOf(mins)}));
                    } else {
                        detail.durationView.setText("");
                    }

                    // genreView carries the director line and is hidden when no director is given.
                    if (detail.movie.getDirector() == null || detail.movie.getDirector().isEmpty()) {
                        detail.genreView.setVisibility(View.GONE);
                    } else {
                        detail.genreView.setText("Réalisé par " + detail.movie.getDirector());
                        detail.genreView.setVisibility(View.VISIBLE);
                    }

                    Log.d("CAST_DEBUG", "Cast size: " + (detail.movie.getCast() != null ? Integer.valueOf(detail.movie.getCast().size()) : "null"));
                    if (detail.movie.getCast() != null && detail.movie.getCast().size() > 0) {
                        Log.d("CAST_DEBUG", "First cast: " + ((Cast) detail.movie.getCast().get(0)).getName());
                    }

                    if (detail.movie.getCast() != null && !detail.movie.getCast().isEmpty()) {
                        List<Cast> castList = detail.movie.getCast();

                        if (detail.infoView != null) detail.infoView.setVisibility(View.VISIBLE);

                        if (detail.relatedList != null) {
                            detail.relatedList.setVisibility(View.VISIBLE);
                            // Orientation 0 is horizontal. The adapter gets a subList view of at
                            // most ten entries, so a cast of 14 shows the first 10 and a cast of 3
                            // shows all 3.
                            detail.relatedList.setLayoutManager(new LinearLayoutManager(detail, 0, false));
                            MixedListAdapter adapter = new MixedListAdapter(castList.subList(0, Math.min(10, castList.size())), new ActionHandler(detail, 21), 0);
                            detail.relatedList.setAdapter(adapter);
                        }
                    } else {
                        if (detail.infoView != null) detail.infoView.setVisibility(View.GONE);
                        if (detail.relatedList != null) detail.relatedList.setVisibility(View.GONE);
                    }

                    // All image loading is skipped when the activity is closing, because the
                    // response can arrive after the user has left the screen.
                    if (detail.isFinishing() || detail.isDestroyed()) {
                        Log.w("MOVIE_DETAIL", "Activity is finishing/destroyed, skipping image load");
                    } else {
                        String backdrop = detail.movie.getBackdropPath();
                        if (backdrop != null && !backdrop.isEmpty()) {
                            if (!backdrop.startsWith("http")) {
                                backdrop = "https://image.tmdb.org/t/p/w1280".concat(backdrop);
                            }
                            // The lifecycle is checked again just before each Glide load.
                            if (!detail.isFinishing() && !detail.isDestroyed()) {
                                // The placeholder shows while loading and also stands in if the
                                // image fails.
                                com.bumptech.glide.Glide.with(detail).load(backdrop).placeholder(R.drawable.placeholder_movie).error(R.drawable.placeholder_movie).into(detail.backdropView);
                            }
                        }

                        String poster = detail.movie.getPosterPath();
                        if (poster != null && !poster.isEmpty()) {
                            if (!poster.startsWith("http")) {
                                poster = "https://image.tmdb.org/t/p/w500".concat(poster);
                            }
                            if (!detail.isFinishing() && !detail.isDestroyed()) {
                                com.bumptech.glide.Glide.with(detail).load(poster).placeholder(R.drawable.placeholder_movie).error(R.drawable.placeholder_movie).into(detail.posterView);
                            }
                        }
                    }
                    // The favorite flag from the detail payload sets up the button.
                    // MovieStatusCallback mode 0 can later set it to true from the favorites list.
                    detail.isFavorite = detail.movie.isFavorite();
                    detail.updateFavoriteButton();

                    if (detail.closePlayerButton != null) {
                        // The close button for the preview player is visible only when the movie
                        // has a non-empty preview URL.
                        if (detail.movie.getPreviewUrl() == null || detail.movie.getPreviewUrl().isEmpty()) {
                            detail.closePlayerButton.setVisibility(View.GONE);
                        } else {
                            detail.closePlayerButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Reached when the API rejects the request or returns no data. The server's
                // message is shown, or "Erreur inconnue" when no error object is present.
                String errorMsg = apiResponse.getError() != null ? apiResponse.getError().getMessage() : "Erreur inconnue";
                Log.e("MOVIE_DETAIL", "API error: " + errorMsg);
                Toast.makeText(detail, "Erreur: " + errorMsg, 1).show();
            }
        } else {
            Log.e("MOVIE_DETAIL", "HTTP error: " + response.code());
            try {
                // errorBody().string() reads the body stream and can throw IOException. The catch
                // only logs that failure before the toast.
                Log.e("MOVIE_DETAIL", "Error body: " + (response.errorBody() != null ? response.errorBody().string() : "No error body"));
            } catch (Exception e) {
                Log.e("MOVIE_DETAIL", "Error reading error body", e);
            }
            Toast.makeText(detail, "Erreur serveur: " + response.code(), 1).show();
        }
    }
}
