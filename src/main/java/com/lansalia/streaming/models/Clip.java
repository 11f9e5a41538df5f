/*
 * Clip metadata read from JSON by Gson, where the artists value may arrive either as a string
 * holding JSON or as an already structured array. It is therefore stored untyped in artistsRaw and
 * turned into Artist objects on each getArtists call. Artist parsing never throws to the caller:
 * failures are logged under ARTIST_PARSE and give an empty or shorter list. getFormattedDuration
 * turns the duration in seconds into minutes and seconds.
 */
package com.lansalia.streaming.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Clip {
    private int id;
    private String title;
    private String artist;
    private String album;
    private Integer year;
    private String genre;
    @SerializedName("youtube_id")
    private String youtubeId;
    private Integer duration;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("file_path")
    private String filePath;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("view_count")
    private Integer viewCount;

    /**
     * Declared as Object so Gson keeps whatever JSON type arrives: a JSON string becomes a String,
     * and a JSON array becomes a List of generic maps rather than Artist objects, which is why
     * getArtists has to convert it.
     */
    @SerializedName("artists")
    private Object artistsRaw; // ⭐ String LUB List<Artist>
    /**
     * Reads a string holding a JSON array of artist objects; on malformed JSON it logs the message
     * and returns an empty list instead of throwing.
     */
    private List<Artist> parseArtistsFromJson(String json) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Artist>>(){}.getType();
            return gson.fromJson(json, listType);
        } catch (Exception e) {
            Log.e("ARTIST_PARSE", "JSON parse error: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Converts each element by writing it back to JSON and reading it as an Artist, a round trip
     * that turns Gson's generic maps into typed objects. An element that fails is logged and
     * skipped, so the result can be shorter than the input.
     */
    private List<Artist> parseArtistsFromList(List<?> list) {
        List<Artist> artists = new ArrayList<>();
        Gson gson = new Gson();

        for (Object item : list) {
            try {
                String itemJson = gson.toJson(item);
                Artist artist = gson.fromJson(itemJson, Artist.class);
                artists.add(artist);
            } catch (Exception e) {
                Log.e("ARTIST_PARSE", "List item parse error: " + e.getMessage());
            }
        }

        return artists;
    }

    // ⭐ GETTERS
    public int getId() { return id; }
    public String getTitle() { return title; }


    /**
     * Recomputed on every call, so each call returns a new list and changes made to it are not
     * stored back; setArtists is the way to replace them. Any value other than a String or a List,
     * such as a single JSON object, falls through to an empty list.
     */
    public List<Artist> getArtists() {
        if (artistsRaw == null) {
            return new ArrayList<>();
        }

        try {
            // ⭐ SCENARIUSZ 1: Serwer zwraca String (JSON sklejony)
            if (artistsRaw instanceof String) {
                return parseArtistsFromJson((String) artistsRaw);
            }

            // ⭐ SCENARIUSZ 2: Serwer zwraca List<Artist> (już sparsowane)
            if (artistsRaw instanceof List) {
                return parseArtistsFromList((List<?>) artistsRaw);
            }

        } catch (Exception e) {
            Log.e("ARTIST_PARSE", "Error parsing artists: " + e.getMessage());
        }

        return new ArrayList<>();
    }
    /**
     * Returns the separate single artist string, which is independent of the artists list parsed
     * above.
     */
    public String getArtist() { return artist; }
    public String getAlbum() { return album; }
    public Integer getYear() { return year; }
    public String getGenre() { return genre; }
    public String getYoutubeId() { return youtubeId; }
    public Integer getDuration() { return duration; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getFilePath() { return filePath; }
    public String getCreatedAt() { return createdAt; }
    public Integer getViewCount() { return viewCount; }

    // ⭐ SETTERS
    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setArtist(String artist) { this.artist = artist; }
    public void setAlbum(String album) { this.album = album; }
    public void setYear(Integer year) { this.year = year; }
    public void setGenre(String genre) { this.genre = genre; }
    public void setYoutubeId(String youtubeId) { this.youtubeId = youtubeId; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setViewCount(Integer viewCount) { this.viewCount = viewCount; }

    /**
     * Stores the typed list in the raw field, so later getArtists calls take the List branch and
     * copy each Artist through the JSON round trip.
     */
    public void setArtists(List<Artist> artists) {
        this.artistsRaw = artists;
    }

    // ⭐ POMOCNICZA: FORMATOWANIE
    public String getFormattedDuration() {
        // Null, zero or negative durations give an empty string. For 125 seconds, minutes is 2 and
        // seconds is 5, formatted as "2:05" because seconds are padded to two digits. Minutes are
        // not capped at an hour, so 3725 gives "62:05".
        if (duration == null || duration <= 0) return "";
        int minutes = duration / 60;
        int seconds = duration % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
