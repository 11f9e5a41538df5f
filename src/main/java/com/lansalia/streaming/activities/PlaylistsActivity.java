/*
 * Playlist grid screen. onCreate sends a user with no auth token to LoginActivity. Otherwise it
 * sets up a five-column grid that shares the items list, pull-to-refresh, the bottom navigation
 * and a two-entry side menu, then calls loadPlaylists. loadPlaylists turns the progress bar on and
 * enqueues the playlist request with a PlaylistsCallback, and setLoading(false) turns the loading
 * indicators off. Key and back handling branch on a model/manufacturer device test: matching
 * devices need MENU pressed twice within 500 ms and get an exit dialog on back, while other
 * devices must press back twice within two seconds to close the task. Fields are public, and each
 * helper object is built with this activity.
 */
package com.lansalia.streaming.activities;

import app.dispatch.ExceptionReportTask;

import menu.SideMenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.DialogDismissListener;
import app.callbacks.NewPlaylistRunnable;
import app.callbacks.PlaylistsCallback;
import app.callbacks.PlaylistsMenuHandler;

import app.ui.adapters.ContentAdapter;

public class PlaylistsActivity extends AppCompatActivity {


    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public BottomNavigationView bottomNav;
    public SwipeRefreshLayout swipeRefresh;
    public SideMenu menu;

    /**
     * The adapter's items field is set to this same list object in onCreate, so changes made here
     * reach the grid once the adapter is notified.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public ContentAdapter adapter;

    /**
     * True while the code itself sets the bottom navigation selection. It starts true, so the
     * selection made in onCreate also happens with it set, and it first becomes false at the end
     * of onResume.
     */
    public boolean navSyncing = true;
    /**
     * Time in ms of the last unpaired MENU press; 0 means no press is waiting for its partner.
     */
    public long lastMenuKeyTime = 0;


    private static final long DOUBLE_PRESS_TIMEOUT = 2000;  // 2 secondes pour quitter vraiment
    /**
     * Time of the last back press on non-matching devices, compared against DOUBLE_PRESS_TIMEOUT.
     */
    public long lastBackPressTime = 0;
    /**
     * Kept so that a back press while the dialog is still showing is ignored instead of stacking a
     * second dialog.
     */
    public AlertDialog exitDialog = null;

