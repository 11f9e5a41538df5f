/*
 * Series grid screen. onCreate sends a user with no token to LoginActivity. Otherwise it sets up a
 * four-column grid backed by the series list, pull-to-refresh, the bottom navigation, a
 * three-entry side menu and a FireTvNavigator attached to the bottom bar and sub-menu, then calls
 * loadSeries. Key events go to the navigator first and fall back to the default dispatch. Back
 * closes the navigator's menu if it is open; otherwise it shows an exit dialog on TV devices or
 * needs two presses within two seconds elsewhere.
 */
package com.lansalia.streaming.activities;

import menu.SideMenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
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
import app.callbacks.SeriesExitDialogListener;
import app.callbacks.SeriesMenuListener;
import app.callbacks.SeriesNavRunnable;
import app.callbacks.SeriesPlaceholderRunnable;

import app.ui.adapters.MixedListAdapter;

import app.tvnavigation.FireTvNavigator;

public class SeriesActivity extends AppCompatActivity {


    public RecyclerView seriesGrid;
    public ProgressBar progressBar;
    public BottomNavigationView bottomNav;
    public SwipeRefreshLayout swipeRefresh;
    public SideMenu menu;
    public FireTvNavigator focusNavigator;

    public final ArrayList<Object> series = new ArrayList<>();
    public MixedListAdapter seriesAdapter;

    public long lastBackPressTime = 0;
    public AlertDialog exitDialog = null;

    /**
     * An instance method because the leanback check needs the PackageManager. It is true when the
     * model/manufacturer test passes or the device declares android.software.leanback.
     */
    public final boolean isTvDevice() {
        return android.os.Build.MODEL.contains("AFT")
                || android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")
                || getPackageManager().hasSystemFeature("android.software.leanback");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Laisse le FireTvNavigator traiter les touches si active
        if (focusNavigator != null && focusNavigator.onKeyEvent(event)) {
            // A true result means the navigator took the key, so views never receive it. Until
            // onCreate creates the navigator, or when it returns early, every key goes to super.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        // Checked before any view is bound, so after this early return focusNavigator and menu
        // stay null and the null checks in the other callbacks apply.
        if (LansaliaApplication.instance.getAuthToken().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        seriesGrid  = findViewById(R.id.series_grid);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        progressBar  = findViewById(R.id.progress);
        bottomNav    = findViewById(R.id.bottom_nav);

        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SeriesMenuListener(this));
        }

        GridLayoutManager grid = new GridLayoutManager(this, 4);
        seriesGrid.setLayoutManager(grid);
        seriesGrid.setHasFixedSize(true);

        // MixedListAdapter gets the series list, its own SeriesMenuListener and the value 3.
        seriesAdapter = new MixedListAdapter(series, new SeriesMenuListener(this), 3);
        seriesGrid.setAdapter(seriesAdapter);

        // BottomNavigationView — listener seulement hors TV
        if (bottomNav != null) {
            // The selection is set before any listener exists, so it does not reach
            // SeriesMenuListener. On TV devices no selection listener is attached at all.
            bottomNav.setSelectedItemId(R.id.nav_series);
            if (!isTvDevice()) {
                bottomNav.setOnItemSelectedListener(new SeriesMenuListener(this));
            }
        }

        // SideMenu
        menu = new SideMenu(this);
        menu.setup();
        menu.addItem("📺 Séries",   true, new SeriesPlaceholderRunnable(0));
        menu.addItem("🎬 Animés",   true, new SeriesNavRunnable(this, 0));
        menu.addItem("🕒 Récents",  true, new SeriesNavRunnable(this, 1));
        menu.refresh();

        // FireTvNavigator — gère le D-Pad
        focusNavigator = new FireTvNavigator(this);
        android.widget.HorizontalScrollView subMenuScroll = findViewById(R.id.sub_menu_scroll);
        android.widget.LinearLayout subMenuNav = findViewById(R.id.sub_menu_nav);
        // subMenuScroll and subMenuNav are passed exactly as found, without null checks; the
        // navigator's listener is set only after attach.
        focusNavigator.attach(bottomNav, subMenuScroll, subMenuNav);
        focusNavigator.listener = new SeriesMenuListener(this);

        loadSeries();
    }

    @Override
    public final void onBackPressed() {
        // Si le menu du FireTvNavigator est ouvert => le fermer
        if (focusNavigator != null && focusNavigator.menuOpen) {
            // An open navigator menu takes priority over every exit path, and this press only
            // closes it.
            focusNavigator.hideMenu();
            return;
        }

        // This uses the wider isTvDevice, so a device with the leanback feature gets the dialog
        // even when its model fails the name test.
        if (isTvDevice()) {
            // —— TV : popup de confirmation ——
            if (exitDialog != null && exitDialog.isShowing()) return;

            View customView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
            // A fresh dialog is inflated whenever none is showing; SeriesExitDialogListener gets 0
            // for cancel and 1 for confirm.
            exitDialog = new AlertDialog.Builder(this)
                    .setView(customView)
                    .setCancelable(true)
                    .create();

            if (exitDialog.getWindow() != null) {
                exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            customView.findViewById(R.id.btnExitCancel).setOnClickListener(new SeriesExitDialogListener(this, 0));
            customView.findViewById(R.id.btnExitConfirm).setOnClickListener(new SeriesExitDialogListener(this, 1));
            exitDialog.show();
        } else {
            // —— Mobile/Tablette : double-clic pour quitter ——
            long now = System.currentTimeMillis();
            // Example: presses at 5 000 and 6 200 ms (a gap of 1 200) call finishAffinity; a gap
            // of 2 000 or more only re-arms the timer and shows the toast.
            if (now - lastBackPressTime < 2000) {
                finishAffinity();
            } else {
                lastBackPressTime = now;
                Toast.makeText(this, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the navigator's own device check passes, its menu is closed on return; otherwise
        // the side menu is refreshed.
        if (focusNavigator != null && focusNavigator.isFireTv()) {
            focusNavigator.hideMenu();
        } else {
            if (menu != null) menu.refresh();
        }
        // Only non-TV devices re-select nav_series, and only when another item is selected, so an
        // unchanged selection is not set again on each resume.
        if (bottomNav != null && !isTvDevice() && bottomNav.getSelectedItemId() != R.id.nav_series) {
            bottomNav.setSelectedItemId(R.id.nav_series);
        }
    }

    public final void loadSeries() {
        setLoading(true);
        String token = LansaliaApplication.instance.getAuthToken();
        String auth = "Bearer ".concat(token);

        // Bearer header; the reply goes to a CallbackHandler built with 5.
        ApiClient.getApi().getSeries(auth).enqueue(new CallbackHandler(this, 5));
    }

    /**
     * True shows only the progress bar, while false hides it and stops the swipe spinner.
     */
    public final void setLoading(boolean show) {
        if (progressBar != null) progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (swipeRefresh != null && !show) swipeRefresh.setRefreshing(false);
    }
}
