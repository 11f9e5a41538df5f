/*
 * Profile picker. onCreate reads the server URL and sets up a four-column grid whose
 * MixedListAdapter gets the users list and an ActionHandler. It then switches to the loading state
 * and runs a ProfileLoader on a single background thread. setLoading swaps the progress bar and
 * the grid and always hides the message, while showError shows the message and hides the grid. The
 * executor is shut down in onDestroy.
 */
package com.lansalia.streaming.activities;

import app.dispatch.ActionHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks.ProfileLoader;

import app.ui.adapters.MixedListAdapter;

public class ProfileSelectionActivity extends AppCompatActivity {


    public RecyclerView profilesGrid;

    public ProgressBar loadingBar;
    public TextView messageView;

    /**
     * Assigned to the adapter's items field, so the grid shows what this list holds after the
     * adapter is notified.
     */
    public final ArrayList<com.lansalia.streaming.models.User> users = new ArrayList<>();
    public MixedListAdapter adapter;
    public String baseUrl;

    /**
     * A single thread, so loader tasks run one after another and off the UI thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_selection);

        // Read once at creation; later changes to the stored URL do not update this field.
        baseUrl = LansaliaApplication.instance.getServerUrl();

        profilesGrid    = findViewById(R.id.profiles_grid);
        loadingBar      = findViewById(R.id.progress);
        messageView     = findViewById(R.id.message_view);

        profilesGrid.setLayoutManager(new GridLayoutManager(this, 4));
        ActionHandler clickHandler = new ActionHandler(this, 23);
        MixedListAdapter adapter = new MixedListAdapter(1);
        adapter.items = users;
        adapter.extra = clickHandler;
        this.adapter = adapter;
        profilesGrid.setAdapter(adapter);

        setLoading(true);
        executor.execute(new ProfileLoader(this, 0));
    }

    /**
     * Leaves the progress bar as it is. profilesGrid is not null-checked here or in setLoading, so
     * the layout must provide it.
     */
    public final void showError(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
        }
        profilesGrid.setVisibility(View.GONE);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets a ProfileLoader that is already running finish but rejects any new task.
        executor.shutdown();
    }

    @Override
    public final void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this screen stays
        // alive.
        moveTaskToBack(true);
    }


    public final void setLoading(boolean show) {
        if (loadingBar != null) loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (messageView != null) messageView.setVisibility(View.GONE);
        // Passing false shows the grid and still hides the message, so an error shown earlier
        // disappears.
        profilesGrid.setVisibility(show ? View.GONE : View.VISIBLE);

    }
}
