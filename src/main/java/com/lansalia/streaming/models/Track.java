/*
 * Read-only Gson model of one album track. track_number maps to trackNumber, and both int fields
 * read as 0 when absent.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Piste d'un album.
 */
public class Track {
    @SerializedName("track_number")
    private int trackNumber;

    private String title;
    private int duration;

    public int getTrackNumber() { return trackNumber; }
    public String getTitle() { return title; }
    public int getDuration() { return duration; }
}
