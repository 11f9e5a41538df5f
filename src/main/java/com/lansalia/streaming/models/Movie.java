/*
 * Gson-mapped model of one library title, either a film or a TV episode, with its metadata,
 * artwork paths, playback progress, a favorite flag and series fields. Most getters return the
 * field as deserialized. The exceptions are the trailer URL built from trailerKey, and the resume
 * and current-time getters, which fall back to position. Genres and cast also differ: they arrive
 * in untyped fields and are converted on every call, by checking whether Gson produced a String or
 * a List. A conversion failure ends in an empty list rather than an exception.
 */
package com.lansalia.streaming.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Movie {

    private int id;
    private String title;
    @SerializedName("original_title")
    private String originalTitle;
    private String overview;
    @SerializedName("preview_url")
    private String previewUrl;
    @SerializedName("poster_url")
    private String posterUrl;
    @SerializedName("file_path")
    private String filePath;
    @SerializedName("media_type")
    private String mediaType;
    /**
     * Declared as Object so Gson accepts any JSON shape. With Gson's default handling, an array
     * becomes a List whose object elements are Maps and whose numbers are Doubles, and a string
     * stays a String; getGenres reads exactly those shapes.
     */
    @SerializedName("genres")
    private Object genresRaw; // Peut être null, une chaîne JSON, ou une liste

    /**
     * Same untyped handling as genresRaw; setCast also stores a List of Cast objects here, which
     * getCast re-maps through JSON.
     */
    @SerializedName("cast")
    private Object castRaw; // Peut être null, une chaîne JSON, ou une liste
    private String director;
    private int runtime;
    /**
     * runtime and duration come from separate JSON keys and are held independently; no getter
     * falls back from one to the other.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("release_date")
    private String releaseDate;
    /**
     * The rating fields are boxed, so a missing JSON key leaves null, which stays distinguishable
     * from zero.
     */
    @SerializedName("vote_average")
    private Float voteAverage;
    @SerializedName("vote_count")
    private Integer voteCount;
    @SerializedName("popularity")
    private Float popularity;
    @SerializedName("trailer_key")
    private String trailerKey;
    @SerializedName("backdrop_url")
    private String backdropUrl;
    @SerializedName("backdrop_path")
    private String backdropPath;
    @SerializedName("poster_path")
    private String posterPath;

    // Progression
    @SerializedName("position")
    private int position;
    /**
     * resumePosition and currentTime each fall back to position in their getters when they are
     * zero or negative.
     */
    @SerializedName("resume_position")
    private int resumePosition;
    @SerializedName("current_time")
    private int currentTime;
    @SerializedName("progress_percent")
    private float progressPercent;
    private long lastWatched;

    // Favori
    private boolean isFavorite;

    // TMDB
    @SerializedName("tmdb_id")
    private int tmdbId;

    // Série TV
    @SerializedName("series_id")
    private Integer seriesId;
    @SerializedName("season_number")
    private Integer seasonNumber;
    @SerializedName("episode_number")
    private Integer episodeNumber;
    @SerializedName("series_name")
    private String seriesName;
    @SerializedName("episode_name")
    private String episodeName;

    // Champ additionnel
    private int watchProgress;

    // ========== GETTERS ET SETTERS ==========

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns null for a null or empty key; otherwise it appends the key as the v query parameter
     * of the YouTube watch URL, so key abc123 ends in watch?v=abc123.
     */
    public String getTrailerUrl() {
        // Construire l'URL de la bande-annonce YouTube à partir de la clé
        if (trailerKey != null && !trailerKey.isEmpty()) {
            return "https://www.youtube.com/watch?v=" + trailerKey;
        }
        return null;
    }

    public String getTrailerKey() {
        return trailerKey;
    }

    public void setTrailerKey(String trailerKey) {
        this.trailerKey = trailerKey;
    }

    public String getBackdropUrl() {
        return backdropUrl;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    /**
     * Parses on every call and always returns a new, non-null list. A null raw value, an
     * unrecognized type, or any exception thrown while parsing all yield an empty list.
     */
    public List<Genre> getGenres() {
        if (genresRaw == null) {
            return new ArrayList<>();
        }
        try {
            if (genresRaw instanceof String) {
                // A string value goes to parseGenresFromJson, which returns an empty list, so
                // genres appear only when the JSON carries an array.
                return parseGenresFromJson((String) genresRaw);
            } else if (genresRaw instanceof List) {
                return parseGenresFromList((List<?>) genresRaw);
            }
        } catch (Exception e) {
            // ignore
        }
        return new ArrayList<>();
    }

    private List<Genre> parseGenresFromJson(String json) {
        // Non géré : renvoie une liste vide
        return new ArrayList<>();
    }

    /**
     * Accepts mixed elements: a plain string becomes a Genre with id 0, a map supplies id and
     * name, and any other element is skipped. Example: ["Drama", {"id":18.0,"name":"Comedy"}]
     * gives Genre(0, Drama) and Genre(18, Comedy).
     */
    private List<Genre> parseGenresFromList(List<?> list) {
        List<Genre> genres = new ArrayList<>();
        for (Object obj : list) {
            if (obj instanceof String) {
                genres.add(new Genre(0, (String) obj));
            } else if (obj instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) obj;
                // Gson delivers JSON numbers as Double, so intValue turns 18.0 into 18. A
                // non-numeric id throws ClassCastException, which getGenres catches, giving an
                // empty list for the whole call. A missing id gives 0 and a missing name gives an
                // empty string.
                int genreId = map.get("id") != null ? ((Number) map.get("id")).intValue() : 0;
                String genreName = map.get("name") != null ? map.get("name").toString() : "";
                genres.add(new Genre(genreId, genreName));
            }
        }
        return genres;
    }

    /**
     * Logs the raw type and value on each call, then dispatches like getGenres. Null or an unknown
     * type gives an empty list, a string is parsed as a JSON array, and a list is converted
     * element by element. Exceptions are logged and also end in an empty list.
     */
    public List<Cast> getCast() {
        Log.d("CAST_PARSE", "castRaw type: " + (castRaw != null ? castRaw.getClass().getName() : "null"));
        Log.d("CAST_PARSE", "castRaw value: " + castRaw);
        if (castRaw == null) {
            return new ArrayList<>();
        }
        try {
            if (castRaw instanceof String) {
                return parseCastFromJson((String) castRaw);
            } else if (castRaw instanceof List) {
                return parseCastFromList((List<?>) castRaw);
            }
        } catch (Exception e) {
            Log.e("CAST_PARSE", "Error parsing cast: " + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Stores the list itself in the raw field. A later getCast serializes each Cast back to JSON
     * and parses it again, so it returns new Cast objects rather than this list.
     */
    public void setCast(List<Cast> cast) {
        this.castRaw = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * Takes a primitive float and autoboxes it, so this setter cannot put voteAverage back to
     * null.
     */
    public void setVoteAverage(float voteAverage) {
        this.voteAverage = voteAverage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Prefers resumePosition when it is positive, else position: resume_position 0 with position
     * 120 gives 120.
     */
    public int getResumePosition() {
        return resumePosition > 0 ? resumePosition : position;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    /**
     * Same fallback as getResumePosition, applied to currentTime.
     */
    public int getCurrentTime() {
        return currentTime > 0 ? currentTime : position;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public Float getVoteAverage() {
        return voteAverage;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public Float getPopularity() {
        return popularity;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public Integer getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(Integer seriesId) {
        this.seriesId = seriesId;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(float progressPercent) {
        this.progressPercent = progressPercent;
    }

    public long getLastWatched() {
        return lastWatched;
    }

    public void setLastWatched(long lastWatched) {
        this.lastWatched = lastWatched;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }


    // Classe interne Genre
    public static class Genre {
        private int id;
        private String name;

        /**
         * Gson uses this no-argument constructor when it builds a Genre; parseGenresFromList uses
         * the two-argument one.
         */
        public Genre() {}

        public Genre(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        @Override
        public String toString() {
            // Returns the bare name, so a Genre renders as its name when converted to a string, or
            // as null if name was never set.
            return name;
        }
    }

    // Le cast est une chaîne JSON
    private List<Cast> parseCastFromJson(String jsonString) {
        // Parses the whole string as a JSON array of Cast through a TypeToken, which keeps the
        // generic element type that a plain List.class would lose. A malformed string is logged
        // and yields an empty list.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Cast>>(){}.getType();
            return gson.fromJson(jsonString, type);
        } catch (Exception e) {
            Log.e("CAST_PARSE", "JSON parse error: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    // Le cast est déjà une liste
    private List<Cast> parseCastFromList(List<?> list) {
        // Each element, usually a Map when read from JSON, is written back to JSON and read as a
        // Cast, which applies Cast's own field mapping. A failing element is logged and skipped,
        // so the rest still load.
        List<Cast> castList = new ArrayList<>();
        Gson gson = new Gson();

        for (Object obj : list) {
            try {
                String objJson = gson.toJson(obj);
                Cast cast = gson.fromJson(objJson, Cast.class);
                castList.add(cast);
            } catch (Exception e) {
                Log.e("CAST_PARSE", "List item parse error: " + e.getMessage());
            }
        }
        return castList;
    }

}
