/*
 * Gson fills these snake_case fields by their Java names, which match the JSON keys. With no
 * setters or constructor, the values come from deserialization, and the getters expose them under
 * camelCase names.
 */
package com.lansalia.streaming.models;

public class UserStats {
    private int movies_watched;
    private int watch_time_minutes;
    private int clips_played;
    private String favorite_genre;
    private String longest_movie;

    public int getMoviesWatched() { return movies_watched; }
    public int getWatchTimeMinutes() { return watch_time_minutes; }
    public int getClipsPlayed() { return clips_played; }
    public String getFavoriteGenre() { return favorite_genre; }
    public String getLongestMovie() { return longest_movie; }
}
