/*
 * Declares the HTTP calls to the media server as a Retrofit interface. ApiClient.getApi builds the
 * proxy, callers enqueue or execute the returned Call, and Gson turns each JSON reply into an
 * ApiResponse around the typed model. Many methods share one PHP script and differ only in the
 * action value and the parameters they send, so two methods with the same path are distinct
 * requests. Most endpoints take the token as an Authorization header, but the playlist script and
 * parts of the subtitle script expect it as a token query parameter.
 */
package com.lansalia.streaming.api;

import com.lansalia.streaming.models.ActorMoviesData;
import com.lansalia.streaming.models.Album;
import com.lansalia.streaming.models.Artist;
import com.lansalia.streaming.models.ArtistClipsData;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.ClipFoldersResponse;
import com.lansalia.streaming.models.Episode;
import com.lansalia.streaming.models.Folder;
import com.lansalia.streaming.models.HomeData;
import com.lansalia.streaming.models.LoginRequest;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Playlist;
import com.lansalia.streaming.models.PlaylistClipsResponse;
import com.lansalia.streaming.models.Progress;
import com.lansalia.streaming.models.QueueResponse;
import com.lansalia.streaming.models.SearchResultsData;
import com.lansalia.streaming.models.Series;
import com.lansalia.streaming.models.Subtitle;
import com.lansalia.streaming.models.SubtitleSearchResponse;
import com.lansalia.streaming.models.SubtitlesResponse;
import com.lansalia.streaming.models.User;
import com.lansalia.streaming.models.UserStats;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface LansaliaApi {

    // ─── Stats ────────────────────────────────────────────────
    @GET("api/stats.php")
    Call<ApiResponse<Map<String, Object>>> getStats(
        @Header("Authorization") String token);

    /**
     * Shares the stats script with getStats; only the added action, page and limit parameters turn
     * the reply from one map into a paged list of maps.
     */
    @GET("api/stats.php")
    Call<ApiResponse<List<Map<String, Object>>>> getWatchHistory(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("page") int page,
        @Query("limit") int limit);

    // ─── Config ───────────────────────────────────────────────
    @GET("api/config.php")
    Call<ApiResponse<java.util.Map<String, Object>>> getConfig(
        @Header("Authorization") String token);

    /**
     * Gson writes the map as a JSON object, serialising each Object value by its runtime type, so
     * an Integer goes out as a number and a String as text.
     */
    @POST("api/config.php")
    Call<ApiResponse<Void>> updateConfig(
        @Header("Authorization") String token,
        @Body java.util.Map<String, Object> data);

    // ─── Clips ────────────────────────────────────────────────
    @GET("api/clips.php")
    Call<ApiResponse<List<Clip>>> getClips(
        @Header("Authorization") String authorization);

    /**
     * Same script as getClips; adding an action and a path switches the reply to a
     * ClipFoldersResponse, and a null path is dropped from the query.
     */
    @GET("api/clips.php")
    Call<ApiResponse<ClipFoldersResponse>> getClipFolders(
        @Header("Authorization") String authorization,
        @Query("action") String action,
        @Query("path") String path);

    /**
     * The reply is a list even though one clip_id is asked for, so a caller wanting a single clip
     * must take it from the list and handle an empty one.
     */
    @GET("api/clips.php")
    Call<ApiResponse<List<Clip>>> getClipById(
        @Header("Authorization") String authorization,
        @Query("action") String action,
        @Query("clip_id") int clipId);

    // ─── Paroles (lyrics) ───────────────────────────────────
    @GET("api/lyrics_api.php")
    Call<ApiResponse<String>> getClipLyrics(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("clip_id") int clipId);

    /**
     * Posts a JSON object to the lyrics script and, unlike the playlist calls below, sends the
     * token in the Authorization header.
     */
    @POST("api/lyrics_api.php")
    Call<ApiResponse<Void>> saveLyricsOffset(
        @Header("Authorization") String token,
        @Body java.util.Map<String, Object> data);

    // ─── Playlists (audio) ──────────────────────────────────
    @GET("api/playlist_api.php")
    Call<ApiResponse<List<Playlist>>>
        getPlaylists(
            @Query("token") String token,
            @Query("action") String action);

    /**
     * Form-encoded, so action and name travel in the body while the token stays in the URL query.
     * The untyped map reply is read by Gson with every JSON number as Double, so a returned id of
     * 12 arrives as 12.0 and must be narrowed before use as an int.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<java.util.Map<String, Object>>> createPlaylist(
            @Query("token") String token,
            @Field("action") String action,
            @Field("name") String name);

    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<Void>> deletePlaylist(
            @Query("token") String token,
            @Field("action") String action,
            @Field("playlist_id") int playlistId);

    /**
     * Read side of the playlist script; the reply is a PlaylistClipsResponse object rather than a
     * bare list.
     */
    @GET("api/playlist_api.php")
    Call<ApiResponse<PlaylistClipsResponse>>
        getPlaylistClips(
            @Query("token") String token,
            @Query("action") String action,
            @Query("playlist_id") int playlistId);

    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<Void>> addToPlaylist(
            @Query("token") String token,
            @Field("action") String action,
            @Field("playlist_id") int playlistId,
            @Field("clip_id") int clipId);

    /**
     * Sends item_id, not the clip_id that addToPlaylist takes, so removal is addressed by the
     * entry's id rather than the clip's id.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<Void>> removeFromPlaylist(
            @Query("token") String token,
            @Field("action") String action,
            @Field("item_id") int itemId);

    // ── File d'attente audio ──
    @GET("api/playlist_api.php")
    Call<ApiResponse<QueueResponse>> getQueue(
            @Query("token") String token,
            @Query("action") String action);

    /**
     * The whole queue travels in one form field as a single string, so the caller must serialise
     * the id list, for example as [3,7,12], before calling.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<Void>> setQueue(
            @Query("token") String token,
            @Field("action") String action,
            @Field("clip_ids") String clipIdsJson);

    /**
     * Sends the id of the clip now playing as current_id along with the toggle; numbers in the map
     * reply arrive as Double, as with createPlaylist.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<java.util.Map<String, Object>>> toggleShuffle(
            @Query("token") String token,
            @Field("action") String action,
            @Field("current_id") int currentId);

    /**
     * Sends only the action; any resulting state must be read from the untyped map reply.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/playlist_api.php")
    Call<ApiResponse<java.util.Map<String, Object>>> toggleRepeat(
            @Query("token") String token,
            @Field("action") String action);

    // ── Artistes audio ──
    @GET("api/artists.php")
    Call<ApiResponse<Artist>> getArtistById(
            @Header("Authorization") String token,
            @Query("id") int artistId);

    /**
     * Shares artists.php with getArtistById; sending q instead of id selects a list reply, and a
     * null query is dropped from the URL.
     */
    @GET("api/artists.php")
    Call<ApiResponse<List<Artist>>> searchArtists(
            @Header("Authorization") String token,
            @Query("q") String query);

    // ── Albums audio ──
    @GET("api/albums.php")
    Call<ApiResponse<List<Album>>> getArtistAlbums(
            @Header("Authorization") String token,
            @Query("artist_id") int artistId);

    /**
     * Sends both the artist name and artist_id. A null name is omitted, but the int id is always
     * present, so a caller knowing only the name still sends some id such as 0. getActorMovies
     * below follows the same pattern with actor and actor_id.
     */
    @GET("api/artist_clips.php")
    Call<ApiResponse<ArtistClipsData>> getArtistClips(
            @Header("Authorization") String token,
            @Query("artist") String artistName,
            @Query("artist_id") int artistId);

    // ── Films d'un acteur ──
    @GET("api/actor_movies.php")
    Call<ApiResponse<ActorMoviesData>> getActorMovies(
            @Header("Authorization") String token,
            @Query("actor") String actorName,
            @Query("actor_id") int actorId);

    // ── Auth ───────────────────────────────────────────────────
    @retrofit2.http.POST("api/auth.php")
    @Headers("Content-Type: application/json")
    Call<ApiResponse<Map<String, Object>>> login(
        @retrofit2.http.Body LoginRequest body,
        @Query("action") String action);

    /**
     * Returns a User for the token in the Authorization header. The login call above carries no
     * token: it posts a LoginRequest serialised by Gson as a JSON body, with its action in the
     * query.
     */
    @GET("api/auth.php")
    Call<ApiResponse<User>> verifyToken(
        @Header("Authorization") String token,
        @Query("action") String action);

    @POST("api/auth.php")
    Call<ApiResponse<Void>> logout(
        @Header("Authorization") String token,
        @Query("action") String action);

    // ── Movies ─────────────────────────────────────────────────
    @GET("api/movies.php")
    Call<ApiResponse<HomeData>> getHomeData(
        @Header("Authorization") String token,
        @Query("action") String action);

    /**
     * Paged listing from movies.php without an action; page, limit and sort are the only
     * selectors, and sort is omitted when null.
     */
    @GET("api/movies.php")
    Call<ApiResponse<List<Movie>>> getMovies(
        @Header("Authorization") String token,
        @Query("page") int page,
        @Query("limit") int limit,
        @Query("sort") String sort);

    /**
     * Same script as getMovies; the action together with genre selects a filtered list.
     */
    @GET("api/movies.php")
    Call<ApiResponse<List<Movie>>> getMoviesByGenre(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("genre") String genre);

    @GET("api/movies.php")
    Call<ApiResponse<List<Movie>>> searchMovies(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("q") String query);

    /**
     * A POST to search.php whose parameters all go in the query string with no body.
     * include_external is a String, so the caller chooses the exact literal, and null leaves it
     * out.
     */
    @retrofit2.http.POST("api/search.php")
    Call<ApiResponse<SearchResultsData>> searchMoviesWithExternal(
        @Header("Authorization") String token,
        @Query("q") String query,
        @Query("type") String type,
        @Query("include_external") String includeExternal);

    @GET("api/movies.php")
    Call<ApiResponse<Movie>> getMovie(
        @Header("Authorization") String token,
        @Query("id") int movieId);

    /**
     * Adds type to getMovie's id lookup; with a null type Retrofit drops it and the request
     * becomes identical to getMovie's.
     */
    @GET("api/movies.php")
    Call<ApiResponse<Movie>> getMovieByType(
        @Header("Authorization") String token,
        @Query("id") int id,
        @Query("type") String type);

    @GET("api/stream.php")
    @Streaming
    Call<ResponseBody> streamMovie(
        @Header("Authorization") String token,
        @Query("id") int movieId,
        @Header("Range") String range);

    // ── Progression ────────────────────────────────────────────
    @GET("api/progress.php")
    Call<ApiResponse<Progress>> getProgress(
        @Header("Authorization") String token,
        @Query("movie_id") int movieId);

    @POST("api/progress.php")
    Call<ApiResponse<Void>> updateProgress(
        @Header("Authorization") String token,
        @Body Map<String, Object> body);

    /**
     * Same progress script as getProgress; an action with a limit lists recent movies, the next
     * call sends an action alone, and movie_id alone returns one Progress.
     */
    @GET("api/progress.php")
    Call<ApiResponse<List<Movie>>> getRecentlyWatched(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("limit") int limit);

    @GET("api/progress.php")
    Call<ApiResponse<List<Movie>>> getContinueWatching(
        @Header("Authorization") String token,
        @Query("action") String action);

    /**
     * DELETE for one movie's progress, keyed by movie_id as in getProgress.
     */
    @DELETE("api/progress.php")
    Call<ApiResponse<Void>> deleteProgress(
        @Header("Authorization") String token,
        @Query("movie_id") int movieId);

    /**
     * The clear_all=1 flag is fixed in the path, so this call takes no id and differs from
     * deleteProgress only by that query.
     */
    @DELETE("api/progress.php?clear_all=1")
    Call<ApiResponse<Void>> deleteAllProgress(
        @Header("Authorization") String token);

    // ── Favoris ────────────────────────────────────────────────
    @GET("api/favorites.php")
    Call<ApiResponse<List<Movie>>> getFavorites(
        @Header("Authorization") String token);

    /**
     * Two overloads share this name: this one sends a JSON body map, and the next sends movie_id
     * as a query with an empty POST body. Java picks one by argument type, so passing an int
     * selects the query form.
     */
    @POST("api/favorites.php")
    Call<ApiResponse<Void>> addFavorite(
        @Header("Authorization") String token,
        @Body Map<String, Object> body);

    @POST("api/favorites.php")
    Call<ApiResponse<Void>> addFavorite(
        @Header("Authorization") String token,
        @Query("movie_id") int movieId);

    /**
     * Sends the value as id, not as the movie_id used by the query form of addFavorite, so the
     * caller must pass the value the server expects under id.
     */
    @DELETE("api/favorites.php")
    Call<ApiResponse<Void>> removeFavorite(
        @Header("Authorization") String token,
        @Query("id") int favoriteId);

    // ── Séries ─────────────────────────────────────────────────
    @GET("api/series.php")
    Call<ApiResponse<List<Series>>> getSeries(
        @Header("Authorization") String token);

    @GET("api/series.php")
    Call<ApiResponse<Series>> getSeriesDetail(
        @Header("Authorization") String token,
        @Query("id") int seriesId);

    /**
     * Season is an int and is always sent, so no request here can leave it out to ask for every
     * season.
     */
    @GET("api/series.php")
    Call<ApiResponse<List<Episode>>> getSeriesEpisodes(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("id") int seriesId,
        @Query("season") int season);

    /**
     * Uses series_id, while getSeriesDetail and getSeriesEpisodes send the same series as id. The
     * current season and episode numbers go along with it.
     */
    @GET("api/series.php")
    Call<ApiResponse<Episode>> getNextEpisode(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("series_id") int seriesId,
        @Query("season") int season,
        @Query("episode") int episode);

    /**
     * The animated-series calls mirror the series calls on a separate script, with the same
     * parameter names.
     */
    @GET("api/animated_series.php")
    Call<ApiResponse<List<Series>>> getAnimatedSeries(
        @Header("Authorization") String token);

    @GET("api/animated_series.php")
    Call<ApiResponse<Series>> getAnimatedSeriesDetail(
        @Header("Authorization") String token,
        @Query("id") int seriesId);

    @GET("api/animated_series.php")
    Call<ApiResponse<List<Episode>>> getAnimatedSeriesEpisodes(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("id") int seriesId,
        @Query("season") int season);

    // ── Utilisateur ────────────────────────────────────────────
    @GET("api/user_stats.php")
    Call<ApiResponse<UserStats>> getUserStats(
        @Header("Authorization") String token);

    // ── Dossiers ───────────────────────────────────────────────
    @GET("api/folders.php")
    Call<ApiResponse<List<Folder>>> getFolders(
        @Header("Authorization") String token);

    /**
     * On folders.php, no parameter returns the folder list, an action gives this tree, a path
     * gives the folders under it, and an action with path and paging gives movies.
     */
    @GET("api/folders.php")
    Call<ApiResponse<List<Folder>>> getFolderTree(
        @Header("Authorization") String token,
        @Query("action") String action);

    @GET("api/folders.php")
    Call<ApiResponse<List<Folder>>> getFoldersAtPath(
        @Header("Authorization") String token,
        @Query("path") String path);

    /**
     * limit and page are ints and are always sent; a null path is omitted and only the action and
     * paging remain.
     */
    @GET("api/folders.php")
    Call<ApiResponse<List<Movie>>> getMoviesByFolder(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("path") String path,
        @Query("limit") int limit,
        @Query("page") int page);

    // ── Recherche dossiers par type ────────────────────────────
    @GET("api/folders.php")
    Call<ApiResponse<List<Folder>>> getFoldersByType(
        @Header("Authorization") String token,
        @Query("type") String type);

    /**
     * type filters the folders and path restricts them; getFoldersByType is this call without the
     * path.
     */
    @GET("api/folders.php")
    Call<ApiResponse<List<Folder>>> getFoldersByTypeAtPath(
        @Header("Authorization") String token,
        @Query("type") String type,
        @Query("path") String path);

    /**
     * Adds type to the getMoviesByFolder query, so a null type makes the two requests identical.
     */
    @GET("api/folders.php")
    Call<ApiResponse<List<Movie>>> getMoviesByFolderAndType(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("path") String path,
        @Query("type") String type,
        @Query("limit") int limit,
        @Query("page") int page);

    // ── Récursif / Tri / Scan ──────────────────────────────────
    @GET("api/folders.php")
    Call<ApiResponse<List<Movie>>> getMoviesByFolderRecursive(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("path") String path,
        @Query("limit") int limit,
        @Query("page") int page,
        @Query("sort") String sort,
        @Query("recursive") String recursive);

    /**
     * Sorted variant of getMoviesByFolder. getMoviesByFolderRecursive above also adds a recursive
     * flag as a String, so the caller picks its literal and null omits it.
     */
    @GET("api/folders.php")
    Call<ApiResponse<List<Movie>>> getMoviesByFolderSorted(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("path") String path,
        @Query("limit") int limit,
        @Query("page") int page,
        @Query("sort") String sort);

    /**
     * Same script with only an action; the reply is an untyped map whose numbers Gson reads as
     * Double.
     */
    @GET("api/folders.php")
    Call<ApiResponse<Map<String, Object>>> scanLibrary(
        @Header("Authorization") String token,
        @Query("action") String action);

    // ── Sous-titres ────────────────────────────────────────────
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/subtitles_api.php")
    Call<ApiResponse<Subtitle>> downloadSubtitle(
        @Query("token") String token,
        @Field("action") String action,
        @Field("type") String type,
        @Field("id") int id,
        @Field("lang") String lang,
        @Field("source") String source,
        @Field("file_id") String fileId
    );

    /**
     * Sends the token both as an Authorization header and as a token query, as searchSubtitles
     * does. downloadSubtitle above sends it only in the query and posts its choices as form
     * fields.
     */
    @GET("api/subtitles_api.php")
    Call<ApiResponse<SubtitlesResponse>> getSubtitlesList(
        @Header("Authorization") String authToken,
        @Query("token") String token,
        @Query("action") String action,
        @Query("type") String type,
        @Query("id") int id
    );

    /**
     * lang narrows the search and is left out of the query when null.
     */
    @GET("api/subtitles_api.php")
    Call<ApiResponse<SubtitleSearchResponse>> searchSubtitles(
        @Header("Authorization") String authToken,
        @Query("token") String token,
        @Query("action") String action,
        @Query("type") String type,
        @Query("id") int id,
        @Query("lang") String lang
    );

    @GET("api/subtitles_api.php")
    Call<ResponseBody> getSubtitleFile(
        @Query("token") String token,
        @Query("action") String action,
        @Query("type") String type,
        @Query("id") int id,
        @Query("sub_type") String subType,
        @Query("sub_path") String subPath
    );

    @GET("api/metadata.php")
    Call<ApiResponse<Movie>> getMovieMetadata(
        @Header("Authorization") String token,
        @Query("id") int movieId);

    /**
     * Posts to the same metadata script as getMovieMetadata, with an action and id in the query
     * and no body, and gets back a Movie.
     */
    @POST("api/metadata.php")
    Call<ApiResponse<Movie>> refreshMetadata(
        @Header("Authorization") String token,
        @Query("action") String action,
        @Query("id") int id);
}
