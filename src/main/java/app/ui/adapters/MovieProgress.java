/*
 * Pairs a Movie with a Progress in two final fields that are set once, at construction.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Progress;

public final class MovieProgress {
    public final Movie movie;
    public final Progress progress;

    public MovieProgress(Movie movie, Progress progress) {
        this.movie = movie;
        this.progress = progress;
    }
}
