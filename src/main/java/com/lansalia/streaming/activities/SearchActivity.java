/*
 * Search screen with two result grids. onCreate binds the input, both RecyclerViews and their
 * status views, then creates an OverlayController on the window's content root. Each grid gets its
 * own MovieAdapter, list and SearchMovieClickListener (0 for primary, 1 for secondary). Editor
 * actions and text changes go to SearchEditorListener and SearchTextWatcher, both built with this
 * activity. searchMovies sends the query with a Bearer header, CallbackHandler handles the reply,
 * and the overlay is released in onDestroy.
 */
package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.CallbackHandler;
import app.callbacks.SearchMovieClickListener;
import app.callbacks.SearchEditorListener;
import app.callbacks.SearchTextWatcher;

import app.ui.adapters.MovieAdapter;

import overlay.OverlayController;

public class SearchActivity extends AppCompatActivity {


    // Vues principales
    public EditText searchInput;
    public RecyclerView primaryResults;
    public RecyclerView secondaryResults;
    public TextView primaryStatus;
    public TextView secondaryStatus;

    public View emptyView;
    public MovieAdapter primaryAdapter;
    public MovieAdapter secondaryAdapter;

    /**
     * Backs primaryAdapter, while secondaryItems backs secondaryAdapter.
     */
    public final ArrayList<com.lansalia.streaming.models.Movie> primaryItems = new ArrayList<>();

    public final ArrayList<com.lansalia.streaming.models.Movie> secondaryItems = new ArrayList<>();

    public OverlayController overlayManager;


    /**  LIFECYCLE */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // UI
        searchInput      = findViewById(R.id.searchbox);
        primaryResults   = findViewById(R.id.recycle1);
        secondaryResults = findViewById(R.id.recycle2);
        primaryStatus    = findViewById(R.id.status1);
        secondaryStatus  = findViewById(R.id.status2);
        emptyView        = findViewById(R.id.empty);

        // Init overlay manager
        android.widget.FrameLayout root = findViewById(android.R.id.content);
        // Built on android.R.id.content, the window's content FrameLayout, which is also handed to
        // both adapters.
        overlayManager = new OverlayController(this, root);

        // Five columns on devices passing the model/manufacturer test and three otherwise; both
        // grids use the same count.
        int spanCount = (android.os.Build.MODEL.contains("AFT") ||
                android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")) ? 5 : 3;

// RecyclerViews
        primaryResults.setLayoutManager(new GridLayoutManager(this, spanCount));
        // The boolean is the only constructor difference besides list and listener: true for the
        // primary grid, false for the secondary.
        primaryAdapter = new MovieAdapter(primaryItems, new SearchMovieClickListener(this, 0), true, root);
        primaryResults.setAdapter(primaryAdapter);

        secondaryResults.setLayoutManager(new GridLayoutManager(this, spanCount));
        secondaryAdapter = new MovieAdapter(secondaryItems, new SearchMovieClickListener(this, 1), false, root);
        secondaryResults.setAdapter(secondaryAdapter);

        // The input is optional; without it no listener is attached, and nothing in this class
        // starts a search.
        if (searchInput != null) {
            searchInput.setOnEditorActionListener(new SearchEditorListener(this));

            searchInput.addTextChangedListener(new SearchTextWatcher(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (overlayManager != null) overlayManager.release();
    }

    /**  🔎 RECHERCHE */


    public final void searchMovies(String query) {
        String token = LansaliaApplication.instance.getAuthToken();
        String authHeader = "Bearer ".concat(token);

        // query must not be null, since String.concat throws NullPointerException on a null
        // argument.
        Log.d("SEARCH", "Recherche: ".concat(query));

        // The last two arguments are the literal strings movie and true; the reply goes to a
        // CallbackHandler built with 4.
        ApiClient.getApi().searchMoviesWithExternal(authHeader, query, "movie", "true")
                .enqueue(new CallbackHandler(this, 4));
    }

}
