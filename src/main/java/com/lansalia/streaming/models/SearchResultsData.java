/*
 * Gson model of a search response that separates owned matches from not-owned ones, each list with
 * its own count.
 */
package com.lansalia.streaming.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultsData {
    @SerializedName("query")
    private String query;

    @SerializedName("results")
    private List<Movie> results;

    @SerializedName("not_owned_results")
    private List<Movie> notOwnedResults;

    /**
     * The counts are read from the JSON as sent and are not computed from the list sizes.
     */
    @SerializedName("owned_count")
    private int ownedCount;

    @SerializedName("not_owned_count")
    private int notOwnedCount;

    public String getQuery() {
        return query;
    }

    public List<Movie> getResults() {
        return results;
    }

    public List<Movie> getNotOwnedResults() {
        return notOwnedResults;
    }

    public int getOwnedCount() {
        return ownedCount;
    }

    public int getNotOwnedCount() {
        return notOwnedCount;
    }
}
