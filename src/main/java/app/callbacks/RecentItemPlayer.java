/*
 * Plays an item tapped in the "continue watching" grid by launching PlayerActivity with the item's
 * ids and saved resume position. RecentActionListener also reaches the activity through this
 * listener's activity field to report selection counts.
 */
package app.callbacks;

import android.content.Intent;

import app.ui.adapters.ItemSelectionListener;
import app.ui.adapters.MovieProgress;

import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

public final class RecentItemPlayer implements ItemSelectionListener {
    public final RecentActivity activity;

    public RecentItemPlayer(RecentActivity recentActivity) {
        this.activity = recentActivity;
    }

    @Override
    public void onItemSelected(MovieProgress movieProgress) {
        RecentActivity recentActivity = activity;
        Intent intent = new Intent(recentActivity, PlayerActivity.class);
        Movie movie = movieProgress.movie;
        // Episodes send the same id under both "episode_id" and "movie_id", plus the series,
        // season and episode numbers (a null becomes 0) and is_series true. Any other media type
        // sends only movie_id.
        if ("episode".equals(movie.getMediaType())) {
            intent.putExtra("episode_id", movie.getId());
            intent.putExtra("movie_id", movie.getId());
            intent.putExtra("series_id", movie.getSeriesId() != null ? movie.getSeriesId().intValue() : 0);
            intent.putExtra("season_number", movie.getSeasonNumber() != null ? movie.getSeasonNumber().intValue() : 0);
            intent.putExtra("episode_number", movie.getEpisodeNumber() != null ? movie.getEpisodeNumber().intValue() : 0);
            intent.putExtra("is_series", true);
        } else {
            intent.putExtra("movie_id", movie.getId());
        }
        intent.putExtra("title", movie.getTitle());
        // The resume point comes from the item's Progress, not from the Movie.
        intent.putExtra("resume_position", movieProgress.progress.getCurrentTime());
        recentActivity.startActivity(intent);
    }
}
