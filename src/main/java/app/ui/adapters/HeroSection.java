/*
 * Home section holding the one movie shown in the hero banner.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Movie;

public final class HeroSection extends Section {
    public Movie movie;

    public HeroSection(String str) {
        super(str);
    }
}
