/*
 * Read-only Gson model of a playlist, mapping clip_count and thumbnail_url to camel-case fields.
 * clipCount is a primitive int, so a missing count reads as 0.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Playlist de clips de l'utilisateur.
 */
public class Playlist {
    private int id;
    private String name;
    @SerializedName("clip_count")
    private int clipCount;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;


    public int getId() { return id; }
    public String getName() { return name; }
    public int getClipCount() { return clipCount; }
    public String getThumbnailUrl() { return thumbnailUrl; }
}