    /**
     * Runs an ExceptionReportTask on the UI thread. runOnUiThread executes it at once when already
     * on that thread and posts it otherwise, so any thread may call this.
     */
    public static void showError(PlaylistsActivity activity, String message) {
        activity.runOnUiThread(new ExceptionReportTask(24, activity, message));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Réservé au double-clique MENU en mode Fire TV
        boolean isFireTv = android.os.Build.MODEL.contains("AFT")
                || android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon");

        // Only the DOWN event of MENU is handled here; the matching UP event and every other key
        // go to super.
        if (isFireTv
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

            long now = System.currentTimeMillis();
            // Example: a first press at t=10 000 ms with lastMenuKeyTime 0 gives a gap far above
            // 500, so it only arms the timer and shows the hint. A second press at 10 300 gives
            // 300 < 500 and moves focus to the navigation.
            if (now - lastMenuKeyTime < 500) {
                // Double clique détecté
                if (bottomNav != null) {
                    // Focus goes to the navigation view first and then to its first child, if it
                    // has one.
                    bottomNav.requestFocus();
                    View first = bottomNav.getChildAt(0);
                    if (first != null) first.requestFocus();
                }
                // Reset so that a third quick press starts a new pair instead of counting as
                // another double press.
                lastMenuKeyTime = 0;
            } else {
                lastMenuKeyTime = now;
                Toast.makeText(this,
                        "Double-cliquez MENU pour accéder à la navigation",
                        Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes every MENU down event on matching devices, so the default
            // menu handling never sees it.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        boolean isFireTv = android.os.Build.MODEL.contains("AFT")
                || android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon");

        // Neither branch calls super, so back never just finishes this single activity.
        if (isFireTv) {
            // —— Mode Fire TV ——
            // Si le dialogue existe déjà => on ignore
            if (exitDialog != null && exitDialog.isShowing()) {
                return;
            }

            // Création popup
            View customView = getLayoutInflater().inflate(R.layout.dialog_exit, null);

            // A new dialog is inflated and built on each back press once the previous one is gone.
            // Its buttons get DialogDismissListener with 0 for cancel and 1 for confirm.
            exitDialog = new AlertDialog.Builder(this)
                    .setView(customView)
                    .setCancelable(true)
                    .create();

            // A transparent window background lets the inflated dialog_exit layout supply its own
            // look.
            if (exitDialog.getWindow() != null) {
                exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            customView.findViewById(R.id.btnExitCancel).setOnClickListener(new DialogDismissListener(this, 0));
            customView.findViewById(R.id.btnExitConfirm).setOnClickListener(new DialogDismissListener(this, 1));

            exitDialog.show();

        } else {
            // —— Mode téléphone / tablette ——
            long now = System.currentTimeMillis();
            // Example: presses at 10 000 and 11 500 ms differ by 1 500 < 2 000, so finishAffinity
            // closes this activity and those below it with the same affinity. A second press at 12
            // 500 would instead re-arm the timer and repeat the toast.
            if (now - lastBackPressTime < DOUBLE_PRESS_TIMEOUT) {
                finishAffinity();
            } else {
                lastBackPressTime = now;
                Toast.makeText(this, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlists);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Checked after the layout and toolbar are set but before anything is bound, so on this
        // early return every view field, the adapter and the menu stay null.
        if (LansaliaApplication.instance.getAuthToken().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        recyclerView   = findViewById(R.id.recycler);
        swipeRefresh   = findViewById(R.id.swipe_refresh);
        progressBar    = findViewById(R.id.progress);
        bottomNav      = findViewById(R.id.bottom_nav);

        // The swipe layout and bottom bar are null-checked as optional; the recycler is not, so
        // the layout must contain it.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new PlaylistsMenuHandler(this));
        }

        // Five columns on every device.
        GridLayoutManager grid = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(grid);
        recyclerView.setHasFixedSize(true);

        // The instance with 0 becomes the adapter's item target; loadPlaylists builds a separate
        // instance with 1 for the network reply.
        PlaylistsCallback itemListener = new PlaylistsCallback(this, 0);
        ContentAdapter playlistAdapter = new ContentAdapter(1);
        playlistAdapter.items = items;
        playlistAdapter.activity = itemListener;
        // compact is true whenever the manufacturer or model passes the device test; any AFTM,
        // AFTS, AFTB or AFTA model already contains AFT.
        playlistAdapter.compact = android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")
                || android.os.Build.MODEL.contains("AFT")
                || android.os.Build.MODEL.startsWith("AFTM")
                || android.os.Build.MODEL.startsWith("AFTS")
                || android.os.Build.MODEL.startsWith("AFTB")
                || android.os.Build.MODEL.startsWith("AFTA");
        adapter = playlistAdapter;
        recyclerView.setAdapter(playlistAdapter);

        // The listener is attached before the selection is set, so selecting nav_clips here can
        // reach PlaylistsMenuHandler while navSyncing is still true from its initializer.
        if (bottomNav != null) {
            bottomNav.setOnItemSelectedListener(new PlaylistsMenuHandler(this));
            bottomNav.setSelectedItemId(R.id.nav_clips);
        }

        // Items are added between setup and refresh; both entries use NewPlaylistRunnable, with 0
        // and 1.
        menu = new SideMenu(this);
        menu.setup();
        menu.addItem("➕ Créer playlist", true, new NewPlaylistRunnable(this, 0));
        menu.addItem("🔄 Actualiser",    true, new NewPlaylistRunnable(this, 1));
        menu.refresh();

        loadPlaylists();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed to onBackPressed, so it gets the exit dialog or the
        // double-press rule instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume refreshes the side menu and re-selects nav_clips, with navSyncing true only
        // for the duration of that selection call.
        if (menu != null) menu.refresh();
        navSyncing = true;
        if (bottomNav != null) {
            bottomNav.setSelectedItemId(R.id.nav_clips);
        }
        navSyncing = false;
    }


    public final void loadPlaylists() {
        setLoading(true);

        // The token is passed as is, without the Bearer prefix that the series, recent and search
        // requests add.
        String token = LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().getPlaylists(token, "get_playlists")
                .enqueue(new PlaylistsCallback(this, 1));
    }

    /**
     * Passing true shows only the progress bar and never starts the swipe spinner; passing false
     * hides both.
     */
    public final void setLoading(boolean show) {
        if (progressBar != null) progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (swipeRefresh != null && !show) swipeRefresh.setRefreshing(false);
    }
}
