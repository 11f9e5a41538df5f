/*
 * Shows the clip section as a grid of folders and clips, picks a TV or phone layout, and sends
 * users with no stored auth token to login. onCreate binds the views and wires the listeners. It
 * then builds the adapter, side menu, TV navigator and letter strip, and ends by calling
 * loadFolders, which fetches the contents of currentFolder with the bearer token and passes the
 * reply to an asynchronous callback. Folder depth is kept in folderStack, and onBackPressed pops
 * it and reloads before any exit handling. On TV, dispatchKeyEvent moves D-pad focus between the
 * letter strip, the grid and the options panel, and PLAY starts a shuffled run of the loaded
 * clips.
 */
package com.lansalia.streaming.activities;

import app.ui.adapters.ClipsAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ActionClickListener;
import app.callbacks.ClipsApiCallback;
import app.callbacks.ClipsClickListener;
import app.callbacks.ClipsMenuListener;
import app.callbacks.ClipsMenuRunnable;
import app.callbacks.ClipsTabClickListener;
import app.callbacks.FocusEffectListener;
import app.callbacks.FocusHighlightListener;
import app.callbacks.ShuffledClip;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import menu.SideMenu;

import scroll.RecyclerScrollListener;

import app.tvnavigation.FireTvNavigator;

/**
 * ================================================================
 * ACTIVITE CLIPS — Vue principale de la section clips
 * ================================================================
 * Gère l'affichage des clips vidéo organisés en dossiers.
 *
 * Fonctionnalités principales :
 *   - Grille de clips (3, 4 ou 5 colonnes selon le réglage)
 *   - Navigation par lettre (scroll horizontal 0-9, A-Z)
 *   - Touche PLAY → lecture aléatoire de tous les clips
 *   - Navigation dossiers / retour
 *   - Adaptation Fire TV / téléphone
 * ================================================================
 */
public class ClipsActivity extends AppCompatActivity {
    // ---- Vues ----
    public RecyclerView       clipList;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar        progressBar;
    public TextView           statusText;
    public BottomNavigationView bottomNav;
    public SideMenu           categoryPanel;
    public LinearLayout       letterContainer;
    public HorizontalScrollView letterScroll;
    public View               optionsPanel;
    public Button             firstOptionButton, secondOptionButton, thirdOptionButton, fourthOptionButton;
    public View               placeholderView;
    public LinearLayout       filterContainer;
    public FloatingActionButton fab;
    public Button             menuButton;

    // ---- Navigation dossiers ----
    public String currentFolder = "";
    /**
     * Stack of parent folders. Its last element is the folder that back returns to, and an empty
     * stack lets back fall through to the exit handling.
     */
    public final ArrayList<String> folderStack = new ArrayList<>();

    // ---- État mode ----
    public int     spanCount   = 3;
    /**
     * spanCount starts at 3. When compactMode is true, dispatchKeyEvent treats only position 0 as
     * the top row instead of the first spanCount positions, and setGridSize resets it to false.
     */
    public boolean compactMode = false;

    public ClipsAdapter adapter;

    // ---- Navigation ----
    public FireTvNavigator tvNavigator;

    public final HashMap<String, Integer> folderCache = new HashMap<>();

    // Double-tap back pour quitter sur mobile
    public long lastBackPressTime = 0;
    /**
     * Window in milliseconds for the phone double-back exit. A back at t=0 shows a toast, a second
     * at t=1500 exits, but one at t=2500 only restarts the window.
     */
    private static final long BACK_PRESS_INTERVAL = 2000;

    // ---- Dialog quitter ---------------------------------------
    public AlertDialog exitDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below except clipList is null-checked, so either layout may omit those
        // views. clipList is used unchecked and must exist in both layouts.
        if (isTelevision()) {
            setContentView(R.layout.activity_clips_fire);
        } else {
            setContentView(R.layout.activity_clips_mobile);
        }

