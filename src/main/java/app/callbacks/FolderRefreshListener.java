/*
 * One listener object serves three callbacks of a folders screen: taps on the bottom navigation
 * bar, selections from a separate navigation menu (the SelectionListener path), and
 * swipe-to-refresh. Both navigation paths map the same five menu ids to the same five screens.
 * Each starts that screen and finishes the folders screen, so it is not left on the back stack.
 * The menu path also hides its menu before leaving. A refresh reloads whatever path the activity
 * currently shows.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import app.tvnavigation.SelectionListener;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.FoldersActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SettingsActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.navigation.NavigationBarView;

public final class FolderRefreshListener implements SelectionListener, SwipeRefreshLayout.OnRefreshListener, NavigationBarView.OnItemSelectedListener {
    public final FoldersActivity activity;

    public FolderRefreshListener(FoldersActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true tells the navigation bar to show the tapped item as selected; returning false
     * for an unknown id leaves the selection unchanged.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        FoldersActivity foldersActivity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_home) {
            foldersActivity.startActivity(new Intent(foldersActivity, MainActivity.class));
            foldersActivity.finish();
            return true;
        } else if (itemId == R.id.nav_series) {
            foldersActivity.startActivity(new Intent(foldersActivity, SeriesActivity.class));
            foldersActivity.finish();
            return true;
        } else if (itemId == R.id.nav_clips) {
            foldersActivity.startActivity(new Intent(foldersActivity, ClipsActivity.class));
            foldersActivity.finish();
            return true;
        } else if (itemId == R.id.nav_favorites) {
            foldersActivity.startActivity(new Intent(foldersActivity, FavoritesActivity.class));
            foldersActivity.finish();
            return true;
        } else if (itemId != R.id.nav_settings) {
            // Reached for any id that is neither settings nor one of the four ids checked above.
            return false;
        } else {
            foldersActivity.startActivity(new Intent(foldersActivity, SettingsActivity.class));
            foldersActivity.finish();
            return true;
        }
    }

    /**
     * Does the same routing as the bar but hides the menu first. Ids outside the five known ones
     * are ignored with no effect.
     */
    @Override
    public void onItemSelected(int itemId) {
        FoldersActivity foldersActivity = this.activity;
        if (itemId == R.id.nav_home) {
            foldersActivity.navHelper.hideMenu();
            foldersActivity.startActivity(new Intent(foldersActivity, MainActivity.class));
            foldersActivity.finish();
        } else if (itemId == R.id.nav_series) {
            foldersActivity.navHelper.hideMenu();
            foldersActivity.startActivity(new Intent(foldersActivity, SeriesActivity.class));
            foldersActivity.finish();
        } else if (itemId == R.id.nav_clips) {
            foldersActivity.navHelper.hideMenu();
            foldersActivity.startActivity(new Intent(foldersActivity, ClipsActivity.class));
            foldersActivity.finish();
        } else if (itemId == R.id.nav_favorites) {
            foldersActivity.navHelper.hideMenu();
            foldersActivity.startActivity(new Intent(foldersActivity, FavoritesActivity.class));
            foldersActivity.finish();
        } else if (itemId == R.id.nav_settings) {
            foldersActivity.navHelper.hideMenu();
            foldersActivity.startActivity(new Intent(foldersActivity, SettingsActivity.class));
            foldersActivity.finish();
        } else {
        }
    }

    /**
     * Reloads the current folder instead of the root, so a pull-to-refresh keeps the user at the
     * same place.
     */
    @Override
    public void onRefresh() {
        FoldersActivity foldersActivity = this.activity;
        foldersActivity.loadFolder(foldersActivity.currentPath);
    }
}
