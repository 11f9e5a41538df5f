/*
 * Turns a tap on a movie in an actor's movie list into navigation. The mode fixed at construction
 * picks either the app's own detail screen or the movie's page on the TMDB site. Both paths start
 * an activity from the stored ActorMoviesActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import app.ui.adapters.MovieClickListener;

import com.lansalia.streaming.activities.ActorMoviesActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.models.Movie;

public final class ActorMovieClickListener implements MovieClickListener {

    // 0 opens the movie details, any other value the movie's TMDB page.
    public final int mode;
    public final ActorMoviesActivity activity;

    /**
     * The activity is kept for the listener's whole lifetime. It is both the intent context and
     * the launcher.
     */
    public ActorMovieClickListener(ActorMoviesActivity actorMoviesActivity, int i) {
        this.mode = i;
        this.activity = actorMoviesActivity;
    }

    @Override
    public final void onMovieClick(Movie movie) {
        ActorMoviesActivity actorMoviesActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The detail screen receives only the internal id, under "movie_id"; the TMDB id
                // is used only by the web path.
                Intent intent = new Intent(actorMoviesActivity, MovieDetailActivity.class);
                intent.putExtra("movie_id", movie.getId());
                actorMoviesActivity.startActivity(intent);
                return;
            default:
                // The system resolves this VIEW intent with an https URI. The URI is built from
                // getTmdbId, not from the internal id.
                actorMoviesActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.themoviedb.org/movie/" + movie.getTmdbId())));
                return;
        }
    }
}
