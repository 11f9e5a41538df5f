/*
 * A Section carrying a list of movies, assigned after construction.
 */
package app.ui.adapters;

import java.util.ArrayList;

public final class MovieSection extends Section {
    public ArrayList movies;

    public MovieSection(String title) {
        super(title);
    }
}
