/*
 * Holds one actor's movies split into owned and not-owned lists, with a count for each, read by
 * Gson through the snake_case keys in the SerializedName annotations. It only has getters, so the
 * values are set when the object is read from JSON.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActorMoviesData {
    @SerializedName("actor_id")
    private int actorId;

    @SerializedName("actor_name")
    private String actorName;

    /**
     * Both counts are read from their own JSON keys, not computed from the lists, so nothing here
     * keeps them equal to the list sizes.
     */
    @SerializedName("owned_count")
    private int ownedCount;

    @SerializedName("not_owned_count")
    private int notOwnedCount;

    @SerializedName("owned_movies")
    private List<Movie> ownedMovies;

    @SerializedName("not_owned_movies")
    private List<Movie> notOwnedMovies;

    // Getters
    public int getActorId() { return actorId; }
    public String getActorName() { return actorName; }
    public int getOwnedCount() { return ownedCount; }
    public int getNotOwnedCount() { return notOwnedCount; }
    public List<Movie> getOwnedMovies() { return ownedMovies; }
    public List<Movie> getNotOwnedMovies() { return notOwnedMovies; }
}
