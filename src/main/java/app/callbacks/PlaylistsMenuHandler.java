/*
 * Serves the playlists screen as both its bottom navigation listener and its pull-to-refresh
 * listener. The home and series tabs start their screen and then finish this one. Favorites and
 * settings open on top of it, so Back returns here. A pull to refresh only calls loadPlaylists.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.navigation.NavigationBarView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.PlaylistsActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SettingsActivity;

public final class PlaylistsMenuHandler implements NavigationBarView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    public final PlaylistsActivity activity;

    public PlaylistsMenuHandler(PlaylistsActivity playlistsActivity) {
        this.activity = playlistsActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true shows the tapped item as selected in the bar. False, for an unknown id,
        // leaves the selection unchanged.
        int itemId = menuItem.getItemId();
        PlaylistsActivity activity = this.activity;
        if (itemId == R.id.nav_home) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            // finish after startActivity drops this screen from the back stack, so Back from home
            // does not lead to the playlists.
            activity.finish();
            return true;
        } else if (itemId == R.id.nav_series) {
            activity.startActivity(new Intent(activity, SeriesActivity.class));
            activity.finish();
            return true;
        } else if (itemId == R.id.nav_clips) {
            // The selection made by the screen itself is skipped through the flag, which is always
            // reset afterwards; a tap on the current tab opens the side menu (create, refresh).
            if (!activity.navSyncing) {
                activity.menu.toggle();
            }
            activity.navSyncing = false;
            return true;
        } else if (itemId == R.id.nav_favorites) {
            activity.startActivity(new Intent(activity, FavoritesActivity.class));
            // There is no finish here, so this screen stays under favorites.
            return true;
        } else if (itemId == R.id.nav_settings) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRefresh() {
        // Only triggers loadPlaylists; this handler does not touch the SwipeRefreshLayout itself.
        this.activity.loadPlaylists();
    }
}
