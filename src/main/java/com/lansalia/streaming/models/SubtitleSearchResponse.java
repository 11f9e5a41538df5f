/*
 * Gson model wrapping a subtitle search: a title, a result count and the list of hits.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubtitleSearchResponse {
    @SerializedName("title")
    private String title;

    /**
     * count is taken as sent; nothing here checks it against the size of subtitles, which is null
     * if that key is missing.
     */
    @SerializedName("count")
    private int count;

    @SerializedName("subtitles")
    private List<SubtitleSearchResult> subtitles;

    // Getters
    public String getTitle() { return title; }
    public int getCount() { return count; }
    public List<SubtitleSearchResult> getSubtitles() { return subtitles; }

    // Setters
    public void setTitle(String title) { this.title = title; }
    public void setCount(int count) { this.count = count; }
    public void setSubtitles(List<SubtitleSearchResult> subtitles) { this.subtitles = subtitles; }
}
