/*
 * Lists animated series in a four-column grid inside a shared menu frame. The overridden
 * setContentView wraps the screen layout in a container with a bottom bar and a side menu.
 * onCreate then sends users without a token to login, wires refresh and the adapter, and
 * loadAnimatedSeries queues an asynchronous request whose handler receives this activity. On a
 * top-level screen, back either opens a single exit dialog on TV-type devices or needs two presses
 * within two seconds elsewhere.
 */
package com.lansalia.streaming.activities;

import menu.SideMenu;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

import app.callbacks.AnimatedSeriesListener;
import app.callbacks.CallbackHandler;
import app.callbacks.AnimatedSeriesNavRunnable;

import app.ui.adapters.MixedListAdapter;

public class AnimatedSeriesActivity extends AppCompatActivity {
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * never quits.
     */
    public long lastBackPressTime = 0;
    /**
     * Keeps the dialog that was built, so a back press while it is showing does nothing.
     */
    public AlertDialog exitDialog = null;

    @Override
    public final void onBackPressed() {
        // Sur Fire TV / Android TV, afficher la popup de confirmation
        if (isTopLevelSection()) {
            // Vérifier si c'est un Fire TV / Android TV
            boolean isFireTV = getPackageManager().hasSystemFeature("amazon.hardware.fire_tv") ||
                               getPackageManager().hasSystemFeature("android.software.leanback");
            
            // Sinon vérifier le mode UI
            boolean isTVMode = false;
            // The UI-mode check runs only when neither feature flag is present.
            if (!isFireTV) {
                UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
                isTVMode = uiModeManager != null && 
                           uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            }
            
            // A TV-type device always returns inside this block, so the two-press rule below never
            // applies to it.
            if (isFireTV || isTVMode) {
                // Éviter d'ouvrir plusieurs popups
                if (exitDialog != null && exitDialog.isShowing()) {
                    return;
                }
                
                // Popup de confirmation pour Fire TV
                exitDialog = new AlertDialog.Builder(this, R.style.ExitDialogTheme)
                    .setTitle("Quitter Lansalia")
                    .setMessage("Voulez-vous vraiment quitter l'application ?")
                    .setPositiveButton("Oui", (dialog, which) -> {
                        // finishAffinity closes this activity and the ones below it in the same
                        // task, not just this screen.
                        finishAffinity();
                    })
                    .setNegativeButton("Non", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(true)
                    .create();
                
                exitDialog.show();
                
                return;
            }
        }
        
        // Pour smartphone : double clic pour quitter
        if (isTopLevelSection()) {
            long currentTime = System.currentTimeMillis();
            // Example: presses at 10000 ms and 11500 ms differ by 1500, under 2000, so the second
            // quits; a press at 12500 after one at 10000 differs by 2500, so the toast shows again
            // and the time resets.
            if (currentTime - lastBackPressTime < 2000) {
                finishAffinity();
            } else {
                lastBackPressTime = currentTime;
                Toast.makeText(this, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached only when the runtime class name is not in the top-level list, which never
            // happens for this exact class.
            super.onBackPressed();
        }
    }
    
    /**
     * Compares the runtime class's simple name with six fixed names; a renamed class or a subclass
     * with another name counts as not top level.
     */
    public final boolean isTopLevelSection() {
        String currentActivity = getClass().getSimpleName();
        return currentActivity.equals("MainActivity") ||
               currentActivity.equals("SeriesActivity") ||
               currentActivity.equals("AnimatedSeriesActivity") ||
               currentActivity.equals("ClipsActivity") ||
               currentActivity.equals("PlaylistsActivity") ||
               currentActivity.equals("FavoritesActivity");
    }

    public RecyclerView seriesList;
    public MixedListAdapter seriesAdapter;
    /**
     * The same list object is handed to the adapter below, and final keeps that reference from
     * changing.
     */
    public final ArrayList seriesItems = new ArrayList<>();
    public BottomNavigationView bottomNav;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;

    public SideMenu sideMenu; // Menu fixe + hamburger

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This calls the overridden setContentView, so the menu frame, bottom bar and side menu
        // are built before the login check and exist even when the activity finishes right after.
        setContentView(R.layout.activity_geckos);

        // An empty token, including a stored "null", sends the user to login and ends this screen
        // without loading anything.
        if (LansaliaApplication.instance.getAuthToken().isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        seriesList = findViewById(R.id.series_list);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        progressBar = findViewById(R.id.progress_bar);
        // Refresh is wired only if the layout has that view; setLoading also guards each view for
        // null.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new AnimatedSeriesListener(this));
        }

        // Four columns on every device; setHasFixedSize tells the list that its size does not
        // depend on the adapter's contents.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        seriesList.setLayoutManager(layoutManager);
        seriesList.setHasFixedSize(true);

        // The adapter gets its own listener instance and the number 3, passed as given.
        seriesAdapter = new MixedListAdapter(seriesItems, new AnimatedSeriesListener(this), 3);
        seriesList.setAdapter(seriesAdapter);

        loadAnimatedSeries();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // La disposition de référence pour le menu
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so it becomes the root passed to the base setContentView below.
        View fullLayout = inflater.inflate(R.layout.activity_mobile_menu, null);

        // On injecte le contenu spécifique à l'activité dans le conteneur
        FrameLayout container = fullLayout.findViewById(R.id.contentContainer);
        // attachToRoot true adds the screen's layout as a child of the container at once.
        inflater.inflate(layoutResID, container, true);

        // This must come before the findViewById calls below, because they search the installed
        // content.
        super.setContentView(fullLayout);

        // Initialise la barre de navigation
        bottomNav = findViewById(R.id.bottomNav);
        if (bottomNav != null) {
            // Gère le menu actif selon l'activité
            if (bottomNav != null) {
                // The selected tab follows the runtime class name: this class lands on the series
                // tab, and unknown names fall back to home.
                String currentActivity = getClass().getSimpleName();
                if (currentActivity.equals("MainActivity")) {
                    bottomNav.setSelectedItemId(R.id.nav_home);
                } else if (currentActivity.equals("SeriesActivity") || currentActivity.equals("AnimatedSeriesActivity")) {
                    bottomNav.setSelectedItemId(R.id.nav_series);
                } else if (currentActivity.equals("ClipsActivity") || currentActivity.equals("PlaylistsActivity")) {
                    bottomNav.setSelectedItemId(R.id.nav_clips);
                } else if (currentActivity.equals("FavoritesActivity")) {
                    bottomNav.setSelectedItemId(R.id.nav_favorites);
                } else {
                    bottomNav.setSelectedItemId(R.id.nav_home);
                }
            }
            // Attaché après la sélection initiale, qui sinon ouvrirait l'écran Séries à la place de celui-ci.
            bottomNav.setOnItemSelectedListener(new AnimatedSeriesListener(this));
        }
        
        // Initialiser le menu latéral
        sideMenu = new SideMenu(this);
        // Items are added between setup and refresh; each runnable gets this activity and an index
        // from 0 to 2 in menu order.
        sideMenu.setup();
        sideMenu.addItem("📂 Dossiers", true, new AnimatedSeriesNavRunnable(this, 0));
        sideMenu.addItem("🎬 Thématiques", true, new AnimatedSeriesNavRunnable(this, 1));
        sideMenu.addItem("🕒 Récents", true, new AnimatedSeriesNavRunnable(this, 2));
        sideMenu.refresh();
    }

    public final void loadAnimatedSeries() {
        // The spinner stays until something calls setLoading(false), and nothing in this class
        // does.
        setLoading(true);
        Log.d("ANIMATED_DEBUG", "=== DEBUT loadAnimatedSeries ===");
        
        // The header is "Bearer " plus the stored token, which onCreate checked was non-empty at
        // start.
        String token = "Bearer " + LansaliaApplication.instance.getAuthToken();
        // CallbackHandler receives this activity and the number 0, passed as given.
        ApiClient.getApi().getAnimatedSeries(token).enqueue(new CallbackHandler(this, 0));
    }

    public final void setLoading(boolean loading) {
        // Each view is null-checked because the inflated layouts may lack it.
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The refresh animation is only ever stopped here, never started, so setLoading(true)
        // leaves it as it is.
        if (swipeRefresh != null && !loading) swipeRefresh.setRefreshing(false);
    }
}
