/*
 * Movie click handler for the search screen, with two behaviors chosen by mode. Mode 0 opens the
 * in-app detail screen keyed by the movie's own id. Any other mode opens the movie's TMDB web page
 * through an ACTION_VIEW intent.
 */
package app.callbacks;

public final class SearchMovieClickListener implements app.ui.adapters.MovieClickListener {
    public final int mode;
    public final com.lansalia.streaming.activities.SearchActivity searchActivity;
    public SearchMovieClickListener(com.lansalia.streaming.activities.SearchActivity searchActivity, int mode) {
        this.mode = mode;
        this.searchActivity = searchActivity;
    }

    @Override
    public final void onMovieClick(com.lansalia.streaming.models.Movie m) {
        int currentMode = this.mode;
        android.content.Context sa = this.searchActivity;
        
        switch (currentMode) {
    case 0:
        {
            android.content.Intent intent = new android.content.Intent(sa, com.lansalia.streaming.activities.MovieDetailActivity.class);
            intent.putExtra("movie_id", m.getId());
            sa.startActivity(intent);
        }
        break;
    default:
        {
            // The page path uses the TMDB id, not the local id; for example, a TMDB id of 550 is
            // appended as 550 to the movie path.
            String tmdbUrl = "https://www.themoviedb.org/movie/" + m.getTmdbId();
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse(tmdbUrl));
            sa.startActivity(intent);
        }
        break;
}
    }
}
