/*
 * Routes the result of each network call back to the screen, adapter, dialog or helper that
 * started it. One class implements both the Retrofit and the OkHttp callback interfaces. The
 * integer type chosen at construction picks a switch branch, and that branch casts target to its
 * own class, so a mismatched pair fails with a ClassCastException when the callback fires. The
 * OkHttp methods ignore type and always treat target as the thematic movies screen: they parse raw
 * JSON into that screen's lists, then post UI work to it. The Retrofit methods unwrap an
 * ApiResponse envelope, refill the target's list, notify its adapter and toggle its loading, empty
 * and error views, and onFailure gives each branch a matching network-error state.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.AnimatedSeriesActivity;
import com.lansalia.streaming.activities.DebugActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.FolderMoviesActivity;
import com.lansalia.streaming.activities.SearchActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SeriesDetailActivity;
import com.lansalia.streaming.activities.SettingsActivity;
import com.lansalia.streaming.activities.ThematicMoviesActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Album;
import com.lansalia.streaming.models.Artist;
import com.lansalia.streaming.models.ArtistClipsData;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Progress;
import com.lansalia.streaming.models.Series;
import com.lansalia.streaming.models.SubtitleSearchResponse;
import com.lansalia.streaming.models.SubtitleSearchResult;
import com.lansalia.streaming.models.SubtitlesResponse;
import com.lansalia.streaming.models.UserStats;
import com.lansalia.streaming.player.PlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import actions.ShowMovieDetails;
import app.ui.adapters.AlbumAdapter;
import app.ui.adapters.BannerAdapter;
import app.ui.adapters.FirstItemFocusListener;
import app.ui.adapters.FolderRowViewHolder;
import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.MovieProgress;
import app.ui.adapters.PosterGridViewHolder;
import app.ui.adapters.TrackAdapter;
import app.subtitles.ArtistDialog;
import app.subtitles.SubtitleDownloadListener;
import app.subtitles.SubtitleSearchController;
import app.runner.CodeRunnable;
import app.player.listeners.SubtitlesManager;
import com.google.android.material.tabs.TabLayout;
import app.dispatch.ExceptionReportTask;

/**
 * Each instance carries only its branch number and its target, and the branch number is the only
 * thing that decides how a reply is read, so the same class can serve many unrelated requests.
 */
public final class CallbackHandler implements Callback, okhttp3.Callback {
    // Selects which screen or component this callback reports to
    public final int type;
    /**
     * The object the chosen branch casts and updates; its class must match type. Type 2 needs a
     * FavoritesActivity, for example, and type 10 needs a FolderRowViewHolder whose owner adapter
     * supplies the activity and the Fire TV flag.
     */
    public final Object target;

