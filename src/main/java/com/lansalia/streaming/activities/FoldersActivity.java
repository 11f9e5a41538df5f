/*
 * Browses a folder tree of content filtered by a content type. The five filter buttons choose the
 * type, and the button matching contentType is highlighted. loadFolder updates the title and
 * breadcrumb from currentPath, then requests the folder list. For any folder other than the root
 * it also requests that folder's movies, and both replies go to FolderResponseCallback instances.
 * updateAdapter merges folders then movies into the grid and ends loading. BACK moves up one level
 * until the root, and a receiver for a refresh broadcast is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.lansalia.streaming.activities;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.util.Util;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.api.LansaliaApi;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.FilterClickListener;
import app.callbacks.FolderRefreshListener;
import app.callbacks.FolderResponseCallback;
import app.callbacks.GridSpacingDecoration;
import app.tvnavigation.FireTvNavigator;
import app.ui.adapters.MixedContentAdapter;

import receivers.ReceiverCallback;

public class FoldersActivity extends AppCompatActivity {

	// ── Vues existantes ──────────────────────────────────────────────────────
	public RecyclerView recyclerView;
	public TextView breadcrumbText;
	public SwipeRefreshLayout swipeRefresh;
	public ProgressBar progressBar;
	public LinearLayout emptyView;

	// ── Filtres ──────────────────────────────────────────────────────────────
	public Button movieButton, spectacleButton, concertButton, documentaryButton, personalButton;

	// ── Navigation globale Fire TV ────────────────────────────────────────────
	public FireTvNavigator navHelper;

	// ── Données ───────────────────────────────────────────────────────────────
	public LansaliaApi apiService;
	public BottomNavigationView bottomNav;
	public MixedContentAdapter adapter;
	/**
	 * Filled from the request replies and merged by updateAdapter, folders first.
	 */
	public List folders = new ArrayList<>();
	public List movies = new ArrayList<>();
	/**
	 * An empty string marks the root. It is never null after onCreate, which matters because
	 * onBackPressed and loadFolder call isEmpty on it.
	 */
	public String currentPath = "";
	/**
	 * Must equal one of the five strings tested in updateFilterButtons for a button to appear
	 * selected.
	 */
	public String contentType = "movie";

	public boolean isTvDevice;

	public ReceiverCallback receiver;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folders);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		isTvDevice = Build.MODEL.contains("AFT")
				|| Build.MANUFACTURER.equalsIgnoreCase("Amazon")
				|| getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK);

		apiService = ApiClient.getApi();
		recyclerView = findViewById(R.id.recyclerViewFolders);
		breadcrumbText = findViewById(R.id.breadcrumbText);
		swipeRefresh = findViewById(R.id.swipeRefresh);
		progressBar = findViewById(R.id.progressBar);
		emptyView = findViewById(R.id.emptyView);
		bottomNav = findViewById(R.id.bottomNav);

		movieButton = findViewById(R.id.movieButton);
		spectacleButton = findViewById(R.id.spectacleButton);
		concertButton = findViewById(R.id.concertButton);
		documentaryButton = findViewById(R.id.documentaryButton);
		personalButton = findViewById(R.id.personalButton);
		// Called before the click listeners are set, so the initial highlight already matches the
		// default "movie" type.
		updateFilterButtons();
		movieButton.setOnClickListener(new FilterClickListener(this, 1));
		spectacleButton.setOnClickListener(new FilterClickListener(this, 2));
		concertButton.setOnClickListener(new FilterClickListener(this, 3));
		documentaryButton.setOnClickListener(new FilterClickListener(this, 4));
		personalButton.setOnClickListener(new FilterClickListener(this, 0));

		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(new FolderRefreshListener(this));
		}

		// TV devices get 6 columns and others 3. The decoration below is given the same count so
		// its spacing lines up with the grid.
		int columns = isTvDevice ? 6 : 3;
		GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
		recyclerView.setLayoutManager(layoutManager);
		int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
		GridSpacingDecoration decoration = new GridSpacingDecoration(1);
		decoration.spanCount = columns;
		decoration.spacing = spacing;
		recyclerView.addItemDecoration(decoration);
		// ── MixedContentAdapter ──────────────────────────────────────────
		adapter = new MixedContentAdapter();
		// updateAdapter clears and refills this same list, so it must exist before the first reply
		// arrives.
		adapter.items = new java.util.ArrayList<>();
		adapter.focusEnabled = isTvDevice;
		adapter.api = ApiClient.getApi();
		// The token is stored raw. The requests in loadFolder add the "Bearer " prefix themselves.
		adapter.authToken = LansaliaApplication.instance.getAuthToken();
		adapter.folderListener = new FolderRefreshListener(this);
		adapter.movieListener = new FolderRefreshListener(this);
		recyclerView.setAdapter(adapter);

		if (bottomNav != null && !isTvDevice) {
			bottomNav.setOnItemSelectedListener(new FolderRefreshListener(this));
		}

		navHelper = new FireTvNavigator(this);
		// Only the bottom bar is passed; this screen has no side menu views for the navigator.
		navHelper.attach(bottomNav, null, null);
		navHelper.listener = new FolderRefreshListener(this);

		currentPath = getIntent().getStringExtra("folder_path");
		// A missing folder_path extra means the browse starts at the root.
		if (currentPath == null) currentPath = "";
		loadFolder(currentPath);

		receiver = new ReceiverCallback(this, 4);
		// Listens for the refresh action inside the app, registered as not exported through
		// ExoPlayer's helper. It is unregistered in onDestroy.
		Util.registerReceiverNotExported(this, receiver, new IntentFilter("com.lansalia.streaming.REFRESH_DATA"));
	}

	@Override
	public final boolean dispatchKeyEvent(android.view.KeyEvent event) {
		if (navHelper != null && navHelper.onKeyEvent(event)) return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (navHelper != null && navHelper.isFireTv()) {
			navHelper.hideMenu(); // caché au retour
		}
	}


	// ── Navigation ────────────────────────────────────────────────────────────

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onBackPressed() {
		// FEU: fermer le menu slide d'abord sans quitter
		if (navHelper != null && navHelper.menuOpen) {
			navHelper.hideMenu();
			return;
		}
		// Goes up one level. For example, "Films/Action" becomes "Films". Both "Films" (no slash)
		// and "/Films" (slash at index 0) become the root "". At the root, BACK leaves the screen.
		if (!currentPath.isEmpty()) {
			int lastSlash = currentPath.lastIndexOf('/');
			currentPath = (lastSlash > 0) ? currentPath.substring(0, lastSlash) : "";
			loadFolder(currentPath);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (receiver != null) unregisterReceiver(receiver);
	}

	// ── Chargement ────────────────────────────────────────────────────────────

	public final void loadFolder(String path) {
		setLoading(true);

		// Mettre à jour le titre
		if (currentPath.isEmpty()) {
			setTitle("Bibliothèque");
		} else {
			// The title is the last segment, for example "Films/Action" gives "Action".
			String name = currentPath.split("/")[currentPath.split("/").length - 1];
			setTitle(name);
		}

		if (breadcrumbText != null) {
			if (currentPath.isEmpty()) breadcrumbText.setText("Bibliothèque");
			else {
				// For example, "Films/Action" gives "Bibliothèque › Films › Action". Empty
				// segments from doubled or leading slashes are skipped.
				StringBuilder crumb = new StringBuilder("Bibliothèque");
				for (String part : currentPath.split("/"))
					if (!part.isEmpty()) crumb.append(" › ").append(part);
				breadcrumbText.setText(crumb.toString());
			}
		}

		final String token = "Bearer " + LansaliaApplication.instance.getAuthToken();
		((path == null || path.isEmpty())
				? apiService.getFoldersByType(token, contentType)
				: apiService.getFoldersByTypeAtPath(token, contentType, path))
				.enqueue(new FolderResponseCallback(this, 0));

		// The movie request is sent only for a real folder. At the root, movies is reset so
		// updateAdapter shows folders alone.
		if (path != null && !path.isEmpty()) {
			apiService.getMoviesByFolderAndType(token, "content", path, contentType, 9999, 1)
					.enqueue(new FolderResponseCallback(this, 1));
		} else {
			// The root has no movies; the folder answer rebuilds the grid and ends the loading.
			movies = new java.util.ArrayList<>();
		}
	}

	public final void setLoading(boolean loading) {
		if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public final void updateAdapter() {
		// The list is rebuilt in place with folders before movies, then fully redrawn. The empty
		// view is shown only when both lists are empty.
		ArrayList adapterItems = adapter.items;
		adapterItems.clear();
		if (folders != null) adapterItems.addAll(folders);
		if (movies != null) adapterItems.addAll(movies);
		adapter.notifyDataSetChanged();
		if (folders.isEmpty() && movies.isEmpty()) {
			if (emptyView != null) { emptyView.setVisibility(View.VISIBLE); recyclerView.setVisibility(View.GONE); }
		} else {
			if (emptyView != null) { emptyView.setVisibility(View.GONE); recyclerView.setVisibility(View.VISIBLE); }
		}
		// Both the progress bar and the swipe indicator are turned off here, which ends any load
		// started by loadFolder.
		setLoading(false);
		if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
	}

	/**
	 * At most one button is selected, since contentType can match only one string; an unknown type
	 * leaves all five unselected.
	 */
	public final void updateFilterButtons() {
		movieButton.setSelected(contentType.equals("movie"));
		spectacleButton.setSelected(contentType.equals("spectacles"));
		concertButton.setSelected(contentType.equals("concerts"));
		documentaryButton.setSelected(contentType.equals("documentaires"));
		personalButton.setSelected(contentType.equals("personal"));
	}
}