        // An empty stored token sends the user to login and finishes this activity. Returning here
        // skips all remaining setup, including loadFolders.
        if (LansaliaApplication.instance.getAuthToken().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        clipList        = findViewById(R.id.clip_list);
        swipeRefresh    = findViewById(R.id.swipe_refresh);
        progressBar     = findViewById(R.id.progress_bar);
        bottomNav       = findViewById(R.id.bottom_navigation);
        placeholderView = findViewById(R.id.placeholder_view);
        letterContainer = findViewById(R.id.letter_container);
        letterScroll    = findViewById(R.id.letter_scroll);
        filterContainer = findViewById(R.id.filter_container);
        fab             = findViewById(R.id.fab_up);

        // The ClipsMenuListener type serves pull-to-refresh, phone bottom navigation and the TV
        // navigator, with a separate instance for each.
        if (swipeRefresh != null) swipeRefresh.setOnRefreshListener(new ClipsMenuListener(this));

        menuButton = findViewById(R.id.menu_button);
        if (menuButton != null) {
            menuButton.setOnClickListener(new ClipsClickListener(this, 7));
            if (isTelevision()) {
                menuButton.setOnFocusChangeListener(new FocusEffectListener(1));
            }
        }

        View upButton = findViewById(R.id.up_button);
        if (upButton != null) {
            upButton.setOnClickListener(new ClipsClickListener(this, 8));
            if (isTelevision()) {
                upButton.setOnFocusChangeListener(new FocusEffectListener(3));
            }
        }

        // FAB
        if (fab != null) {
            if (isTelevision()) {
                fab.setOnFocusChangeListener(new FocusEffectListener(0));
            }
        }

        optionsPanel       = findViewById(R.id.options_panel);
        statusText         = findViewById(R.id.status_text);
        firstOptionButton  = findViewById(R.id.first_option_button);
        secondOptionButton = findViewById(R.id.second_option_button);
        thirdOptionButton  = findViewById(R.id.third_option_button);
        fourthOptionButton = findViewById(R.id.fourth_option_button);

        // Panneau Options listeners
        if (firstOptionButton  != null) firstOptionButton.setOnClickListener(new ClipsClickListener(this, 0));
        if (secondOptionButton != null) secondOptionButton.setOnClickListener(new ClipsClickListener(this, 1));
        if (thirdOptionButton  != null) thirdOptionButton.setOnClickListener(new ClipsClickListener(this, 2));
        if (fourthOptionButton != null) fourthOptionButton.setOnClickListener(new ClipsClickListener(this, 3));

        if (isTelevision()) {
            // Focus listeners are attached only on TV, where D-pad focus selects buttons. Buttons
            // in one group pass the same integer, so all four option buttons use 2.
            if (firstOptionButton  != null) firstOptionButton.setOnFocusChangeListener(new FocusEffectListener(2));
            if (secondOptionButton != null) secondOptionButton.setOnFocusChangeListener(new FocusEffectListener(2));
            if (thirdOptionButton  != null) thirdOptionButton.setOnFocusChangeListener(new FocusEffectListener(2));
            if (fourthOptionButton != null) fourthOptionButton.setOnFocusChangeListener(new FocusEffectListener(2));
        }

        // Grille par défaut = spanCount colonnes
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // The initial grid uses the spanCount field, 3 by default. setGridSize later installs a
        // new GridLayoutManager instead of changing this one.
        clipList.setLayoutManager(layoutManager);
        clipList.setHasFixedSize(true);

        ClipsAdapter clipsAdapter = new ClipsAdapter();
        clipsAdapter.gridLayout    = false;
        clipsAdapter.compactCards  = false;
        clipsAdapter.items         = new ArrayList<>();
        clipsAdapter.selectionMode = false;
        clipsAdapter.selectedIds   = new HashSet<>();
        clipsAdapter.listener      = new ClipsApiCallback(this, 0);
        // compactCards uses only the model and manufacturer tests from isTelevision. A leanback TV
        // from another maker therefore gets the TV layout but full-size cards.
        clipsAdapter.compactCards  = Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon");
        adapter = clipsAdapter;
        clipList.setAdapter(clipsAdapter);
        adapter.selectionCallbacks = new ClipsApiCallback(this, 1);

        if (bottomNav != null) {
            bottomNav.setSelectedItemId(R.id.nav_clips);
            // On TV no selection listener is set here, and bottomNav is instead handed to
            // tvNavigator.attach below.
            if (!isTelevision()) bottomNav.setOnItemSelectedListener(new ClipsMenuListener(this));
        }

        categoryPanel = new SideMenu(this);
        categoryPanel.setup();
        categoryPanel.addItem("📂 Dossiers Clips", true, new ClipsMenuRunnable(this, 0));
        categoryPanel.addItem("🎵 Playlists", true, new ClipsMenuRunnable(this, 1));
        categoryPanel.refresh();

        // The navigator is created on every device. dispatchKeyEvent and onBackPressed consult it
        // first, and onResume uses its isFireTv result to decide whether to hide its menu.
        tvNavigator = new FireTvNavigator(this);
        HorizontalScrollView menuScroll    = findViewById(R.id.tv_menu_scroll);
        LinearLayout         menuContainer = findViewById(R.id.tv_menu_container);
        tvNavigator.attach(bottomNav, menuScroll, menuContainer);
        tvNavigator.listener = new ClipsMenuListener(this);

        // ---- Navigation alphabétique (0-9 + A-Z) ----
        if (letterContainer != null) {
            // Adds 27 buttons in order: "0-9" at index 0, then A to Z. dispatchKeyEvent focuses
            // child 0 when focus leaves the grid upward.
            addLetterButton("0-9");
            for (char letter = 'A'; letter <= 'Z'; letter++) {
                addLetterButton(String.valueOf(letter));
            }
        }

        // ---- Filtres ----
        if (filterContainer != null) {
            View allBtn   = findViewById(R.id.filter_all_button);
            View monthBtn = findViewById(R.id.filter_monthly_button);
            View smallBtn = findViewById(R.id.filter_top50_button);

            // Each filter listener receives all three buttons plus its own index from 0 to 2, so
            // one tap can restyle the whole group. A button missing from the layout is passed as
            // null.
            if (allBtn   != null) { allBtn.setOnClickListener(new ClipsTabClickListener(this, allBtn, monthBtn, smallBtn, 0)); if (isTelevision()) allBtn.setOnFocusChangeListener(new FocusEffectListener(1)); }
            if (monthBtn != null) { monthBtn.setOnClickListener(new ClipsTabClickListener(this, allBtn, monthBtn, smallBtn, 1)); if (isTelevision()) monthBtn.setOnFocusChangeListener(new FocusEffectListener(1)); }
            if (smallBtn != null) { smallBtn.setOnClickListener(new ClipsTabClickListener(this, allBtn, monthBtn, smallBtn, 2)); if (isTelevision()) smallBtn.setOnFocusChangeListener(new FocusEffectListener(1)); }
        }

        // ---- Bouton flottant ----
        if (fab != null) {
            fab.setOnClickListener(new ClipsClickListener(this, 4));
            // The FAB starts hidden, and the scroll listener is registered only when a FAB exists.
            clipList.addOnScrollListener(new RecyclerScrollListener(this, 1));
            fab.hide();
        }

        // Runs last, after the adapter and callbacks exist. progressBar must already be bound for
        // setLoading(true) to show it.
        loadFolders();
    }

