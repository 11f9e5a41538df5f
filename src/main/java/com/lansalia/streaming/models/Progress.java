/*
 * Gson model of the viewing progress of one movie, keyed by movie_id, with current time, duration,
 * percentage and a last-watched value.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Modèle pour la progression de visionnage
 */
public class Progress {

    @SerializedName("movie_id")
    private int movieId;

    @SerializedName("current_time")
    private int currentTime;

    @SerializedName("duration")
    private int duration;

    /**
     * Kept as received; nothing here derives it from currentTime and duration, so the three values
     * can disagree.
     */
    @SerializedName("progress_percent")
    private float progressPercent;

    /**
     * last_watched stays a raw string here, while Movie holds lastWatched as a long.
     */
    @SerializedName("last_watched")
    private String lastWatched;

    // Getters et setters
    public int getMovieId() { return movieId; }
    public void setMovieId(int movieId) { this.movieId = movieId; }

    public int getCurrentTime() { return currentTime; }
    public void setCurrentTime(int currentTime) { this.currentTime = currentTime; }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    public float getProgressPercent() { return progressPercent; }
    public void setProgressPercent(float progressPercent) { this.progressPercent = progressPercent; }

    public String getLastWatched() { return lastWatched; }
    public void setLastWatched(String lastWatched) { this.lastWatched = lastWatched; }
}
