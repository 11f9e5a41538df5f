/*
 * Retrofit callback for the "continue watching" screen with two modes: the reply to clearing the
 * list and the reply that loads it. Loading hides the progress bar and pairs each returned Movie
 * with a fresh Progress in a MovieProgress. It then either shows the grid or falls back to the
 * activity's empty state. Clearing empties the local items only after a 2xx reply.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.ui.adapters.MovieProgress;

import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Progress;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RecentCallback implements Callback {

    // 0 handles clearing the list, any other value loading it.
    public final int mode;
    public final RecentActivity activity;

    public RecentCallback(RecentActivity recentActivity, int i) {
        this.mode = i;
        this.activity = recentActivity;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // A failed clear only shows a toast and keeps the list. A failed load hides the progress
        // bar and shows the empty state.
        switch (this.mode) {
            case 0:
                Toast.makeText(this.activity, "Erreur de connexion", 0).show();
                return;
            default:
                RecentActivity recentActivity = this.activity;
                recentActivity.progressBar.setVisibility(View.GONE);
                RecentActivity.showEmptyState(recentActivity);
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        RecentActivity recentActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Clear success is judged by the HTTP status alone; the body is not read.
                if (response.isSuccessful()) {
                    // items is emptied in place and the adapter notified before the empty state
                    // and the toast are shown.
                    recentActivity.items.clear();
                    recentActivity.adapter.notifyDataSetChanged();
                    RecentActivity.showEmptyState(recentActivity);
                    Toast.makeText(recentActivity, "✅ Liste vidée", 0).show();
                    return;
                }
                Toast.makeText(recentActivity, "Erreur lors de la suppression", 0).show();
                return;
            default:
                recentActivity.progressBar.setVisibility(View.GONE);
                boolean isSuccessful = response.isSuccessful();
                if (isSuccessful && response.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body();
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        recentActivity.items.clear();
                        // getData is cast to a list of Movie, and each entry's progress values are
                        // copied into a new Progress.
                        List<Movie> list = (List) apiResponse.getData();
                        for (Movie movie : list) {
                            Progress progress2 = new Progress();
                            progress2.setMovieId(movie.getId());
                            progress2.setProgressPercent(movie.getProgressPercent());
                            // The resume point is position when it is above 0, else currentTime.
                            // Position 0 with currentTime 120 gives 120; position 300 gives 300.
                            progress2.setCurrentTime(movie.getPosition() > 0 ? movie.getPosition() : movie.getCurrentTime());
                            progress2.setDuration(movie.getDuration());
                            recentActivity.items.add(new MovieProgress(movie, progress2));
                        }
                        recentActivity.adapter.notifyDataSetChanged();
                        // An empty list still clears the old items and notifies the adapter before
                        // the empty state is shown.
                        if (list.isEmpty()) {
                            RecentActivity.showEmptyState(recentActivity);
                            return;
                        }
                        // Only a non-empty result hides emptyText and shows recyclerView; every
                        // other outcome ends in showEmptyState.
                        recentActivity.emptyText.setVisibility(View.GONE);
                        recentActivity.recyclerView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A 2xx reply whose body reports failure or carries no data is treated as an
                    // empty list, not as an error.
                    RecentActivity.showEmptyState(recentActivity);
                    return;
                }
                // A non-2xx status or a null body also ends in the empty state, with no error
                // message.
                RecentActivity.showEmptyState(recentActivity);
                return;
        }
    }
}
