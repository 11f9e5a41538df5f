package app.dispatch;

import android.content.Intent;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansalia.streaming.activities.ActorMoviesActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.activities.PlaylistDetailActivity;
import com.lansalia.streaming.activities.ThematicMoviesActivity;
import com.lansalia.streaming.models.Cast;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.RandomCategory;
import com.lansalia.streaming.player.PlayerActivity;

import app.browse.FoldersFragment;
import app.ui.adapters.BackgroundTask;
import app.ui.adapters.CastListener;
import app.ui.adapters.HeaderRowViewHolder;
import app.ui.adapters.ItemSelectionListener;
import app.ui.adapters.MovieClickListener;
import app.ui.adapters.MovieProgress;
import app.ui.adapters.MovieRowViewHolder;
import app.ui.adapters.RandomCategoryListener;

/**
 * Listener shared by many screens: kind picks the action and target is the object that action
 * casts. Kinds 23, 27 and 28 only carry their target, which ActionClickListener reads.
 */
public final class ActionHandler implements CastListener, SwipeRefreshLayout.OnRefreshListener,
        MovieClickListener, ItemSelectionListener, RandomCategoryListener {
    public final int kind;
    public final Object target;

    /**
     * Each interface method checks kind and returns on any other value, so an instance reacts only
     * through the method that matches its kind.
     */
    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 21: a cast member of the movie detail opens the actor's movies.
     */
    @Override
    public void onCastClick(Cast cast) {
        if (kind == 21) {
            MovieDetailActivity activity = (MovieDetailActivity) target;
            Intent intent = new Intent(activity, ActorMoviesActivity.class);
            intent.putExtra("actor_name", cast.getName());
            intent.putExtra("actor_id", cast.getId());
            activity.startActivity(intent);
        }
    }

    /**
     * Kind 22: pull to refresh reloads the playlist.
     */
    @Override
    public void onRefresh() {
        // Other kinds ignore the refresh gesture.
        if (kind == 22) {
            ((PlaylistDetailActivity) target).loadClips();
        }
    }

    /**
     * Kind 24 (thematic grid) and 26 (home movie rows): a movie opens its detail screen.
     */
    @Override
    public void onMovieClick(Movie movie) {
        android.app.Activity activity;
        switch (kind) {
            case 24:
                activity = (ThematicMoviesActivity) target;
                break;
            case 26:
                // Kind 26 reaches its activity through the row holder's adapter rather than
                // holding it directly.
                activity = ((MovieRowViewHolder) target).adapter.activity;
                break;
            default:
                return;
        }
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("movie_id", movie.getId());
        activity.startActivity(intent);
    }

    /**
     * Kind 25: a "continue watching" card on the home screen resumes playback at the saved
     * position, as the recent list does.
     */
    @Override
    public void onItemSelected(MovieProgress movieProgress) {
        if (kind != 25) {
            return;
        }
        MainActivity activity = ((HeaderRowViewHolder) target).owner.activity;
        Intent intent = new Intent(activity, PlayerActivity.class);
        Movie movie = movieProgress.movie;
        // Only media type "episode" takes the series branch; any other value, including null, is
        // played as a movie.
        if ("episode".equals(movie.getMediaType())) {
            // The episode id is sent as both episode_id and movie_id.
            intent.putExtra("episode_id", movie.getId());
            intent.putExtra("movie_id", movie.getId());
            // Null series, season or episode numbers are sent as 0. For example, a null season
            // gives season_number 0.
            intent.putExtra("series_id", movie.getSeriesId() != null ? movie.getSeriesId().intValue() : 0);
            intent.putExtra("season_number", movie.getSeasonNumber() != null ? movie.getSeasonNumber().intValue() : 0);
            intent.putExtra("episode_number", movie.getEpisodeNumber() != null ? movie.getEpisodeNumber().intValue() : 0);
            intent.putExtra("is_series", true);
            intent.putExtra("media_type", "episode");
        } else {
            intent.putExtra("movie_id", movie.getId());
            intent.putExtra("media_type", "movie");
        }
        intent.putExtra("title", movie.getTitle());
        intent.putExtra("file_path", movie.getFilePath());
        // Playback resumes at the saved position from the progress record.
        intent.putExtra("resume_position", movieProgress.progress.getCurrentTime());
        activity.startActivity(intent);
    }

    /**
     * Kind 29: a folder of the random screen asks the server for a random movie of that folder.
     */
    @Override
    public void onCategoryClick(RandomCategory randomCategory) {
        if (kind != 29) {
            return;
        }
        FoldersFragment fragment = (FoldersFragment) target;
        String name = randomCategory.getName();
        // The toast needs an attached activity. The request still starts when there is none.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "Recherche d'un film dans " + name + "...", Toast.LENGTH_SHORT).show();
        }
        // Task 3 runs the folder request off the main thread.
        new Thread(new BackgroundTask(3, fragment, name)).start();
    }
}
