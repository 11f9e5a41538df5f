/*
 * Shows the films linked to one actor, taken from the launching intent, in two grids with their
 * counts. onCreate checks the name, binds the views, sets the grid width and queues an
 * asynchronous request whose callback receives this activity. setLoading switches between the
 * spinner and the two lists.
 */
package com.lansalia.streaming.activities;

import handlers.ActorMoviesCallback;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;

import androidx.appcompat.app.AppCompatActivity;

public class ActorMoviesActivity extends AppCompatActivity {
    public TextView actorNameView;
    public TextView ownedCountView;
    public TextView notOwnedCountView;
    public RecyclerView ownedMoviesList;
    public RecyclerView notOwnedMoviesList;
    public ProgressBar progressBar;

    public String actorName;
    public int actorId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_movies);

        // Activer le bouton retour
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Films de l'acteur");
        }

        // Récupérer les données de l'intent
        Intent intent = getIntent();
        actorName = intent.getStringExtra("actor_name");
        // A missing actor_id falls back to 0; only the name is checked, so a request can go out
        // with id 0.
        actorId = intent.getIntExtra("actor_id", 0);

        // The activity leaves before any view lookup, so every view field stays null when the name
        // is absent or empty.
        if (actorName == null || actorName.isEmpty()) {
            Toast.makeText(this, "Erreur: Acteur non spécifié", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        actorNameView = findViewById(R.id.actor_name);
        ownedCountView = findViewById(R.id.first_info_value);
        notOwnedCountView = findViewById(R.id.second_info_value);
        ownedMoviesList = findViewById(R.id.first_list);
        notOwnedMoviesList = findViewById(R.id.second_list);
        progressBar = findViewById(R.id.progress_bar);

        actorNameView.setText(actorName);

        // The grid has three columns by default and five when the model contains "AFT" or the
        // manufacturer is Amazon.
        int spanCount = 3;
        if (Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            spanCount = 5;
        }
        ownedMoviesList.setLayoutManager(new GridLayoutManager(this, spanCount));
        notOwnedMoviesList.setLayoutManager(new GridLayoutManager(this, spanCount));

        // Loading is shown before the request is queued; nothing in this class turns it off again.
        setLoading(true);

        // The header is built even from an empty token, giving "Bearer " alone.
        String token = "Bearer " + LansaliaApplication.instance.getAuthToken();
        // enqueue returns at once and the result arrives later through the callback, which gets
        // this activity and the number 29 as given.
        ApiClient.getApi().getActorMovies(token, actorName, actorId).enqueue(new ActorMoviesCallback(this, 29));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow only finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setLoading(boolean loading) {
        // The spinner and both lists are always in opposite states, so either the spinner or the
        // lists are visible, never both.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        ownedMoviesList.setVisibility(loading ? View.GONE : View.VISIBLE);
        notOwnedMoviesList.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