    /**
     * Mélange tous les clips visibles et les joue en aléatoire.
     */
    public final void playShuffledClips() {
        // Uses whatever clips the adapter currently holds.
        ArrayList<Clip> clips = (ArrayList<Clip>) adapter.getClips();
        // This empty check is what makes ids.get(0) below valid.
        if (clips.isEmpty()) { Toast.makeText(this, "Aucun clip disponible", Toast.LENGTH_SHORT).show(); return; }
        ArrayList<ShuffledClip> shuffled = new ArrayList<>();
        for (Clip c : clips) {
            ShuffledClip holder = new ShuffledClip();
            holder.clipId = c.getId();
            holder.title = c.getTitle() + " - " + c.getArtist();
            shuffled.add(holder);
        }
        // Clips are shuffled as id/title pairs, so each title stays with its id. For example,
        // clips A, B, C might become C, A, B, giving clip_id C with both lists in that order.
        Collections.shuffle(shuffled);

        ArrayList<Integer> ids    = new ArrayList<>();
        ArrayList<String>  titles = new ArrayList<>();
        for (ShuffledClip h : shuffled) { ids.add(h.clipId); titles.add(h.title); }

        Intent intent = new Intent(this, PlayerActivity.class);
        // The first shuffled entry is sent both on its own and as element 0 of folder_clips,
        // matching start_position 0.
        intent.putExtra("clip_id",        ids.get(0));
        intent.putExtra("title",          titles.get(0));
        intent.putExtra("is_clip",        true);
        intent.putExtra("folder_mode",    true);
        intent.putIntegerArrayListExtra("folder_clips", ids);
        intent.putStringArrayListExtra("clip_titles",   titles);
        intent.putExtra("start_position", 0);
        startActivity(intent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The TV navigator sees every key first, on phones too, and the event is consumed when it
        // returns true.
        if (tvNavigator != null && tvNavigator.onKeyEvent(event)) return true;
        // Only key-down events on TV get the custom handling. Key-up events and all phone keys go
        // to the default dispatch.
        if (!isTelevision() || event.getAction() != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event);

        // PLAY → lecture aléatoire de tous les clips
        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
            playShuffledClips();
            return true;
        }

        // Bas depuis un bouton lettre → retour à la grille
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && letterContainer != null) {
            // Scans the letter buttons for the one holding focus. Down from any of them returns
            // focus to the grid.
            for (int i = 0; i < letterContainer.getChildCount(); i++) {
                if (letterContainer.getChildAt(i).hasFocus()) { clipList.requestFocus(); return true; }
            }
        }