    /**
     * Generic constructor: the caller pairs a target with the branch number that knows how to
     * update it.
     */
    public CallbackHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // okhttp3.Callback
    public void onResponse(okhttp3.Call call, Response response) {
        // OkHttp delivers this on a worker thread, so the activity's data lists are filled here
        // while every view change is posted to the UI thread through uiHandler or runOnUiThread.
        ThematicMoviesActivity activity = (ThematicMoviesActivity) this.target;
        try {
            // string() reads the whole body at once. Any JSONException, from bad syntax or a
            // missing required key read with a get method, lands in the catch and posts task
            // variant 0. A body with success false posts variant 1, which is the same variant a
            // transport failure uses.
            JSONObject json = new JSONObject(response.body().string());
            // When success is false the loading bar is hidden and an error is shown.
            if (json.getBoolean("success")) {
                if (json.has("background_posters")) {
                    JSONArray posters = json.getJSONArray("background_posters");
                    for (int i = 0; i < posters.length(); i++) {
                        // Posters are appended to whatever the list already holds, whereas the
                        // movie list below is cleared before it is refilled.
                        activity.backgroundPosters.add(posters.getString(i));
                    }
                    if (!activity.backgroundPosters.isEmpty() && activity.placeholderView != null) {
                        // The background switch only starts when at least one poster arrived and
                        // the view exists.
                        activity.uiHandler.post(new CodeRunnable(activity, 23));
                    }
                }
                // title, subtitle and icon are required keys. If any of them is absent, getString
                // throws and the error task is posted, even though the background posters were
                // already added above.
                String title = json.getString("title");
                String subtitle = json.getString("subtitle");
                String icon = json.getString("icon");
                JSONArray moviesJson = json.getJSONArray("movies");
                // The list is cleared so that a response replaces it entirely. If an entry lacks
                // id or title, getInt or getString throws partway through, which leaves the list
                // only partly filled and posts the error task.
                activity.movies.clear();
                for (int i = 0; i < moviesJson.length(); i++) {
                    JSONObject movieJson = moviesJson.getJSONObject(i);
                    Movie movie = new Movie();
                    movie.setId(movieJson.getInt("id"));
                    movie.setTitle(movieJson.getString("title"));
                    // optString yields an empty string for a missing poster_path. A missing
                    // vote_average falls back to 0.0, and a present one such as 7.25 is narrowed
                    // to 7.25f.
                    movie.setPosterPath(movieJson.optString("poster_path"));
                    movie.setVoteAverage((float) movieJson.optDouble("vote_average", 0.0));
                    activity.movies.add(movie);
                }
                // The header text and icon reach the UI only after the movie list is complete,
                // through ShowMovieDetails with selector 3.
                activity.runOnUiThread(new ShowMovieDetails(this, icon, title, subtitle, 3));
            } else activity.runOnUiThread(new ThematicMoviesUiTask(this, 1));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ThematicMoviesUiTask(this, 0));
        }
    }

    /**
     * Builds a type 15 callback whose target is the player's "subtitle_prefs" SharedPreferences,
     * opened with mode 0. Type 15 has no case of its own, so both Retrofit methods handle it in
     * their default branch.
     */
    public CallbackHandler(PlayerActivity playerActivity) {
        this.type = 15;
        this.target = playerActivity.getSharedPreferences("subtitle_prefs", 0);
    }

    private final void ignoreCallError(Call call, Throwable th) {
    }

    @Override // okhttp3.Callback
    public void onFailure(okhttp3.Call call, IOException iOException) {
        // Any transport failure posts task variant 1, so the screen shows the same state it shows
        // for a reply whose success flag is false.
        ThematicMoviesActivity thematicMoviesActivity = (ThematicMoviesActivity) this.target;
        thematicMoviesActivity.runOnUiThread(new ThematicMoviesUiTask(this, 1));
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, retrofit2.Response response) {
        // On Android, Retrofit delivers these callbacks on the main thread by default, which is
        // why every branch touches views directly instead of posting to the UI thread as the
        // OkHttp path does.
        switch (this.type) {
            case 0:
                AnimatedSeriesActivity this$0 = (AnimatedSeriesActivity) this.target;
                // Loading is cleared before anything else, so the spinner stops on every outcome,
                // including HTTP errors.
                this$0.setLoading(false);
                Log.d("ANIMATED_DEBUG", "Response code: " + response.code());

                // There are three outcomes. An HTTP error or a null body gives a toast with the
                // code, such as "Erreur serveur: 500". A false success flag or null data toasts
                // "not found" and leaves the current list untouched. Anything else replaces the
                // list.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Series>> apiResponse = (ApiResponse<List<Series>>) response.body();
                    Log.d("ANIMATED_DEBUG", "Success: " + apiResponse.isSuccess());

                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        this$0.seriesItems.clear();
                        this$0.seriesItems.addAll(apiResponse.getData());
                        Log.d("ANIMATED_DEBUG", "Loaded " + this$0.seriesItems.size() + " animated series");
                        this$0.seriesAdapter.notifyDataSetChanged();

                        // A successful but empty list still replaces the old items and gets its
                        // own toast, separate from the not-found case.
                        if (this$0.seriesItems.isEmpty()) {
                            Toast.makeText(this$0, "Aucune série animée disponible", 1).show();
                        }
                    } else {
                        Toast.makeText(this$0, "Aucune série animée trouvée", 1).show();
                    }
                } else {
                    Toast.makeText(this$0, "Erreur serveur: " + response.code(), 1).show();
                }
                break;
            case 1:
                DebugActivity this$02 = (DebugActivity) this.target;
                // The debug screen records every step as a text line instead of changing its
                // views, so the log shows exactly where a load stopped.
                this$02.appendLog("Réponse reçue: " + response.code());

                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<Movie> apiResponse2 = (ApiResponse<Movie>) response.body();
                    if (apiResponse2.isSuccess() && apiResponse2.getData() != null) {
                        Movie movie = apiResponse2.getData();
                        this$02.appendLog("Film chargé: " + movie.getTitle());
                        this$02.appendLog("ID: " + movie.getId());
                        this$02.appendLog("File Path: " + movie.getFilePath());
                        this$02.appendLog("\n--- TEST 2: Lancement direct du PlayerActivity ---");

                        // The no-argument Handler binds to the current looper, which here is the
                        // main thread, so the movie lines above appear 2000 ms before
                        // ExceptionReportTask selector 18 runs with the loaded movie.
                        new android.os.Handler().postDelayed(new ExceptionReportTask(18, this$02, movie), 2000);
                    } else {
                        this$02.appendLog("ERREUR API: " + apiResponse2.getMessage());
                    }
                } else {
                    this$02.appendLog("ERREUR HTTP: " + response.code());
                }
                break;
            case 2:
                FavoritesActivity this$03 = (FavoritesActivity) this.target;
                // The progress bar is hidden first so that it disappears whichever branch follows.
                this$03.progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Movie>> apiResponse3 = (ApiResponse<List<Movie>>) response.body();
                    // When the envelope reports failure, neither the list nor its visibility
                    // changes, so the previous favourites stay on screen.
                    if (apiResponse3.isSuccess() && apiResponse3.getData() != null) {
                        this$03.items.clear();
                        this$03.items.addAll(apiResponse3.getData());
                        this$03.adapter.notifyDataSetChanged();
                        // Only one of the empty text and the list is visible at a time, and which
                        // one depends on the item count after the refill.
                        if (this$03.items.isEmpty()) {
                            this$03.emptyText.setVisibility(View.VISIBLE);
                            this$03.recyclerView.setVisibility(View.GONE);
                        } else {
                            this$03.emptyText.setVisibility(View.GONE);
                            this$03.recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An HTTP error shows the same "no favourites" message as an empty result, so
                    // the two cases look identical to the user.
                    this$03.emptyText.setVisibility(View.VISIBLE);
                    this$03.recyclerView.setVisibility(View.GONE);
                    this$03.emptyText.setText("Aucun favori pour le moment");
                }
                break;
            case 3:
                FolderMoviesActivity this$04 = (FolderMoviesActivity) this.target;
                // setLoading(false) runs before the outcome is known. updateEmptyState runs on all
                // three paths below, so the empty view always follows the current item count, and
                // that count is left unchanged on the failure paths.
                this$04.setLoading(false);

                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Movie>> apiResponse4 = (ApiResponse<List<Movie>>) response.body();
                    if (apiResponse4.isSuccess() && apiResponse4.getData() != null) {
                        this$04.items.clear();
                        this$04.items.addAll(apiResponse4.getData());
                        this$04.adapter.notifyDataSetChanged();
                        Log.d("FOLDER_MOVIES", "Loaded " + this$04.items.size() + " movies");
                        this$04.updateEmptyState();
                    } else {
                        Toast.makeText(this$04, "Aucun film trouvé dans ce dossier", 1).show();
                        this$04.updateEmptyState();
                    }
                } else {
                    Toast.makeText(this$04, "Erreur serveur: " + response.code(), 1).show();
                    this$04.updateEmptyState();
                }
                break;
            case 4:
                SearchActivity this$05 = (SearchActivity) this.target;
                // This branch has no loading state of its own. It fills two grids: owned results
                // first, then results that are outside the library.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse5 = (ApiResponse) response.body();
                    if (apiResponse5.isSuccess() && apiResponse5.getData() != null) {
                        // The raw envelope is cast to SearchResultsData here, so a reply of any
                        // other shape throws a ClassCastException.
                        com.lansalia.streaming.models.SearchResultsData found = (com.lansalia.streaming.models.SearchResultsData) apiResponse5.getData();
                        List items = found.getResults();
                        this$05.primaryItems.clear();
                        // A null or empty owned list hides both the header and the grid and shows
                        // a toast. Otherwise the header counts the hits, for example "Résultats
                        // (3)" for three results.
                        if (items != null && !items.isEmpty()) {
                            this$05.primaryItems.addAll(items);
                            this$05.primaryStatus.setVisibility(View.VISIBLE);
                            this$05.primaryStatus.setText("Résultats (" + items.size() + ")");
                            this$05.primaryResults.setVisibility(View.VISIBLE);
                        } else {
                            this$05.primaryStatus.setVisibility(View.GONE);
                            this$05.primaryResults.setVisibility(View.GONE);
                            Toast.makeText(this$05, "Aucun résultat trouvé", 0).show();
                        }
                        this$05.primaryAdapter.notifyDataSetChanged();
                        // Grille 2 : les films trouvés hors de la bibliothèque.
                        this$05.secondaryItems.clear();
                        // The not-owned list is null-checked on its own. A single visibility value
                        // then drives both its header and its grid, and the header text is updated
                        // even while it stays hidden.
                        if (found.getNotOwnedResults() != null) this$05.secondaryItems.addAll(found.getNotOwnedResults());
                        int shown = this$05.secondaryItems.isEmpty() ? View.GONE : View.VISIBLE;
                        this$05.secondaryStatus.setVisibility(shown);
                        this$05.secondaryStatus.setText("Hors bibliothèque (" + this$05.secondaryItems.size() + ")");
                        this$05.secondaryResults.setVisibility(shown);
                        this$05.secondaryAdapter.notifyDataSetChanged();
                        // The empty view is hidden whenever the envelope succeeded, even when both
                        // grids turned out empty.
                        this$05.emptyView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this$05, "Erreur serveur", 0).show();
                }
                break;
            case 5:
                SeriesActivity this$06 = (SeriesActivity) this.target;
                // Same pattern as the animated series branch: clear loading, then either replace
                // the list or toast one of three messages.
                this$06.setLoading(false);

                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Series>> apiResponse6 = (ApiResponse<List<Series>>) response.body();
                    if (apiResponse6.isSuccess() && apiResponse6.getData() != null) {
                        this$06.series.clear();
                        this$06.series.addAll(apiResponse6.getData());
                        this$06.seriesAdapter.notifyDataSetChanged();
                        if (this$06.series.isEmpty()) {
                            Toast.makeText(this$06, "Aucune série disponible", 1).show();
                        }
                    } else {
                        Toast.makeText(this$06, "Aucune série trouvée", 1).show();
                    }
                } else {
                    Toast.makeText(this$06, "Erreur serveur: " + response.code(), 1).show();
                }
                break;
            case 6:
                SeriesDetailActivity this$07 = (SeriesDetailActivity) this.target;
                this$07.setLoading(false);

                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<Series> apiResponse7 = (ApiResponse<Series>) response.body();
                    if (apiResponse7.isSuccess() && apiResponse7.getData() != null) {
                        // The loaded series replaces the screen's field, and loadEpisodes reads
                        // that field afterwards.
                        this$07.series = apiResponse7.getData();
                        if (this$07.series != null) {
                            this$07.titleView.setText(this$07.series.getName());
                            this$07.descriptionView.setText(this$07.series.getOverview());
                            StringBuilder info = new StringBuilder();
                            // The meta line is built piece by piece, and each piece after the year
                            // starts with a bullet. A date of "2019-03-01" with 3 seasons gives
                            // "2019 • 3 saisons". With no date and 2 seasons the line begins with
                            // the separator: " • 2 saisons".
                            if (this$07.series.getFirstAirDate() != null
                                    && this$07.series.getFirstAirDate().length() >= 4) {
                                info.append(this$07.series.getFirstAirDate().substring(0, 4));
                            }
                            if (this$07.series.getNumberOfSeasons() != null) {
                                info.append(" • ");
                                info.append(this$07.series.getNumberOfSeasons());
                                info.append(" saisons");
                            }
                            // A null or zero vote is left out. Any other vote is written with one
                            // decimal in the device's default locale, so 7.5 appears as "★ 7.5" or
                            // "★ 7,5".
                            if (this$07.series.getVoteAverage() != null && this$07.series.getVoteAverage() > 0.0F) {
                                info.append(" • ★ ");
                                info.append(String.format("%.1f", this$07.series.getVoteAverage()));
                            }
                            this$07.metaView.setText(info.toString());
                            if (this$07.series.getBackdropPath() != null) {
                                // Image paths are relative, so they are joined to a fixed image
                                // host. w1280 is used for the backdrop and w500 for the poster,
                                // and a placeholder shows while each loads.
                                String backdropUrl = "https://image.tmdb.org/t/p/w1280" + this$07.series.getBackdropPath();
                                Glide.with(this$07).load(backdropUrl)
                                        .placeholder(R.drawable.placeholder_movie).into(this$07.backdropView);
                            }
                            if (this$07.series.getPosterPath() != null) {
                                String posterUrl = "https://image.tmdb.org/t/p/w500" + this$07.series.getPosterPath();
                                Glide.with(this$07).load(posterUrl)
                                        .placeholder(R.drawable.placeholder_movie).into(this$07.posterView);
                            }
                        }

                        if (this$07.series != null && this$07.series.getNumberOfSeasons() != null) {
                            // Existing tabs are removed first so that a repeated response does not
                            // stack a second set of season tabs.
                            this$07.seasonTabs.removeAllTabs();
                            for (int i = 1; i <= this$07.series.getNumberOfSeasons(); i++) {
                                TabLayout.Tab tab = this$07.seasonTabs.newTab();
                                tab.setText("Saison " + i);
                                // Only the first tab is added while the count is still 0, so only
                                // "Saison 1" is selected. For 3 seasons the tabs read Saison 1,
                                // Saison 2 and Saison 3.
                                boolean isEmpty = this$07.seasonTabs.getTabCount() == 0;
                                this$07.seasonTabs.addTab(tab, isEmpty);
                            }
                        }

                        // Season 1 episodes are requested after every successful envelope, even
                        // when the season count is null and no tabs were built.
                        SeriesDetailActivity.loadEpisodes(this$07, 1);
                    } else {
                        Toast.makeText(this$07, "Impossible de charger les détails", 1).show();
                    }
                } else {
                    Toast.makeText(this$07, "Erreur serveur", 1).show();
                }
                break;
            case 7:
                SettingsActivity this$08 = (SettingsActivity) this.target;
                // The settings statistics have no loading or error view. A failed HTTP call or a
                // false success flag leaves the previous texts in place.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<UserStats> apiResponse8 = (ApiResponse<UserStats>) response.body();
                    if (apiResponse8.isSuccess()) {
                        UserStats stats = apiResponse8.getData();
                        if (stats != null) {
                            this$08.accountTitleView.setText(String.valueOf(stats.getMoviesWatched()));
                            // Minutes are shown as plain minutes below an hour and as hours plus
                            // minutes otherwise, with the minutes dropped when they are zero. For
                            // example, 45 gives "45 min", 120 gives "2h" and 135 gives "2h 15min".
                            int watchTimeMinutes = stats.getWatchTimeMinutes();
                            String watchTime;
                            if (watchTimeMinutes < 60) {
                                watchTime = watchTimeMinutes + " min";
                            } else {
                                int hours = watchTimeMinutes / 60;
                                int minutes = watchTimeMinutes % 60;
                                watchTime = minutes == 0 ? hours + "h" : hours + "h " + minutes + "min";
                            }
                            this$08.accountSubtitleView.setText(watchTime);
                            // A null genre or a null longest movie shows "-", the same placeholder
                            // that onFailure uses.
                            this$08.cacheLabelView.setText(stats.getFavoriteGenre() != null ? stats.getFavoriteGenre() : "-");
                            this$08.downloadsLabelView.setText(stats.getLongestMovie() != null ? stats.getLongestMovie() : "-");
                        }
                    }
                }
                break;
            case 9:
                BannerAdapter this$09 = (BannerAdapter) this.target;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Movie>> apiResponse9 = (ApiResponse<List<Movie>>) response.body();
                    if (apiResponse9.isSuccess() && apiResponse9.getData() != null) {
                        // The resume list is rebuilt from scratch and then rebuildItems runs once
                        // after the loop. On a failed envelope the earlier progress list stays as
                        // it was.
                        this$09.progressItems.clear();
                        List<Movie> data = apiResponse9.getData();
                        Log.d("HOME_DEBUG", "Films reçus: " + data.size());
                        for (Movie m : data) {
                            Progress p = new Progress();
                            p.setMovieId(m.getId());
                            p.setProgressPercent(m.getProgressPercent());
                            // A positive position wins over currentTime. With position 0 and
                            // currentTime 340, for example, the saved time is 340.
                            p.setCurrentTime(m.getPosition() > 0 ? m.getPosition() : m.getCurrentTime());
                            p.setDuration(m.getDuration());
                            Log.e("RESUME_DEBUG", "Movie: " + m.getTitle()
                                    + " | position: " + m.getPosition()
                                    + " | currentTime: " + m.getCurrentTime()
                                    + " | duration: " + m.getDuration());
                            this$09.progressItems.add(new MovieProgress(m, p));
                        }

                        this$09.rebuildItems();
                    }
                }
                break;
            case 10:
                FolderRowViewHolder fh = (FolderRowViewHolder) this.target;
                // The row holder reaches its owning BannerAdapter for the activity, which becomes
                // the click listener, and for the Fire TV check.
                BannerAdapter this$010 = fh.owner;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse10 = (ApiResponse) response.body();
                    // A failed envelope leaves the row's previous adapter in place, while a
                    // network failure replaces it with an error row.
                    if (apiResponse10.isSuccess() && apiResponse10.getData() != null) {
                        List movies = (List) apiResponse10.getData();
                        if (movies != null && !movies.isEmpty()) {
                            // At most 20 movies are shown per row, so 35 movies give the first 20.
                            // subList is a view backed by the response list rather than a copy.
                            List finalMovies = movies.size() > 20 ? movies.subList(0, 20) : movies;
                            MovieGridAdapter movieAdapter = new MovieGridAdapter();
                            movieAdapter.listener = this$010.activity;
                            movieAdapter.folder = fh.folder;
                            movieAdapter.items = finalMovies == null ? new ArrayList<>() : finalMovies;
                            // On Fire TV the grid adapter runs in selection mode, and the row gets
                            // its own focus handling below.
                            movieAdapter.selectionMode = BannerAdapter.isFireTv(this$010);
                            fh.rowList.setAdapter(movieAdapter);

                            if (BannerAdapter.isFireTv(this$010)) {
                                fh.rowList.setDescendantFocusability(262144);
                                // A recycled holder drops the listener of its earlier binding, so
                                // the row keeps one.
                                fh.rowList.clearOnChildAttachStateChangeListeners();
                                fh.rowList.addOnChildAttachStateChangeListener(new FirstItemFocusListener(this));
                            }

                            // setPadding takes pixels. With clipToPadding off, the cards scroll
                            // through the 16-pixel side padding instead of being cut at its edge.
                            fh.rowList.setPadding(16, 0, 16, 0);
                            fh.rowList.setClipToPadding(false);
                        } else {
                            // An empty folder gets a single focusable text row, wrapped in
                            // TrackAdapter selector 1, in place of the grid.
                            TextView empty = new TextView(this$010.activity);
                            empty.setText("Aucun média");
                            empty.setTextColor(-7829368);
                            empty.setPadding(32, 16, 32, 16);
                            empty.setFocusable(true);
                            TrackAdapter emptyAdapter = new TrackAdapter(empty, 1);
                            fh.rowList.setAdapter(emptyAdapter);
                        }
                    }
                }
                break;
            case 11:
                // Builds a poster collage for the holder from at most four movie posters.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Movie>> resp = (ApiResponse<List<Movie>>) response.body();
                    if (resp.isSuccess() && resp.getData() != null) {
                        List<Movie> movies = resp.getData();
                        if (!movies.isEmpty()) {
                            // Posters are taken in order, skipping null or empty paths, and
                            // collection stops at the fourth. The paths [null, a, "", b, c, d, e]
                            // give [a, b, c, d].
                            List<String> posters = new ArrayList<>();
                            for (Movie m : movies) {
                                if (m.getPosterPath() != null && !m.getPosterPath().isEmpty()) {
                                    posters.add(m.getPosterPath());
                                    if (posters.size() >= 4) break;
                                }
                            }
                            // If no movie has a poster, bindPosters is not called and the holder
                            // keeps whatever it showed before.
                            if (!posters.isEmpty()) {
                                ((PosterGridViewHolder) target).bindPosters(posters);
                            }
                        }
                    }
                }
                break;
            case 12:
                ArtistDialog this$011 = (ArtistDialog) this.target;
                // The spinner is hidden first. Both failure paths below also dismiss the dialog,
                // so it never stays open without content.
                this$011.progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<ArtistClipsData> apiResponse11 = (ApiResponse<ArtistClipsData>) response.body();
                    if (apiResponse11.isSuccess() && apiResponse11.getData() != null) {
                        ArtistClipsData data = apiResponse11.getData();
                        Artist artist = data.getArtist();

                        // A null artist skips the whole header, but the album list below is still
                        // handled.
                        if (artist != null) {
                            this$011.titleText.setText(artist.getName());

                            if (artist.getPhotoUrl() != null) {
                                Glide.with(this$011.getContext())
                                        .load(artist.getPhotoUrl())
                                        .placeholder(R.drawable.placeholder_music)
                                        .into(this$011.artwork);
                            }

                            // The empty text view is reused to show the biography, and it is
                            // hidden when there is none.
                            if (artist.getBiography() != null && !artist.getBiography().isEmpty()) {
                                this$011.emptyText.setText(artist.getBiography());
                                this$011.emptyText.setVisibility(View.VISIBLE);
                            } else {
                                this$011.emptyText.setVisibility(View.GONE);
                            }

                            if (artist.getCountry() != null) {
                                this$011.subtitleText.setText("🌍 " + artist.getCountry());
                                this$011.subtitleText.setVisibility(View.VISIBLE);
                            } else {
                                this$011.subtitleText.setVisibility(View.GONE);
                            }

                            if (artist.getGenre() != null) {
                                this$011.countText.setText("🎵 " + artist.getGenre());
                                this$011.countText.setVisibility(View.VISIBLE);
                            } else {
                                this$011.countText.setVisibility(View.GONE);
                            }
                        }

                        List<Album> albums = data.getAlbums();
                        if (albums != null && !albums.isEmpty()) {
                            AlbumAdapter albumAdapter = new AlbumAdapter();
                            albumAdapter.expandedPosition = -1;
                            albumAdapter.albums = albums;
                            // A new AlbumAdapter replaces any earlier one each time a reply
                            // arrives, so the list never mixes albums from two replies.
                            this$011.clipList.setAdapter(albumAdapter);
                            this$011.clipList.setVisibility(View.VISIBLE);
                        } else {
                            this$011.clipList.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(this$011.getContext(), "Artiste non trouvé", 0).show();
                        this$011.dismiss();
                    }
                } else {
                    Toast.makeText(this$011.getContext(), "Erreur de chargement", 0).show();
                    this$011.dismiss();
                }
                break;
            case 13:
                SubtitlesManager manager = (SubtitlesManager) this.target;
                // isSuccess is read through the raw type before the cast to the typed envelope, so
                // the typed cast only happens on the success path.
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    ApiResponse<SubtitlesResponse> apiResponse12 = (ApiResponse<SubtitlesResponse>) response.body();
                    SubtitlesResponse data = apiResponse12.getData();
                    if (data != null && data.getSubtitles() != null) {
                        // A successful reply always replaces tracks, with an empty list when the
                        // data or its subtitle list is null. Failed replies only log, and the
                        // previous tracks stay.
                        manager.tracks = data.getSubtitles();
                        Log.d("SubtitlesManager", "Loaded " + manager.tracks.size() + " subtitles");
                    } else {
                        manager.tracks = new ArrayList<>();
                    }
                } else {
                    Log.e("SubtitlesManager", "Error loading subtitles: " + response.message());
                }
                break;
            default:
                // This branch handles every type without a case of its own. It logs the status,
                // the body state and the envelope fields before acting.
                SubtitleDownloadListener controller = (SubtitleDownloadListener) this.target;
                Log.e("SubtitlesManager", "Response code: " + response.code());
                Log.e("SubtitlesManager", "Response body: " + (response.body() != null ? "exists" : "null"));
                if (response.body() != null) {
                    Log.e("SubtitlesManager", "Success: " + ((ApiResponse) response.body()).isSuccess());
                    Log.e("SubtitlesManager", "Message: " + ((ApiResponse) response.body()).getMessage());
                }
                if (!response.isSuccessful()) {
                    try {
                        // The error body is read only for unsuccessful responses. Any failure
                        // while reading it is caught, so logging cannot stop the UI reset below.
                        Log.e("SubtitlesManager", "Error body: " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("SubtitlesManager", "Could not read error body");
                    }
                }

                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<SubtitleSearchResponse> apiResponse13 = (ApiResponse<SubtitleSearchResponse>) response.body();
                    if (apiResponse13.isSuccess()) {
                        SubtitleSearchResponse data = apiResponse13.getData();
                        if (data != null && data.getSubtitles() != null) {
                            List<SubtitleSearchResult> results = data.getSubtitles();
                            String movieTitle = data.getTitle();
                            // Null data or a null subtitle list still reach onSuccess, as an empty
                            // list, so the listener handles "nothing found" itself.
                            controller.onSuccess(results);
                        } else {
                            controller.onSuccess(new ArrayList<>());
                        }
                    } else {
                        // A false success flag and an HTTP error both reset the search controller
                        // in the same way: the button is enabled again, the progress bar is
                        // hidden, and "Erreur recherche" is shown.
                        SubtitleSearchController searchController = controller.holder;
                        searchController.searchButton.setEnabled(true);
                        searchController.progressBar.setVisibility(View.GONE);
                        searchController.emptyText.setText("Erreur recherche");
                        searchController.emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    SubtitleSearchController searchController = controller.holder;
                    searchController.searchButton.setEnabled(true);
                    searchController.progressBar.setVisibility(View.GONE);
                    searchController.emptyText.setText("Erreur recherche");
                    searchController.emptyText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable th) {
        // Each case mirrors its onResponse branch: it clears any loading state and shows a network
        // message, and each one returns at once.
        switch (this.type) {
            case 0:
                AnimatedSeriesActivity animatedSeriesActivity = (AnimatedSeriesActivity) this.target;
                animatedSeriesActivity.setLoading(false);
                Toast.makeText(animatedSeriesActivity, "Erreur réseau: " + th.getMessage(), 1).show();
                return;
            case 1:
                DebugActivity debugActivity = (DebugActivity) this.target;
                debugActivity.appendLog("ERREUR RÉSEAU: " + th.getMessage());
                return;
            case 2:
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.target;
                // The favourites screen shows the same "no favourites" state after a network
                // failure as after an empty result.
                favoritesActivity.progressBar.setVisibility(View.GONE);
                favoritesActivity.emptyText.setVisibility(View.VISIBLE);
                favoritesActivity.recyclerView.setVisibility(View.GONE);
                favoritesActivity.emptyText.setText("Aucun favori pour le moment");
                return;
            case 3:
                FolderMoviesActivity folderMoviesActivity = (FolderMoviesActivity) this.target;
                folderMoviesActivity.setLoading(false);
                Toast.makeText(folderMoviesActivity, "Erreur réseau: " + th.getMessage(), 1).show();
                folderMoviesActivity.updateEmptyState();
                Log.e("FOLDER_MOVIES", "Error loading movies", th);
                return;
            case 4:
                Log.e("SEARCH", "Erreur: " + th.getMessage());
                Toast.makeText((SearchActivity) this.target, "Erreur de recherche", 0).show();
                return;
            case 5:
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                seriesActivity.setLoading(false);
                Toast.makeText(seriesActivity, "Erreur réseau: " + th.getMessage(), 1).show();
                return;
            case 6:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) this.target;
                seriesDetailActivity.setLoading(false);
                Toast.makeText(seriesDetailActivity, "Erreur réseau", 1).show();
                return;
            case 7:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                // On failure the statistics fall back to fixed placeholder texts rather than
                // keeping stale values.
                settingsActivity.accountTitleView.setText("0");
                settingsActivity.accountSubtitleView.setText("0h");
                settingsActivity.cacheLabelView.setText("-");
                settingsActivity.downloadsLabelView.setText("-");
                return;
            case 9:
                // The banner's resume row is only logged here, and its progress list stays as it
                // was.
                Log.e("HOME_DEBUG", "Erreur", th);
                return;
            case 10:
                FolderRowViewHolder rh = (FolderRowViewHolder) this.target;
                // A failed folder row shows a focusable "Erreur de chargement" text through
                // TrackAdapter selector 2, which differs from the empty-folder selector 1.
                TextView fallback = new TextView(rh.owner.activity);
                fallback.setText("Erreur de chargement");
                fallback.setTextColor(-65536);
                fallback.setPadding(32, 16, 32, 16);
                fallback.setFocusable(true);
                TrackAdapter errorAdapter = new TrackAdapter(fallback, 2);
                rh.rowList.setAdapter(errorAdapter);
                return;
            case 11:
                // A failed poster request leaves the holder untouched.
                return;
            case 12:
                ArtistDialog artistDialog = (ArtistDialog) this.target;
                artistDialog.progressBar.setVisibility(View.GONE);
                Toast.makeText(artistDialog.getContext(), "Erreur réseau", 0).show();
                artistDialog.dismiss();
                return;
            case 13:
                // A network error leaves the subtitle tracks unchanged.
                Log.e("SubtitlesManager", "Network error: " + th.getMessage());
                return;
            default:
                // This resets the search controller like the failed-reply path does, but with
                // "Erreur réseau", so the user can tell a network failure from a rejected search.
                SubtitleSearchController searchController = ((SubtitleDownloadListener) this.target).holder;
                searchController.searchButton.setEnabled(true);
                searchController.progressBar.setVisibility(View.GONE);
                searchController.emptyText.setText("Erreur réseau");
                searchController.emptyText.setVisibility(View.VISIBLE);
                return;
        }
    }
}
