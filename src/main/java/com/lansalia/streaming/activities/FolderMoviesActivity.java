/*
 * Lists the movies of one folder, named by the folder_path or folder_name intent extras, in a
 * grid. The grid's column count depends on the device and the screen orientation. loadMovies
 * clears the grid and sends a single request whose reply goes to a CallbackHandler;
 * pull-to-refresh and the bottom bar both use FolderMoviesListener. setLoading and
 * updateEmptyState switch the spinners and the empty view. On Amazon devices a MENU double-press
 * moves focus to the bottom bar.
 */
package com.lansalia.streaming.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.CallbackHandler;
import app.callbacks.FolderMoviesListener;
import app.callbacks.GridSpacingDecoration;
import app.ui.adapters.MovieAdapter;

import overlay.OverlayController;

public class FolderMoviesActivity extends AppCompatActivity {

	public BottomNavigationView bottomNav;

	public RecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefresh;
	public ProgressBar progressBar;
	public TextView emptyText;
	public View emptyView;

	public MovieAdapter adapter;
	public final ArrayList items = new ArrayList<>();

	public String folderPath;
	public String folderName;

	public OverlayController overlay;
	/**
	 * Stricter than the test in dispatchKeyEvent: it needs the Amazon manufacturer and also a
	 * matching model prefix.
	 */
	public boolean isAmazonTv = false;

	// Helper pour double-tap MENU (appareils Amazon)
	public long lastMenuPress = 0;
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Sur appareil Amazon, double-tap MENU donne le focus au bottomNav
		if ((Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon"))
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			long now = System.currentTimeMillis();
			// For example, a first press at 1 000 ms stores the time and shows the hint. A second
			// press at 1 300 ms is 300 ms later, under 500, so the bottom bar gets focus. A second
			// press at 1 600 ms would count as a new first press instead.
			if (now - lastMenuPress < 500) {
				if (bottomNav != null) bottomNav.requestFocus();
				lastMenuPress = 0;
				return true;
			}
			lastMenuPress = now;
			android.widget.Toast.makeText(this,
					"Double-cliquez MENU pour la navigation",
					android.widget.Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_folder_movies);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		isAmazonTv = Build.MANUFACTURER.equalsIgnoreCase("Amazon") &&
				(Build.MODEL.contains("AFT") || Build.MODEL.startsWith("KFMAWI") || Build.MODEL.startsWith("KFTV"));

		folderPath = getIntent().getStringExtra("folder_path");
		folderName = getIntent().getStringExtra("folder_name");

		// Title priority: folderName if given, otherwise the part of folderPath after its last
		// slash, for example "Films/Action" gives "Action". An empty path is shown as "Films".
		// With neither extra present, the title is left unchanged.
		if (folderName != null) {
			setTitle(folderName);
		} else if (folderPath != null) {

			String title = folderPath;

			if (title.isEmpty()) {
				title = "Films";
			} else if (title.contains("/")) {
				title = title.substring(title.lastIndexOf("/") + 1);
			}

			setTitle(title);
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		recyclerView = findViewById(R.id.recyclerViewMovies);
		swipeRefresh = findViewById(R.id.swipeRefresh);
		progressBar = findViewById(R.id.progressBar);
		emptyView = findViewById(R.id.emptyView);
		emptyText = findViewById(R.id.emptyMessageText);
		bottomNav = findViewById(R.id.bottomNav);
		if (bottomNav != null) {
			// The bottom bar and the swipe gesture each get their own FolderMoviesListener
			// instance.
			bottomNav.setOnItemSelectedListener(new FolderMoviesListener(this));
		}

		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(new FolderMoviesListener(this));
		}

		FrameLayout rootView = findViewById(android.R.id.content);
		overlay = new OverlayController(this, rootView);

		int columns;
		if (isAmazonTv) {
			// Orientation réelle : portrait = 4 colonnes, paysage = 6 colonnes
			boolean isLandscape = getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_LANDSCAPE;
			// The orientation is read once here. Amazon TV uses 4 or 6 columns and other devices
			// use 3 or 5.
			columns = isLandscape ? 6 : 4;
		} else {
			boolean isLandscape = getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_LANDSCAPE;
			columns = isLandscape ? 5 : 3;
		}

		GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setHasFixedSize(true);
		if (isAmazonTv) {
			// Amazon TV tuning: no item animations, focus kept across layouts, and up to 100 item
			// views cached, so remote-control scrolling does not drop focus.
			recyclerView.setItemAnimator(null);
			recyclerView.setPreserveFocusAfterLayout(true);
			recyclerView.setItemViewCacheSize(100);
			recyclerView.setDrawingCacheEnabled(true);
			recyclerView.setNestedScrollingEnabled(false);
		}

		int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
		GridSpacingDecoration decoration = new GridSpacingDecoration(0);
		// The decoration is built first, then given the same column count as the layout manager,
		// so its spacing matches the actual grid.
		decoration.spanCount = columns;
		decoration.spacing = spacing;
		recyclerView.addItemDecoration(decoration);

		adapter = new MovieAdapter(items, new FolderMoviesListener(this), findViewById(R.id.darkOverlay));
		recyclerView.setAdapter(adapter);

		if (isAmazonTv) {
			recyclerView.setFocusable(true);
			// On Amazon TV the grid takes focus at start so the remote can move through it
			// immediately.
			recyclerView.requestFocus();
		}

		loadMovies();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (overlay != null) overlay.release();
	}

	public final void loadMovies() {

		setLoading(true);

		// The previous contents are cleared and the adapter notified before the request, so a
		// reload never shows stale titles while waiting.
		items.clear();
		adapter.notifyDataSetChanged();

		final String token = "Bearer " + LansaliaApplication.instance.getAuthToken();

		// folderName is used as the path when no folder_path extra was given.
		String finalPath = folderPath != null ? folderPath : folderName;

		if (finalPath != null) {

			if (finalPath.endsWith("/*")) {
				finalPath = finalPath.substring(0, finalPath.length() - 2);
			}

			if (finalPath.endsWith("*")) {
				finalPath = finalPath.substring(0, finalPath.length() - 1);
			}
		}

		Log.d("FOLDER_MOVIES", "Loading movies from: " + finalPath);

		ApiClient.getApi()
				.getMoviesByFolder(
						token,
						"content",
						finalPath,
						9999,
						1
				)
				.enqueue(new CallbackHandler(this, 3));
	}

	/**
	 * Only the progress bar is shown when loading starts. The swipe indicator is only ever turned
	 * off here, because the pull gesture turns it on itself.
	 */
	public final void setLoading(boolean loading) {

		if (progressBar != null) {
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}

		if (swipeRefresh != null) {
			if (!loading) {
				swipeRefresh.setRefreshing(false);
			}
		}
	}

	/**
	 * emptyView is used without a null check, so the layout must contain it. The message names the
	 * folder when folderName is known and falls back to "ce dossier".
	 */
	public final void updateEmptyState() {

		if (items.isEmpty()) {

			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);

			if (emptyText != null) {
				emptyText.setText(
						"Aucun film trouvé dans " +
								(folderName != null ? folderName : "ce dossier")
				);
			}

		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	// --- Navigation ---

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// The action bar home button goes through the same path as BACK.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public final void onBackPressed() {
		// Both BACK and up end here and close this screen.
		super.onBackPressed();
		finish();
	}

}
