/*
 * Read-only Gson model of an album: cover_url maps to coverUrl, and year is an Integer, so a
 * missing year reads as null rather than 0.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Album d'un artiste avec ses pistes.
 */
public class Album {
    private String title;
    private Integer year;
    @SerializedName("cover_url")
    private String coverUrl;

    private List<Track> tracks;

    public String getTitle() { return title; }
    public Integer getYear() { return year; }
    public String getCoverUrl() { return coverUrl; }
    public List<Track> getTracks() { return tracks; }
}
