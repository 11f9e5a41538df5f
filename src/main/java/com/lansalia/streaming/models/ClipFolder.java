/*
 * Describes a clip folder with its name, path, thumbnail link and number of clips, read by Gson
 * through the thumbnail_url and clip_count keys. Setters allow the same fields to be filled in
 * code.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

public class ClipFolder {
    private String name;
    private String path;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    /**
     * clip_count is taken from JSON as given and defaults to 0 when the key is missing.
     */
    @SerializedName("clip_count")
    private int clipCount;

    // Gettery
    public String getName() { return name; }
    public String getPath() { return path; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public int getClipCount() { return clipCount; }
    // Settery

    public void setName(String name) { this.name = name; }
    public void setPath(String path) { this.path = path; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setClipCount(int clipCount) { this.clipCount = clipCount; }
}
