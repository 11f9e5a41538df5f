/*
 * Shows the user's favorite titles in a three-column grid and lets them move between app sections
 * or leave the app. onCreate wires the views, the side menu and the Fire TV navigator, then calls
 * loadFavorites, whose request reply goes to a CallbackHandler. Key events reach the
 * FireTvNavigator before normal dispatch. BACK first closes an open navigator menu. Otherwise it
 * asks for confirmation on TV devices and needs a second press within two seconds on phones.
 */
package com.lansalia.streaming.activities;

import app.dispatch.DelayedRunnable;

import menu.SideMenu;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.CallbackHandler;
import app.callbacks.FavoritesNavListener;
import app.tvnavigation.FireTvNavigator;
import app.ui.adapters.MovieAdapter;

import overlay.OverlayController;

public class FavoritesActivity extends AppCompatActivity {

	public MovieAdapter adapter;
	/**
	 * Handed to MovieAdapter in onCreate. Being final, the field keeps pointing at the same list
	 * object for the activity's whole life.
	 */
	public final ArrayList items = new ArrayList<>();
	public ProgressBar progressBar;
	public TextView emptyText;
	public BottomNavigationView bottomNav;
	public RecyclerView recyclerView;
	public OverlayController overlay;

	// Menu de navigation globale
	public SideMenu toolbarMenu;
	/**
	 * Null until onCreate creates it, which is why every use checks for null first.
	 */
	public FireTvNavigator navHelper;

	// Interception de la touche BACK sur Fire TV et autres appareils Leanback
	public android.app.AlertDialog exitDialog = null;
	
	// Double appui sur RETOUR pour quitter (téléphone)
	public long lastBackTime = 0;

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The navigator gets the first look at each key. Returning true consumes the event, so the
		// activity never sees keys the navigator handled.
		if (navHelper != null && navHelper.onKeyEvent(event)) return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		setTitle("Mes favoris");
		// The up arrow goes through onSupportNavigateUp, which sends it into the same BACK logic.
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView = findViewById(R.id.recyclerViewFavorites);
		progressBar = findViewById(R.id.progressBar);
		emptyText = findViewById(R.id.emptyText);

		bottomNav = findViewById(R.id.bottomNav);

		// ── Overlay ──────────────────────────────────────────────────────
		FrameLayout rootView = findViewById(android.R.id.content);
		// Attached to the content root and released in onDestroy.
		overlay = new OverlayController(this, rootView);

		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);

		// The same listener class serves grid items, the bottom bar and the navigator, with a
		// separate instance for each.
		adapter = new MovieAdapter(items, new FavoritesNavListener(this), findViewById(R.id.darkOverlay));
		recyclerView.setAdapter(adapter);

		if (bottomNav != null) {
			bottomNav.setSelectedItemId(R.id.nav_favorites);
			// On TV devices the bottom bar gets no selection listener, so tab changes there are
			// left to the navigator's listener.
			if (!isTvDevice()) {
				bottomNav.setOnItemSelectedListener(new FavoritesNavListener(this));
			}
		}

		// Shared global nav menu
		toolbarMenu = new SideMenu(this);
		toolbarMenu.setup();
		toolbarMenu.addItem("🔄 Actualiser", true, new DelayedRunnable(this, 25));
		toolbarMenu.refresh();

		navHelper = new FireTvNavigator(this);
		navHelper.attach(bottomNav,
				findViewById(R.id.sideMenuScrollView),
				findViewById(R.id.sideMenuLayout));
		navHelper.listener = new FavoritesNavListener(this);

		// The first load happens at creation; the refresh menu entry is the other way to reload.
		loadFavorites();
	}

	public final void loadFavorites() {
		progressBar.setVisibility(View.VISIBLE);
		String token = "Bearer " + LansaliaApplication.instance.getAuthToken();
		ApiClient.getApi().getFavorites(token).enqueue(new CallbackHandler(this, 2));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Auto-hide menu si Fire TV, sinon refresh normal
		if (navHelper != null && navHelper.isFireTv()) {
			navHelper.hideMenu();
		} else if (toolbarMenu != null) {
			toolbarMenu.refresh();
		}
		// Re-selects the favorites tab if another tab was left selected when the user navigated
		// away. The inequality check skips the call when the tab is already correct.
		if (bottomNav != null && !isTvDevice() && bottomNav.getSelectedItemId() != R.id.nav_favorites) bottomNav.setSelectedItemId(R.id.nav_favorites);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public final void onBackPressed() {
		// Si le menu FEU est ouvert, le fermer seulement (pas quitter l'app)
		if (navHelper != null && navHelper.menuOpen) {
			navHelper.hideMenu();
			return;
		}

		if (isTvDevice()) {
			// Sur TV : afficher une dialog Quitter
			if (exitDialog != null && exitDialog.isShowing()) return; // éviter double-dialog
			android.view.View dv = getLayoutInflater().inflate(R.layout.dialog_exit_confirm, null);
			exitDialog = new android.app.AlertDialog.Builder(this)
					.setView(dv)
					.setCancelable(true)
					.create();
			if (exitDialog.getWindow() != null)
				exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dv.findViewById(R.id.btnExitCancel).setOnClickListener(v -> exitDialog.dismiss());
			// finishAffinity closes this activity and the ones below it in the task, so the app
			// exits entirely.
			dv.findViewById(R.id.btnExitConfirm).setOnClickListener(v -> finishAffinity());
			exitDialog.show();
		} else {
			// Sur téléphone : double-tap pour quitter
			long now = System.currentTimeMillis();
			// For example, a press at 10 000 ms after one at 8 500 ms gives 1 500, which is under
			// 2 000, so the app exits. A press at 11 000 ms gives 2 500, so the timer restarts and
			// the hint is shown again.
			if (now - lastBackTime < 2000) {
				finishAffinity();
			} else {
				lastBackTime = now;
				Toast.makeText(this, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final boolean isTvDevice() {
		// Any one test is enough: a model containing AFT, a manufacturer of Amazon in any letter
		// case, or the leanback feature.
		return Build.MODEL.contains("AFT")
			|| Build.MANUFACTURER.equalsIgnoreCase("Amazon")
			|| getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (overlay != null) overlay.release();
	}
}
