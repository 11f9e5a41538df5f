/*
 * Fills an actor-movies screen from the asynchronous Retrofit result. Either callback first clears
 * the activity's loading state. A usable response gets one MovieAdapter per list, each with its
 * own ActorMovieClickListener, and its counts written to labels; anything else shows a short
 * toast.
 */
package handlers;

import android.widget.Toast;

import com.lansalia.streaming.activities.ActorMoviesActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.ActorMoviesData;
import com.lansalia.streaming.models.Movie;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ActorMovieClickListener;
import app.ui.adapters.MovieAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the actor's movies request. Kind 29, the only one created: the owned movies go to the
 * first list (a click opens the detail) and the others to the second (a click opens the TMDB
 * page), with their counts above them.
 */
public final class ActorMoviesCallback implements Callback<ApiResponse<ActorMoviesData>> {
    public final ActorMoviesActivity activity;
    public final int kind;

    public ActorMoviesCallback(ActorMoviesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<ApiResponse<ActorMoviesData>> call, Response<ApiResponse<ActorMoviesData>> response) {
        // Cleared before the outcome is checked, so the indicator stops on success and on error
        // alike.
        activity.setLoading(false);
        // Needs all four: HTTP 2xx, a non-null body, the API's own success flag and non-null data;
        // any failing check falls to the toast.
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()
                && response.body().getData() != null) {
            ActorMoviesData data = response.body().getData();
            // Null lists become empty lists so the adapters never receive null.
            List<Movie> owned = data.getOwnedMovies() != null ? data.getOwnedMovies() : new ArrayList<>();
            List<Movie> notOwned = data.getNotOwnedMovies() != null ? data.getNotOwnedMovies() : new ArrayList<>();
            // Counts come from the server's count fields, not from the list sizes, so the two can
            // differ.
            activity.ownedCountView.setText(String.valueOf(data.getOwnedCount()));
            activity.notOwnedCountView.setText(String.valueOf(data.getNotOwnedCount()));
            // The second listener argument, 0 here and 1 below, is what separates the two lists'
            // click behaviour.
            activity.ownedMoviesList.setAdapter(new MovieAdapter(owned, new ActorMovieClickListener(activity, 0), null));
            activity.notOwnedMoviesList.setAdapter(new MovieAdapter(notOwned, new ActorMovieClickListener(activity, 1), null));
        } else {
            Toast.makeText(activity, "Erreur de chargement des films", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<ActorMoviesData>> call, Throwable t) {
        activity.setLoading(false);
        // A null exception message is concatenated as the text "null".
        Toast.makeText(activity, "Erreur réseau: " + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
