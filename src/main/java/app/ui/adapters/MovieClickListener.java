/*
 * Single callback that receives the Movie chosen from a movie row.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Movie;

public interface MovieClickListener {

    void onMovieClick(
            Movie movie
    );
}
