/*
 * Read-only Gson model of a series that maps the snake_case JSON keys to camel-case fields.
 * numberOfSeasons and voteAverage are boxed types, so an absent value stays null instead of 0. The
 * poster arrives both as a path and as a full posterUrl, and each is null when the answer lacks
 * it.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Modèle pour une série (liste et détail).
 */
public class Series {
    private int id;
    private String name;
    private String overview;
    @SerializedName("first_air_date")
    private String firstAirDate;

    @SerializedName("number_of_seasons")
    private Integer numberOfSeasons;

    @SerializedName("vote_average")
    private Float voteAverage;

    @SerializedName("backdrop_path")
    private String backdropPath;

    @SerializedName("poster_path")
    private String posterPath;

    @SerializedName("poster_url")
    private String posterUrl;


    public int getId() { return id; }
    public String getName() { return name; }
    public String getOverview() { return overview; }
    public String getFirstAirDate() { return firstAirDate; }
    public Integer getNumberOfSeasons() { return numberOfSeasons; }
    public Float getVoteAverage() { return voteAverage; }
    public String getBackdropPath() { return backdropPath; }
    public String getPosterPath() { return posterPath; }
    public String getPosterUrl() { return posterUrl; }
}
