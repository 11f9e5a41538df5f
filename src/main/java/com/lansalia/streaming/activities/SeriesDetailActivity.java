/*
 * Shows one series with its seasons and episodes. onCreate reads the series id, name and animated
 * flag from the launching intent, wires an EpisodeAdapter and a SeasonTabListener, then requests
 * the series detail from either the animated or the regular endpoint and hands the response to
 * CallbackHandler. Season changes go through loadEpisodes, which serves a season from
 * episodesCache when present and otherwise fetches it and passes the result to
 * SeriesEpisodesCallback. The loading bar is switched on before each request, and both requests
 * use the same Bearer header built from the application's auth token.
 */
package com.lansalia.streaming.activities;

import app.series.SeriesEpisodesCallback;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Series;
import com.google.android.material.tabs.TabLayout;

import app.series.SeasonTabListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks.CallbackHandler;
import app.callbacks.FocusEffectListener;
import app.callbacks.SeriesDetailHolder;

import app.ui.adapters.EpisodeAdapter;

public class SeriesDetailActivity extends AppCompatActivity {
    public int seriesId;
    public String seriesName;
    /** Set by the animated series list: detail and episodes then come from animated_series.php. */
    public boolean isAnimated;
    public Series series;

    public ImageView backdropView;
    public ImageView posterView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView metaView;
    public TabLayout seasonTabs;
    public RecyclerView episodesList;
    public ProgressBar loadingBar;

    public EpisodeAdapter episodeAdapter;
    /**
     * Keyed by season number, boxed to Integer by containsKey; loadEpisodes treats a present key
     * as a finished load and makes no request for that season.
     */
    public final HashMap episodesCache = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);

        // Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // 0 is the default when the extra is missing, so a missing id and an explicit 0 both end
        // the screen below.
        seriesId = getIntent().getIntExtra("series_id", 0);
        seriesName = getIntent().getStringExtra("series_name");
        isAnimated = getIntent().getBooleanExtra("is_animated", false);

        if (seriesId == 0) {
            Toast.makeText(this, "Erreur: série non trouvée", Toast.LENGTH_SHORT).show();
            // The return is needed: without it the view lookups and the detail request would still
            // run on a finishing activity with no series.
            finish();
            return;
        }

        backdropView = findViewById(R.id.backdropImage);
        posterView = findViewById(R.id.posterImage);
        titleView = findViewById(R.id.detailTitle);
        descriptionView = findViewById(R.id.detailDescription);
        metaView = findViewById(R.id.detailMeta);
        seasonTabs = findViewById(R.id.seasonTabs);
        episodesList = findViewById(R.id.episodesList);
        loadingBar = findViewById(R.id.detailLoading);

        episodesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Initialize adapter with empty list
        ArrayList episodes = new ArrayList<>();
        // The adapter starts on an empty list and is kept in episodeAdapter so loadEpisodes can
        // swap its list later; click and focus each get their own SeriesDetailHolder bound to this
        // activity.
        SeriesDetailHolder episodeListener = new SeriesDetailHolder(this);
        EpisodeAdapter adapter = new EpisodeAdapter();
        adapter.episodes = episodes;
        adapter.clickListener = episodeListener;
        episodeAdapter = adapter;
        adapter.focusListener = new SeriesDetailHolder(this);
        episodesList.setAdapter(adapter);

        // TabLayout listener, added only once
        SeasonTabListener tabListener = new SeasonTabListener(this, 1);
        seasonTabs.addOnTabSelectedListener(tabListener);

        // Fire TV is detected by a model containing "AFT" or an Amazon manufacturer; the tabs are
        // made focusable so a remote can move onto them. The loop covers only tabs that exist at
        // this point in onCreate.
        if (android.os.Build.MODEL.contains("AFT") || android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            seasonTabs.setFocusable(true);
            for (int i = 0; i < seasonTabs.getTabCount(); i++) {
                TabLayout.Tab tab = seasonTabs.getTabAt(i);
                if (tab != null && tab.view != null) {
                    tab.view.setFocusable(true);
                    tab.view.setOnFocusChangeListener(new FocusEffectListener(5));
                }
            }
        }

        setLoading(true);
        // String.concat throws on a null argument, so getAuthToken must return a non-null token
        // here.
        String authHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        (isAnimated ? ApiClient.getApi().getAnimatedSeriesDetail(authHeader, seriesId) : ApiClient.getApi().getSeriesDetail(authHeader, seriesId))
                .enqueue(new CallbackHandler(this, 6));
    }

    /**
     * Static helper that takes the activity explicitly. Example: with season 2 cached, its list
     * replaces the adapter's and the list redraws, with no request and the loading bar left as it
     * is; with season 3 not cached, the bar is shown and a request for season 3 is queued, the
     * season number being carried into SeriesEpisodesCallback.
     */
    public static void loadEpisodes(SeriesDetailActivity activity, int season) {
        if (activity.episodesCache.containsKey(season)) {
            // Assigns the cached list itself, so later changes to that list show up in the
            // adapter.
            activity.episodeAdapter.episodes = (List) activity.episodesCache.get(season);
            activity.episodeAdapter.notifyDataSetChanged();
            return;
        }

        activity.setLoading(true);
        String authHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        (activity.isAnimated ? ApiClient.getApi().getAnimatedSeriesEpisodes(authHeader, "episodes", activity.seriesId, season)
                : ApiClient.getApi().getSeriesEpisodes(authHeader, "episodes", activity.seriesId, season))
                .enqueue(new SeriesEpisodesCallback(activity, season));
    }

    public final void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it takes the same path as the
        // system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Calling finish after super ends the activity even if the back press was consumed
        // elsewhere.
        finish();
    }
}
