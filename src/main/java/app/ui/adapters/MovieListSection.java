/*
 * Home section pairing a title with a movie list; BannerAdapter shows it as a horizontal
 * MovieAdapter row.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Movie;

import java.util.List;

public final class MovieListSection extends Section {
    public final List<Movie> movies;

    public MovieListSection(String str, List<Movie> list) {
        super(str);
        this.movies = list;
    }
}
