/*
 * Episode record that Gson reads by mapping snake_case JSON keys to fields, with getters and
 * setters. It also derives two values: a season-and-episode label and a full image URL for the
 * still frame. Optional numbers such as runtime, vote average and file duration are boxed, so
 * absent JSON values stay null, while the id, season, episode and series numbers default to 0.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

public class Episode {
    private int id;
    private String name;
    private Integer runtime;

    @SerializedName("air_date")
    private String airDate;

    private String overview;

    @SerializedName("episode_number")
    private int episodeNumber;

    @SerializedName("season_number")
    private int seasonNumber;

    @SerializedName("still_path")
    private String stillPath;

    @SerializedName("vote_average")
    private Float voteAverage;

    @SerializedName("file_path")
    private String filePath;

    @SerializedName("file_duration")
    private Integer fileDuration;

    @SerializedName("series_id")
    private int seriesId;

    // Gettery
    public int getId() { return id; }
    public String getName() { return name; }
    public Integer getRuntime() { return runtime; }
    public String getAirDate() { return airDate; }
    public String getOverview() { return overview; }
    public int getEpisodeNumber() { return episodeNumber; }
    public int getSeasonNumber() { return seasonNumber; }
    public String getStillPath() { return stillPath; }
    public Float getVoteAverage() { return voteAverage; }
    public String getFilePath() { return filePath; }
    public Integer getFileDuration() { return fileDuration; }
    public int getSeriesId() { return seriesId; }

    /**
     * Season and episode are padded to at least two digits. Season 1, episode 5 and name "Pilot"
     * give "S01E05 - Pilot"; episode 105 prints in full as "E105". A null name prints as "null".
     */
    public String getFormattedTitle() {
        return String.format("S%02dE%02d - %s",
                seasonNumber, episodeNumber, name);
    }

    /**
     * Returns null for a missing or empty path. A path that already starts with "http", which also
     * covers https, is returned unchanged. Any other path gets the TMDB image base with the w780
     * size put in front, so "/abc.jpg" becomes that base followed by "/abc.jpg".
     */
    public String getStillUrl() {
        if (stillPath == null || stillPath.isEmpty()) {
            return null;
        }
        if (stillPath.startsWith("http")) {
            return stillPath;
        }
        return "https://image.tmdb.org/t/p/w780" + stillPath;
    }

    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setRuntime(Integer runtime) { this.runtime = runtime; }
    public void setAirDate(String airDate) { this.airDate = airDate; }
    public void setOverview(String overview) { this.overview = overview; }
    public void setEpisodeNumber(int episodeNumber) { this.episodeNumber = episodeNumber; }
    public void setSeasonNumber(int seasonNumber) { this.seasonNumber = seasonNumber; }
    public void setStillPath(String stillPath) { this.stillPath = stillPath; }
    public void setVoteAverage(Float voteAverage) { this.voteAverage = voteAverage; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setFileDuration(Integer fileDuration) { this.fileDuration = fileDuration; }
    public void setSeriesId(int seriesId) { this.seriesId = seriesId; }
}