        // Bas depuis la grille → panneau d'options
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && optionsPanel != null && optionsPanel.getVisibility() == View.VISIBLE) {
            if (clipList.hasFocus()) { if (firstOptionButton != null) firstOptionButton.requestFocus(); return true; }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (optionsPanel != null && optionsPanel.getVisibility() == View.VISIBLE) {
                // Up from any option button jumps straight back to the grid rather than to a
                // neighbouring view.
                if ((firstOptionButton != null && firstOptionButton.hasFocus()) || (secondOptionButton != null && secondOptionButton.hasFocus()) || (thirdOptionButton != null && thirdOptionButton.hasFocus()) || (fourthOptionButton != null && fourthOptionButton.hasFocus())) {
                    clipList.requestFocus();
                    return true;
                }
            }
            if (clipList.hasFocus()) {
                GridLayoutManager glm = (GridLayoutManager) clipList.getLayoutManager();
                // The top-row test uses the first visible item, not the focused one. With
                // spanCount 4 and first visible position 2 the letter strip opens, but at position
                // 8 the key goes to default handling.
                if (glm != null && glm.findFirstVisibleItemPosition() < (compactMode ? 1 : spanCount)) {
                    if (letterScroll != null && letterContainer != null && letterContainer.getChildCount() > 0) { letterScroll.setVisibility(View.VISIBLE); letterContainer.getChildAt(0).requestFocus(); return true; }
                    // The key is consumed even when no letter button exists, so up from the top
                    // row then does nothing.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        // Back is handled in this order: close the TV menu, then leave a subfolder, then exit
        // handling. Each step returns, so one press does one thing.
        if (tvNavigator != null && tvNavigator.menuOpen) { tvNavigator.hideMenu(); return; }
        // Pops the parent folder into currentFolder before reloading, because loadFolders requests
        // whatever currentFolder holds.
        if (!folderStack.isEmpty()) { currentFolder = folderStack.remove(folderStack.size() - 1); loadFolders(); return; }

        // Dialog quitter sur TV
        if (isTelevision()) {
            // If the exit dialog is already showing, no second one is built.
            if (exitDialog != null && exitDialog.isShowing()) return;
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
            exitDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create();
            if (exitDialog.getWindow() != null) exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The cancel and confirm buttons get listener instances 5 and 6. exitDialog is kept in
            // a field so the showing check above works.
            dialogView.findViewById(R.id.btnExitCancel).setOnClickListener(new ClipsClickListener(this, 5));
            dialogView.findViewById(R.id.btnExitConfirm).setOnClickListener(new ClipsClickListener(this, 6));
            exitDialog.show();
            return;
        }

        long now = System.currentTimeMillis();
        // finishAffinity closes this activity and the ones below it in the same task.
        if (now - lastBackPressTime < BACK_PRESS_INTERVAL) { finishAffinity(); }
        else { lastBackPressTime = now; Toast.makeText(this, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show(); }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When tvNavigator reports isFireTv, its menu is closed on return; otherwise the side
        // panel is refreshed.
        if (tvNavigator != null && tvNavigator.isFireTv()) { tvNavigator.hideMenu(); }
        else { if (categoryPanel != null) categoryPanel.refresh(); }
        // On phones, resets the bottom bar to the clips tab if another tab was left selected.
        if (bottomNav != null && !isTelevision() && bottomNav.getSelectedItemId() != R.id.nav_clips) bottomNav.setSelectedItemId(R.id.nav_clips);
    }

    // ============================================================
    //  NAVIGATION ALPHABÉTIQUE (0-9 + A-Z)
    // ============================================================
    public final void addLetterButton(final String letter) {
        // letterContainer must be non-null, and onCreate only calls this method inside that check.
        Button btn = new Button(this);
        btn.setText(letter);
        // Text size is in sp, but the 4-pixel side margins below are raw pixels, not dp.
        btn.setTextSize(12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.button_size),
                getResources().getDimensionPixelSize(R.dimen.button_size));
        params.setMargins(4, 0, 4, 0);
        btn.setLayoutParams(params);
        // The listener carries the button's letter string, for example "0-9" or "K".
        btn.setOnClickListener(new ActionClickListener(0, this, letter));

        if (isTelevision()) {
            btn.setTextColor(Color.parseColor("#999999"));
            btn.setBackgroundResource(R.drawable.button_bg);
            // On TV the buttons are made focusable and change style on focus. On phones they stay
            // touch-only with white text.
            btn.setFocusable(true);
            btn.setOnFocusChangeListener(new FocusHighlightListener(btn, 0));
        } else {
            btn.setTextColor(Color.parseColor("#FFFFFF"));
            btn.setBackgroundResource(R.drawable.btn_secondary_bg);
        }
        letterContainer.addView(btn);
    }

    // Fire TV (modèle AFT / fabricant Amazon) ou appareil Android TV (leanback)
    public final boolean isTelevision() {
        // Evaluated on every call, including the package-manager lookup. The leanback feature test
        // catches TV devices that the model and manufacturer tests miss.
        return Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon")
                || getPackageManager().hasSystemFeature("android.software.leanback");
    }

    // ============================================================
    //  NAVIGATION DOSSIERS
    // ============================================================
    public final void loadFolders() {
        setLoading(true);
        // The token is re-read on each call and sent as "Bearer " followed by the token.
        String token = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        // The request is asynchronous, and setLoading(true) stays in effect until something calls
        // setLoading(false).
        ApiClient.getApi().getClipFolders(token, "get_folders", currentFolder).enqueue(new ClipsApiCallback(this, 2));
    }

    public final void applyButtonStyles() {
        // Looks the filter buttons up again rather than caching them. It returns each one to its
        // unselected look so a caller can then mark one as active.
        View allBtn   = findViewById(R.id.filter_all_button);
        View monthBtn = findViewById(R.id.filter_monthly_button);
        View smallBtn = findViewById(R.id.filter_top50_button);

        if (isTelevision()) {
            if (allBtn   != null) allBtn.setBackgroundResource(R.drawable.button_bg);
            if (monthBtn != null) monthBtn.setBackgroundResource(R.drawable.button_bg);
            if (smallBtn != null) smallBtn.setBackgroundResource(R.drawable.button_bg);
            // menuButton is restyled only on TV. On phones, only filter buttons that are
            // ImageButtons get the grey tint; other view types are left alone.
            if (menuButton != null) menuButton.setBackgroundResource(R.drawable.button_bg);
        } else {
            if (allBtn   instanceof ImageButton) ((ImageButton) allBtn).setColorFilter(Color.parseColor("#999999"));
            if (monthBtn instanceof ImageButton) ((ImageButton) monthBtn).setColorFilter(Color.parseColor("#999999"));
            if (smallBtn instanceof ImageButton) ((ImageButton) smallBtn).setColorFilter(Color.parseColor("#999999"));
        }
    }

    public final void setGridSize(int span, View largeButton, View mediumButton, View smallButton) {
        // Rebuilding the manager with the new span and clearing compactMode keeps
        // dispatchKeyEvent's top-row test, which reads spanCount, in step with the grid.
        spanCount = span; compactMode = false;
        GridLayoutManager glm = new GridLayoutManager(this, span); clipList.setLayoutManager(glm);
        // notifyDataSetChanged rebinds every item for the new column width. applyButtonStyles must
        // run before the highlight below, or it would erase it.
        adapter.gridLayout = false; adapter.notifyDataSetChanged(); applyButtonStyles();
        View activeButton = null;
        // Spans 3, 4 and 5 map to the large, medium and small buttons. Any other span, such as 6,
        // highlights nothing, yet its toast still reads "Petite vue".
        if (span == 3) activeButton = largeButton; else if (span == 4) activeButton = mediumButton; else if (span == 5) activeButton = smallButton;
        if (activeButton != null) activeButton.setBackgroundColor(Color.parseColor("#e50914"));
        Toast.makeText(this, span == 3 ? "Grande vue" : (span == 4 ? "Vue moyenne" : "Petite vue"), Toast.LENGTH_SHORT).show();
    }

    /**
     * false hides the progress bar and stops the pull-to-refresh spinner. true shows the bar but
     * never starts the swipe spinner.
     */
    public final void setLoading(boolean loading) { if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE); if (swipeRefresh != null && !loading) swipeRefresh.setRefreshing(false); }
}
