/*
 * Grid screen of movies loaded from the server's api/movies_this_day.php. onCreate picks a column
 * count from the orientation, binds a MovieAdapter to pendingItems with an ActionHandler and the
 * root view, shows the loading bar and queues an OkHttp GET whose response goes to CallbackHandler
 * with this activity. An OverlayController is built over the content frame; onDestroy clears
 * pending handler work and releases the overlay.
 */
package com.lansalia.streaming.activities;

import util.UrlUtils;
import app.dispatch.ActionHandler;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.ui.adapters.MovieAdapter;

import overlay.OverlayController;

import app.callbacks.CallbackHandler;

public class ThematicMoviesActivity extends AppCompatActivity {

    public RecyclerView moviesList;
    public ProgressBar loadingBar;
    public TextView titleView;
    public TextView subtitleView;
    public View placeholderView;

    public MovieAdapter moviesAdapter;
    /**
     * A separate list from pendingItems, which is the one the adapter reads.
     */
    public final ArrayList movies = new ArrayList();
    public OverlayController overlay;

    /**
     * The list handed to the adapter, so the items shown in the grid live here.
     */
    public final ArrayList pendingItems = new ArrayList();
    public int retryCount = 0;
    /**
     * Created during construction on the main thread, so work posted to it runs there; it is
     * cleared in onDestroy.
     */
    public final Handler uiHandler = new Handler();
    public final ArrayList<String> backgroundPosters = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thematic_movies);

        titleView = findViewById(R.id.titleView);
        subtitleView = findViewById(R.id.subtitleView);
        loadingBar = findViewById(R.id.loadingBar);
        moviesList = findViewById(R.id.moviesList);
        placeholderView = findViewById(R.id.placeholderView);

        // 5 columns in landscape and 3 in portrait, decided once per creation.
        int spanCount = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
        moviesList.setLayoutManager(new GridLayoutManager(this, spanCount));

        View root = findViewById(R.id.rootLayout);
        ActionHandler actionHandler = new ActionHandler(this, 24);
        moviesAdapter = new MovieAdapter(pendingItems, actionHandler, root);

        moviesList.setAdapter(moviesAdapter);

        loadingBar.setVisibility(View.VISIBLE);

        String serverUrl = LansaliaApplication.instance.getServerUrl();
        // Fallback base used when no server URL is stored.
        if (serverUrl == null) serverUrl = "http://192.168.1.1/lansalia/";
        // A trailing slash is ensured before joining, so "…/lansalia" plus the path keeps the
        // folder.
        if (!serverUrl.endsWith("/")) serverUrl += "/";
        final String url = UrlUtils.join(serverUrl, "api/movies_this_day.php");
        
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        
        // enqueue runs the call asynchronously on OkHttp's own threads, and its callback is
        // invoked off the main thread.
        client.newCall(request).enqueue(new CallbackHandler(this, 8));

        FrameLayout rootContainer = findViewById(android.R.id.content);
        // Built last in onCreate; onDestroy checks for null before releasing it.
        overlay = new OverlayController(this, rootContainer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Passing null drops every pending runnable and message, so none run after the
            // activity is destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (overlay != null) {
            overlay.release();
        }
    }
}
