/*
 * Grid of a playlist's clips, opened with the playlist_id and playlist_name extras and closed at
 * once if the id is missing. The adapter displays the shared clips list, and the clips request
 * reply goes to PlaylistClipCallback. Pull-to-refresh goes through ActionHandler. On Amazon
 * devices a quick double press of MENU closes the screen.
 */
package com.lansalia.streaming.activities;

import app.dispatch.ActionHandler;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.PlaylistClipCallback;

import app.ui.adapters.ContentAdapter;

public class PlaylistDetailActivity extends AppCompatActivity {
    public int playlistId;
    public String playlistName;
    public RecyclerView clipsList;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadingBar;
    public ContentAdapter clipsAdapter;
    /**
     * Final and handed to the adapter as its items, so the adapter always reads this one list.
     */
    public final ArrayList<Clip> clips = new ArrayList<>();

    /**
     * Holds the time of the last MENU press for the 500 ms double-press check.
     */
    public long lastBackPressTime = 0;

    /**
     * On Amazon devices the first MENU press is consumed and shows a hint, and a second press
     * within 500 ms finishes. Example: presses at 1,000 and 1,400 ms differ by 400 and close the
     * screen, while a press at 1,600 ms would differ by 600 and only rearm.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Double-clic MENU pour retour rapide sur Fire TV
        if (Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime < 500) {
                    finish();
                    return true;
                }
                lastBackPressTime = currentTime;
                Toast.makeText(this, "Double-cliquez MENU pour retour rapide", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);

        playlistId = getIntent().getIntExtra("playlist_id", 0);
        playlistName = getIntent().getStringExtra("playlist_name");

        // 0 serves both as the extra's default and as the marker for no playlist.
        if (playlistId == 0) { finish(); return; }

        clipsList = findViewById(R.id.recyclerViewClips);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        loadingBar = findViewById(R.id.loadingIndicator);
        TextView title = findViewById(R.id.textTitle);

        if (title != null && playlistName != null) title.setText(playlistName);
        if (swipeRefresh != null) swipeRefresh.setOnRefreshListener(new ActionHandler(this, 22));

        // Five columns per row; setHasFixedSize tells RecyclerView that item changes do not resize
        // the list view itself.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        clipsList.setLayoutManager(layoutManager);
        clipsList.setHasFixedSize(true);

        clipsAdapter = new ContentAdapter(0);
        // The adapter's click target is a callback object bound to this activity with mode 0,
        // while loadClips uses mode 2 for the network reply.
        clipsAdapter.activity = new PlaylistClipCallback(this, 0);
        clipsAdapter.items = clips;
        String model = Build.MODEL;
        // Fire TV is detected by Amazon as manufacturer or an AFT model string, and on those
        // devices the adapter uses compact items.
        boolean isFireTv = Build.MANUFACTURER.equalsIgnoreCase("Amazon") || model.contains("AFT")
                || model.startsWith("AFTM") || model.startsWith("AFTS") || model.startsWith("AFTB")
                || model.startsWith("AFTA");
        clipsAdapter.compact = isFireTv;
        clipsList.setAdapter(clipsAdapter);

        loadClips();
    }

    public void loadClips() {
        setLoading(true);
        // The token is sent as returned, without the Bearer prefix that the other screens add.
        String token = LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().getPlaylistClips(token, "get_playlist_clips", playlistId)
                .enqueue(new PlaylistClipCallback(this, 2));
    }


    /**
     * Only the loading bar follows the flag both ways. The swipe spinner is only stopped here,
     * since a pull gesture starts it on its own.
     */
    public void setLoading(boolean loading) {
        if (loadingBar != null) loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (swipeRefresh != null && !loading) swipeRefresh.setRefreshing(false);
    }


}
