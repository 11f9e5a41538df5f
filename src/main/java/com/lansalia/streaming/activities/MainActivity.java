/*
 * Home screen that first sends the user to SplashActivity or LicenseActivity unless the saved
 * login and license flags are set. Otherwise it builds the list, bottom navigation, side menu and
 * Fire TV navigator, then fires the home requests. Replies go to callback objects that are given
 * this activity, which is why its views and state are public fields. Key and back handling branch
 * on isTvDevice: TV gets a focus navigator, scroll-to-top anchoring and an exit dialog, while
 * phones get bottom navigation and a double-back exit. Two receivers are registered in onCreate
 * and unregistered in onDestroy, and an update check runs at most once every six hours.
 */
package com.lansalia.streaming.activities;

import app.update.UpdateChecker;

import tasks.UpdateCheckTask;

import app.callbacks.CallbackHandler;

import app.callbacks.DialogButtonListener;

import app.callbacks.HomeDataCallback;

import app.callbacks.MainBroadcastReceiver;

import app.callbacks.MainMenuHandler;

import app.callbacks.MainNavigationTask;

import app.tvnavigation.FireTvNavigator;

import app.ui.adapters.BannerAdapter;

import menu.SideMenu;

import com.google.android.exoplayer2.util.Util;

import overlay.OverlayController;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.services.ValidationService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class MainActivity extends AppCompatActivity {
    /**
     * Single background thread, so tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public RecyclerView recyclerView;
    public BannerAdapter continueAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public BottomNavigationView bottomNav;
    public SideMenu sideMenu;
    public FireTvNavigator focusNavigator;
    /**
     * Nothing in this class assigns it, so it stays null unless another class sets it.
     */
    public List<Object> items = null;

    /**
     * Both receivers stay null when onCreate returns early for the splash or license screen, which
     * is why onDestroy checks them before unregistering.
     */
    public MainBroadcastReceiver refreshReceiver;
    public MainBroadcastReceiver validationReceiver; // Receiver pour popups de validation

    /**
     * Time of the last phone back press, used for the two-second double-back window.
     */
    public long lastBackPressTime = 0;

    // Overlay host
    public OverlayController overlayHost;

    /**
     * The focus navigator sees every key first, and a key it consumes stops here. On TV, an Up
     * press while the first fully visible row is 0 or 1 also smooth-scrolls to the top.
     * NO_POSITION (-1), returned when no row is fully visible, passes the same check. The event
     * still reaches super afterwards, so normal focus movement happens as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 1. Priorité au Navigateur (ta logique Fire TV)
        if (focusNavigator != null && focusNavigator.onKeyEvent(event)) {
            return true;
        }

        // 2. Logique Fire TV pour RecyclerView (Ancre focus)
        if (isTvDevice() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (recyclerView != null) {
                    // The cast relies on onCreate having installed a LinearLayoutManager.
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (lm != null) {
                        // Cherche la première ligne entièrement visible à l'écran
                        int pos = lm.findFirstCompletelyVisibleItemPosition();

                        // Si c'est l'une des 2 premières lignes -> remonte en haut
                        if (pos <= 1) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Kept so that a second back press while the dialog is up does not stack another dialog.
     */
    public AlertDialog exitDialog = null;

    /**
     * Order matters: an open Fire TV menu is closed first, then TV shows a confirm dialog, and
     * only phones use the double press. Example: presses at 10,000 ms and 11,500 ms differ by
     * 1,500, which is below 2,000, so the app exits. A second press at 12,500 ms would instead
     * restart the window.
     */
    @Override
    public void onBackPressed() {
        // Si le menu Fire TV est ouvert, on le ferme
        if (focusNavigator != null && focusNavigator.menuOpen) {
            focusNavigator.hideMenu();
            return;
        }

        if (isTvDevice()) {
            if (exitDialog != null && exitDialog.isShowing()) return;

            View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);

            exitDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(true)
                    .create();

            if (exitDialog.getWindow() != null) {
                // Transparent window so the dialog_exit layout supplies its own background.
                exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            dialogView.findViewById(R.id.btnExitCancel).setOnClickListener(v -> exitDialog.dismiss());
            dialogView.findViewById(R.id.btnExitConfirm).setOnClickListener(v -> {
                exitDialog.dismiss();
                // finishAffinity closes this activity together with those below it in the task,
                // not only the home screen.
                finishAffinity();
            });

            exitDialog.show();
            return;
        }

        // Double-back pour les mobiles
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000) {
            finishAffinity();
        } else {
            lastBackPressTime = now;
            Toast.makeText(this, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The login and license flags are checked before any view is wired. Each failing gate starts
     * its own screen, finishes this one and returns, so no receiver, service or request is
     * started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d("MainActivity", ">>> DÉBUT onCreate");

        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences("lansalia_prefs", MODE_PRIVATE);
        boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);
        
        Log.d("MainActivity", ">>> isLoggedIn=" + isLoggedIn);

        if (!isLoggedIn) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        boolean licenseValid = prefs.getBoolean("license_valid", false);
        if (!licenseValid) {
            startActivity(new Intent(this, LicenseActivity.class));
            finish();
            return;
        }

        // 1. Setup UI
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        recyclerView = findViewById(R.id.recyclerViewMain);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        bottomNav = findViewById(R.id.bottomNavigation);
        
        if (swipeRefresh != null) {
            // Pull-to-refresh, the phone bottom bar and the TV navigator each get their own
            // MainMenuHandler instance.
            swipeRefresh.setOnRefreshListener(new MainMenuHandler(this));
        }

        // Initialiser overlay host
        FrameLayout contentFrame = findViewById(android.R.id.content);
        // Attached to the root content frame and released in onDestroy.
        overlayHost = new OverlayController(this, contentFrame);

        // 2. Setup RecyclerView Layout
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // BannerAdapter pour la section "Continuer à regarder"
            continueAdapter = new BannerAdapter(this); // Pass the context to BannerAdapter
            continueAdapter.emptyView = findViewById(R.id.tvEmptyMessage);

            String token = "Bearer " + LansaliaApplication.instance.getAuthToken();
            Log.d("HOME_DEBUG", "Chargement des films à continuer...");

            // The reply goes to CallbackHandler together with continueAdapter, so the adapter is
            // filled from the response and not here.
            ApiClient.getApi().getContinueWatching(token, "continue")
                    .enqueue(new CallbackHandler(continueAdapter, 9));

            recyclerView.setAdapter(continueAdapter);
        }

        // 3. Setup Navigation
        if (bottomNav != null) {
            // Home is marked selected before any listener is attached, so this first selection
            // cannot trigger navigation.
            bottomNav.setSelectedItemId(R.id.nav_home);
            // Pas de navigation mobile sur TV
            if (!isTvDevice()) {
                bottomNav.setOnItemSelectedListener(new MainMenuHandler(this));
            }
        }

        // 4. Setup SideMenu
        sideMenu = new SideMenu(this);
        sideMenu.setup();
        
        // Each entry hands its own index, 0 to 5, to MainNavigationTask; keep these indices in
        // step with that class if entries are added or reordered.
        sideMenu.addItem("📂 Dossiers", true, new MainNavigationTask(this, 0));
        sideMenu.addItem("🎬 Thématiques", true, new MainNavigationTask(this, 1));
        sideMenu.addItem("🎲 Random", true, new MainNavigationTask(this, 2));
        sideMenu.addItem("🕒 Récents", true, new MainNavigationTask(this, 3));
        sideMenu.addItem("🔍 Recherche", true, new MainNavigationTask(this, 4));
        sideMenu.addItem("🔄 Actualiser", true, new MainNavigationTask(this, 5));
        
        sideMenu.refresh();

        // 5. Setup Fire TV Navigator
        focusNavigator = new FireTvNavigator(this);
        android.widget.HorizontalScrollView subMenuScrollView = findViewById(R.id.subMenuScrollView);
        LinearLayout subMenuContainer = findViewById(R.id.subMenuContainer);
        focusNavigator.attach(bottomNav, subMenuScrollView, subMenuContainer);
        // TV menu selections reach the same handler type that the phone bottom bar uses.
        focusNavigator.listener = new MainMenuHandler(this);

        // 6. Load Data
        loadData();

        // 7. Register Receivers
        refreshReceiver = new MainBroadcastReceiver(this, 0);
        // Registered as not exported, so other apps cannot deliver this action to the receiver.
        Util.registerReceiverNotExported(this, refreshReceiver, new IntentFilter("com.lansalia.streaming.REFRESH_DATA"));

        // Start background validation service
        Intent service = new Intent(this, ValidationService.class);
        // Started on every onCreate that passes the gates; starting a service that is already
        // running only delivers another start command.
        startService(service);
        
        Log.d("MainActivity", ">>> SERVICE DÉMARRÉ");

        // Receiver pour popups fullscreen
        validationReceiver = new MainBroadcastReceiver(this, 1);

        Util.registerReceiverNotExported(this, validationReceiver,
                new IntentFilter("com.lansalia.streaming.SHOW_VALIDATION_POPUP"));

        // Vérifier mises à jour
        UpdateChecker updateChecker = new UpdateChecker(this);
        android.content.SharedPreferences updatePrefs = getSharedPreferences("lansalia_update", MODE_PRIVATE);
        long lastCheck = updatePrefs.getLong("last_check", 0);
        long now = System.currentTimeMillis();
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, which still fits in an int before it is widened to
        // long.
        long sixHours = 6 * 60 * 60 * 1000; // 6 heures en millisecondes

        // A missing last_check reads as 0, so the first launch always checks. Example: a check
        // five hours ago gives 18,000,000, which is below 21,600,000, so it is skipped.
        if (now - lastCheck >= sixHours) {
            // Runs on the checker's own executor, not this activity's, and hands the task now and
            // updatePrefs.
            updateChecker.executor.execute(new UpdateCheckTask(updateChecker, updatePrefs, now, 1));
        } else {
            android.util.Log.d("UpdateChecker", "Déjà vérifié récemment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Pas de menu d'options
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // getIntent still returns the launching intent here, because onNewIntent does not call
        // setIntent. The extra is removed so later resumes do not reload again.
        if (getIntent().getBooleanExtra("force_refresh", false)) {
            loadData();
            getIntent().removeExtra("force_refresh");
        }
        
        // On Fire TV the navigator menu is closed on return; on other devices the side menu is
        // refreshed instead, never both.
        if (focusNavigator != null && focusNavigator.isFireTv()) {
            focusNavigator.hideMenu();
        } else if (sideMenu != null) {
            sideMenu.refresh();
        }

        // Mettre à jour la sélection du BottomNav - masqué sur TV
        if (bottomNav != null && !isTvDevice()) {
            // Unlike in onCreate, the listener is attached by now, so this call can reach
            // MainMenuHandler.
            bottomNav.setSelectedItemId(R.id.nav_home);
        }
    }

    /**
     * Any one signal is enough: an AFT model string, Amazon as manufacturer, or the leanback
     * feature that Android TV devices declare.
     */
    public boolean isTvDevice() {
        return Build.MODEL.contains("AFT") ||
                Build.MANUFACTURER.equalsIgnoreCase("Amazon") ||
                getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /**
     * Shows the refresh spinner, then fires the folders and home requests in parallel.
     * HomeDataCallback receives 0 or 1 to tell the two replies apart, and nothing here stops the
     * spinner.
     */
    public void loadData() {
        if (swipeRefresh != null) swipeRefresh.setRefreshing(true);
        
        String token = "Bearer " + LansaliaApplication.instance.getAuthToken();

        // Load folders
        ApiClient.getApi().getFolders(token).enqueue(new HomeDataCallback(this, 0));
        
        // Load home data
        String tokenHome = "Bearer " + LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().getHomeData(tokenHome, "home").enqueue(new HomeDataCallback(this, 1));
    }

    /**
     * Only the validation-popup action is handled; intents with any other action just reach super.
     */
    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        
        // Gérer la demande d'autorisation depuis la notification
        if ("com.lansalia.streaming.SHOW_VALIDATION_POPUP".equals(intent.getAction())) {
            // A missing request_id becomes 0, and missing strings stay null, which the dialog text
            // then prints as "null".
            int requestId = intent.getIntExtra("request_id", 0);
            String deviceCode = intent.getStringExtra("device_code");
            String deviceName = intent.getStringExtra("device_name");
            showAuthDialog(requestId, deviceCode, deviceName);
        }
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it. DialogButtonListener gets the
     * request id with 0 for allow and 1 for refuse.
     */
    public void showAuthDialog(int requestId, String code, String model) {
        new AlertDialog.Builder(this)
                .setTitle("🔔 Nouvelle demande de connexion")
                .setMessage("Voulez-vous autoriser la connexion de :\n\n" + model + "\nCode: " + code)
                .setCancelable(false)
                .setPositiveButton("✅ Autoriser", new DialogButtonListener(this, requestId, 0))
                .setNegativeButton("❌ Refuser", new DialogButtonListener(this, requestId, 1))
                .show();
    }

    /**
     * Mirrors onCreate: each resource is released only if it was created, which covers the early
     * returns at the login and license gates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) unregisterReceiver(refreshReceiver);
        if (validationReceiver != null) unregisterReceiver(validationReceiver);
        if (overlayHost != null) overlayHost.release();
    }
}
