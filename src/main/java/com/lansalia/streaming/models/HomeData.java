/*
 * Home content made of three flat movie lists plus genre sections, each pairing one genre name
 * with its movies, read from the popular, recent, random and by_genre keys. Each setter logs the
 * size of the incoming list, or "null", under HOMEDATA_DEBUG before storing it. Gson fills fields
 * directly, so these logs appear only when code calls the setters itself.
 */
package com.lansalia.streaming.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {
    // Flat lists
    @SerializedName("popular")
    private List<Movie> popular;

    @SerializedName("recent")
    private List<Movie> recent;

    @SerializedName("random")
    private List<Movie> random;

    // Listy podzielone na gatunki
    @SerializedName("by_genre")
    private List<GenreSection> by_genre;

    // Nested class dla gatunków
    public static class GenreSection {
        /**
         * Either value of a section is null when its key is missing from that JSON object.
         */
        @SerializedName("genre")
        private String genre;

        @SerializedName("movies")
        private List<Movie> movies;

        // Gettery
        public String getGenre() { return genre; }
        public List<Movie> getMovies() { return movies; }

        // Settery
        public void setGenre(String genre) { this.genre = genre; }
        public void setMovies(List<Movie> movies) { this.movies = movies; }
    }

    // Gettery
    public List<Movie> getPopular() { return popular; }
    public List<Movie> getRecent() { return recent; }
    public List<Movie> getRandom() { return random; }
    /**
     * The getter is named getByGenre while the field keeps the JSON-style name by_genre; the
     * SerializedName annotation fixes the key either way.
     */
    public List<GenreSection> getByGenre() { return by_genre; }

    // Settery
    public void setPopular(List<Movie> popular) {
        // Logs the list size, or "null" when no list was passed, so an empty list shows as 0 and
        // can be told apart from a missing one.
        Log.d("HOMEDATA_DEBUG", "setPopular called with " + (popular != null ? popular.size() : "null") + " items");
        this.popular = popular;
    }
    public void setRecent(List<Movie> recent) {
        Log.d("HOMEDATA_DEBUG", "setRecent called with " + (recent != null ? recent.size() : "null") + " items");
        this.recent = recent;
    }
    public void setRandom(List<Movie> random) {
        Log.d("HOMEDATA_DEBUG", "setRandom called with " + (random != null ? random.size() : "null") + " items");
        this.random = random;
    }
    public void setByGenre(List<GenreSection> by_genre) {
        Log.d("HOMEDATA_DEBUG", "setByGenre called with " + (by_genre != null ? by_genre.size() : "null") + " sections");
        this.by_genre = by_genre;
    }
}
