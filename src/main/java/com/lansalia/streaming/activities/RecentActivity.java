/*
 * Grid of items still in progress, with multi-selection. onCreate binds the views, wires the
 * select-all, delete and clear buttons and requests the list, and any exception there is logged
 * and toasted instead of crashing. The list is requested again on every resume with a Bearer
 * header, and RecentCallback receives the reply. updateSelection shows or hides the count and
 * delete button from the number selected, and back leaves selection mode before it closes the
 * screen. showEmptyState and showDeletedToast are static helpers that take the activity.
 */
package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;

import app.callbacks.FocusEffectListener;
import app.callbacks.RecentActionListener;
import app.callbacks.RecentCallback;
import app.callbacks.RecentItemPlayer;

import app.ui.adapters.MovieGridAdapter;

public class RecentActivity extends AppCompatActivity {


    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;

    /**
     * Passed to MovieGridAdapter in bindViews.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public MovieGridAdapter adapter;

    // ===== SÉLECTION MULTIPLE =====
    public TextView selectionCountText;
    public Button deleteSelectedButton, selectAllButton, clearButton;
    /**
     * Reset to false whenever updateSelection receives a count of 0 or less.
     */
    public boolean allSelected = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If setContentView or bindViews throws, the later steps are skipped and the activity
        // stays open with whatever views were bound.
        try {
            setContentView(R.layout.activity_recently);
            bindViews();
            setupClickListeners();
            loadContinueWatching();
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("RECENT_CRASH", "Erreur onCreate: " + e.getMessage(), e);
            android.widget.Toast.makeText(this, "ERREUR: " + e.getMessage(),
                    android.widget.Toast.LENGTH_LONG).show();
        }
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.recycler_recent);
        progressBar = findViewById(R.id.progress);
        emptyText = findViewById(R.id.empty_text);

        selectionCountText = findViewById(R.id.selection_count);
        deleteSelectedButton = findViewById(R.id.btn_delete_selected);
        selectAllButton = findViewById(R.id.btn_select_all);
        clearButton = findViewById(R.id.btn_clear_selection);

        // The span count is fixed from the orientation at creation: 3 in landscape, 2 otherwise.
        int orientation = getResources().getConfiguration().orientation;
        int spanCount = (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // Two separate RecentItemPlayer instances are used: one is the adapter's constructor
        // handler, the other is set as its folder field.
        RecentItemPlayer handler = new RecentItemPlayer(this);
        adapter = new MovieGridAdapter(items, handler);
        adapter.folder = new RecentItemPlayer(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each button is optional. RecentActionListener gets 0 for select all, 1 for delete and 2 for
     * clear, and focus effects are added only when isTvDevice is true.
     */
    public final void setupClickListeners() {
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(new RecentActionListener(this, 0));
            if (isTvDevice()) {
                selectAllButton.setOnFocusChangeListener(new FocusEffectListener(4));
            }
        }

        if (deleteSelectedButton != null) {
            deleteSelectedButton.setOnClickListener(new RecentActionListener(this, 1));
            if (isTvDevice()) {
                deleteSelectedButton.setOnFocusChangeListener(new FocusEffectListener(4));
            }
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(new RecentActionListener(this, 2));
            if (isTvDevice()) {
                clearButton.setOnFocusChangeListener(new FocusEffectListener(4));
            }
        }
    }

    /**
     * Example: a count of 3 shows the text 3 sélectionné(s) and the delete button. A count of 0
     * hides both, resets the select-all label and clears allSelected; negative counts take the
     * same path as 0.
     */
    public final void updateSelection(int count) {
        boolean inSelectionMode = count > 0;

        if (inSelectionMode) {
            if (selectionCountText != null) {
                selectionCountText.setVisibility(View.VISIBLE);
                selectionCountText.setText(count + " sélectionné(s)");
            }
            if (deleteSelectedButton != null) deleteSelectedButton.setVisibility(View.VISIBLE);
        } else {
            if (selectionCountText != null) selectionCountText.setVisibility(View.GONE);
            if (deleteSelectedButton != null) deleteSelectedButton.setVisibility(View.GONE);
            if (selectAllButton != null) selectAllButton.setText("☑️ Tout");
            allSelected = false;
        }
    }

    /**
     * Static model/manufacturer test; unlike the series screen it does not look at the leanback
     * feature.
     */
    public static boolean isTvDevice() {
        return android.os.Build.MODEL.contains("AFT") ||
                android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }

    public final void loadContinueWatching() {
        // Called from onCreate and again from onResume, which follows onCreate on first start, so
        // the list is requested twice when the screen opens. progressBar is not null-checked.
        progressBar.setVisibility(View.VISIBLE);

        String token = LansaliaApplication.instance.getAuthToken();
        String auth = "Bearer ".concat(token);

        ApiClient.getApi().getContinueWatching(auth, "continue")
                .enqueue(new RecentCallback(this, 1));
    }

    /**
     * Shows the empty text and hides the grid; nothing in this class makes the grid visible again.
     */
    public static void showEmptyState(RecentActivity activity) {
        activity.emptyText.setVisibility(View.VISIBLE);
        activity.recyclerView.setVisibility(View.GONE);
        activity.emptyText.setText("Aucun média en cours de lecture");
    }

    /**
     * Example: 2 of 3 selected items removed gives ✅ 2/3 supprimé(s).
     */
    public static void showDeletedToast(RecentActivity activity, int successCount, int totalSelected) {
        Toast.makeText(activity, "✅ " + successCount + "/" + totalSelected + " supprimé(s)",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadContinueWatching();
    }

    @Override
    public final void onBackPressed() {
        // While selecting, back only leaves selection mode. It clears the selected positions,
        // redraws every item, resets the bar through updateSelection(0) and returns without
        // closing. The cast requires selectedPositions to be a HashSet at runtime.
        if (adapter.selectionMode) {
            adapter.selectionMode = false;
            ((HashSet) adapter.selectedPositions).clear();
            adapter.notifyDataSetChanged();
            updateSelection(0);
            return;
        }
        super.onBackPressed();
        finish();
    }
}
