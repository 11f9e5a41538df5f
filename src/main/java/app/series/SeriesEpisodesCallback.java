/*
 * Handles the answer to one season's episode request for SeriesDetailActivity. Loading is turned
 * off first on both paths. When the envelope succeeds and carries data, the episodes are stored in
 * episodesCache under the season and become the adapter's list. Any other answer, or a network
 * error, shows a toast and leaves the list as it was.
 */
package app.series;

import android.widget.Toast;

import com.lansalia.streaming.activities.SeriesDetailActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Episode;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives one season's episodes: caches them under the season number and shows them in the
 * episode list. The loading bar is hidden whatever the outcome.
 */
public final class SeriesEpisodesCallback implements Callback<ApiResponse<List<Episode>>> {
    public final SeriesDetailActivity activity;
    public final int season;

    public SeriesEpisodesCallback(SeriesDetailActivity activity, int season) {
        this.activity = activity;
        this.season = season;
    }

    @Override
    public void onResponse(Call<ApiResponse<List<Episode>>> call, Response<ApiResponse<List<Episode>>> response) {
        SeriesDetailActivity activity = this.activity;
        activity.setLoading(false);
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()
                && response.body().getData() != null) {
            List<Episode> episodes = response.body().getData();
            // put replaces any earlier list cached for this same season.
            activity.episodesCache.put(season, episodes);
            // The adapter gets the same list object as the cache. notifyDataSetChanged redraws
            // every row because no finer change is known.
            activity.episodeAdapter.episodes = episodes;
            activity.episodeAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, "Erreur de chargement des épisodes", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<List<Episode>>> call, Throwable t) {
        activity.setLoading(false);
        Toast.makeText(activity, "Erreur réseau: " + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
