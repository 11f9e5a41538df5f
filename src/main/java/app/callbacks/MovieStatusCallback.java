/*
 * Processes three Retrofit responses for the movie detail screen, chosen by mode: 0 the favorites
 * list, 1 saved playback progress, and any other value the result of adding or removing a
 * favorite. Each handler writes back to shared fields on the activity (isFavorite, progress,
 * resumePosition) and refreshes the related UI. Failures are silent for the favorites list, logged
 * for progress, and shown as a toast for the toggle.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Progress;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieStatusCallback implements Callback {
    private final int mode;
    private final MovieDetailActivity activity;

    public MovieStatusCallback(MovieDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void onFavoritesFailure(Call call, Throwable throwable) { }

    private final void onProgressFailure(Call call, Throwable throwable) {
        Log.d("MOVIE_DETAIL", "Could not load progress: " + throwable.getMessage());
    }

    private final void onToggleFailure(Call call, Throwable throwable) {
        Toast.makeText(activity, "Erreur", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only ever sets isFavorite to true, at the first movie whose id equals movieId. A missing
     * match, null data or a failed request leaves the flag as it was. Only the HTTP status and the
     * presence of the list are checked, not the body's success flag.
     */
    private final void onFavoritesResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();
            List list = (List) apiResponse.getData();
            if (list != null) {
                for (Object element : list) {
                    Movie movie = (Movie) element;
                    if (movie.getId() == activity.movieId) {
                        MovieDetailActivity movieDetailActivity = activity;
                        movieDetailActivity.isFavorite = true;
                        movieDetailActivity.updateFavoriteButton();
                        return;
                    }
                }
            }
        }
    }

    private final void onProgressResponse(Call call, Response response) {
        MovieDetailActivity detail = activity;
        Log.d("MOVIE_DETAIL", "getProgress response: " + response.code());

        if (response.isSuccessful() && response.body() != null) {
            try {
                ApiResponse apiResponse = (ApiResponse) response.body();
                if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                    detail.progress = (Progress) apiResponse.getData();
                    Log.d("MOVIE_DETAIL", "Progress loaded - CurrentTime: " + detail.progress.getCurrentTime() + ", Percent: " + detail.progress.getProgressPercent());
                    // A resume position is kept only if playback had started and was under 98%
                    // done. For example, 120 s at 40% sets resumePosition to 120, while 5400 s at
                    // 99% leaves it unchanged.
                    if (detail.progress.getCurrentTime() > 0 && detail.progress.getProgressPercent() < 98.0f) {
                        detail.resumePosition = detail.progress.getCurrentTime();
                        Log.d("MOVIE_DETAIL", "Resume position set to: " + detail.resumePosition + "s");
                    }
                    // The progress UI refreshes whenever valid data arrived, including when no
                    // resume position was set.
                    MovieDetailActivity.updateProgressUi(detail);
                    return;
                }
                return;
            } catch (Exception e) {
                Log.d("MOVIE_DETAIL", "No valid progress data: " + e.getMessage());
                return;
            }
        }
    }

    private final void onToggleResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // The local flag flips only after a 2xx response, and the toast reads the new value,
            // so a successful add reports "Ajouté aux favoris". Non-2xx responses change nothing
            // and show no message.
            activity.isFavorite = !activity.isFavorite;
            activity.updateFavoriteButton();
            MovieDetailActivity movieDetailActivity = activity;
            Toast.makeText(movieDetailActivity, movieDetailActivity.isFavorite ? "Ajouté aux favoris" : "Retiré des favoris", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        switch (this.mode) {
            case 0:
                onFavoritesFailure(call, throwable);
                return;
            case 1:
                onProgressFailure(call, throwable);
                return;
            default:
                onToggleFailure(call, throwable);
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                onFavoritesResponse(call, response);
                return;
            case 1:
                onProgressResponse(call, response);
                return;
            default:
                onToggleResponse(call, response);
                return;
        }
    }
}
