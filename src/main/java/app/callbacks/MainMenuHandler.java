/*
 * Drives navigation from the main screen through three input paths that share one activity:
 * navigation item selection, TV focus selection and swipe-to-refresh. Series and clips replace the
 * main activity by finishing it. Favorites and settings open on top of it, so going back returns
 * here.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import app.tvnavigation.SelectionListener;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SettingsActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Handler pour la navigation par menu latéral
 */
public final class MainMenuHandler implements SelectionListener, NavigationBarView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    private final MainActivity activity;

    public MainMenuHandler(MainActivity activity) { this.activity = activity; }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity a = activity; int id = item.getItemId();
        // Home is already showing, so this only closes the side menu. Returning true marks the
        // item as handled.
        if (id == R.id.nav_home) { a.sideMenu.close(); return true; }
        if (id == R.id.nav_series) {
            a.startActivity(new Intent(a, SeriesActivity.class));
            a.finish();
            return true;
        }
        if (id == R.id.nav_clips) {
            a.startActivity(new Intent(a, ClipsActivity.class));
            a.finish();
            return true;
        }
        if (id == R.id.nav_favorites) {
            a.startActivity(new Intent(a, FavoritesActivity.class));
            return true;
        }
        if (id == R.id.nav_settings) {
            a.startActivity(new Intent(a, SettingsActivity.class));
            return true;
        }
        // Returns false for any other id, so the navigation bar does not treat it as selected.
        return false;
    }

    @Override
    public void onItemSelected(int id) {
        MainActivity a = activity;
        // On the TV path, home does nothing, not even hiding the menu. Each other known id hides
        // the focus menu before leaving.
        if (id == R.id.nav_home) { return; }
        else if (id == R.id.nav_series) { a.focusNavigator.hideMenu(); a.startActivity(new Intent(a, SeriesActivity.class)); a.finish(); }
        else if (id == R.id.nav_clips) { a.focusNavigator.hideMenu(); a.startActivity(new Intent(a, ClipsActivity.class)); a.finish(); }
        else if (id == R.id.nav_favorites) { a.focusNavigator.hideMenu(); a.startActivity(new Intent(a, FavoritesActivity.class)); }
        else if (id == R.id.nav_settings) { a.focusNavigator.hideMenu(); a.startActivity(new Intent(a, SettingsActivity.class)); }
    }

    /**
     * Pull-to-refresh reloads through the same loadData call that the refresh broadcast uses.
     */
    @Override
    public void onRefresh() { activity.loadData(); }
}
