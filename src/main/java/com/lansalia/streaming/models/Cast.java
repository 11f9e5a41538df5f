/*
 * Read-only Gson model of one cast member: id, name, character played and the photo URL from the
 * profile_url key. A missing id reads as 0.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Membre de la distribution d'un film.
 */
public class Cast {
    private int id;
    private String name;
    private String character;
    @SerializedName("profile_url")
    private String profileUrl;


    public int getId() { return id; }
    public String getName() { return name; }
    public String getCharacter() { return character; }
    public String getProfileUrl() { return profileUrl; }
}
