/*
 * Routes navigation from the settings screen through two entry points: bottom navigation bar taps
 * and item choices from the focus-based menu. Home, series and clips start their screen and close
 * settings, while favorites opens on top and keeps settings in the back stack. The menu path hides
 * its menu before leaving, and only the bar path handles the settings item, by toggling the side
 * menu.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SettingsActivity;

import com.google.android.material.navigation.NavigationBarView;
import app.tvnavigation.SelectionListener;

public final class SettingsNavigationListener implements SelectionListener, NavigationBarView.OnItemSelectedListener {
    public final SettingsActivity activity;

    public SettingsNavigationListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for the five known items so the bar marks them as selected. Any other id
     * returns false and leaves the selection as it was.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        SettingsActivity settingsActivity = activity;
        int itemId = item.getItemId();

        if (itemId == R.id.nav_home) {
            settingsActivity.startActivity(new Intent(settingsActivity, MainActivity.class));
            settingsActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_series) {
            settingsActivity.startActivity(new Intent(settingsActivity, SeriesActivity.class));
            settingsActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_clips) {
            settingsActivity.startActivity(new Intent(settingsActivity, ClipsActivity.class));
            settingsActivity.finish();
            return true;
        }
        // Settings is not finished here, so pressing back from favorites returns to settings.
        if (itemId == R.id.nav_favorites) {
            settingsActivity.startActivity(new Intent(settingsActivity, FavoritesActivity.class));
            return true;
        }
        if (itemId == R.id.nav_settings) {
            settingsActivity.sideMenu.toggle();
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(int itemId) {
        SettingsActivity settingsActivity = activity;

        if (itemId == R.id.nav_home) {
            settingsActivity.focusNavigator.hideMenu();
            settingsActivity.startActivity(new Intent(settingsActivity, MainActivity.class));
            settingsActivity.finish();
            return;
        }
        if (itemId == R.id.nav_series) {
            settingsActivity.focusNavigator.hideMenu();
            settingsActivity.startActivity(new Intent(settingsActivity, SeriesActivity.class));
            settingsActivity.finish();
            return;
        }
        if (itemId == R.id.nav_clips) {
            settingsActivity.focusNavigator.hideMenu();
            settingsActivity.startActivity(new Intent(settingsActivity, ClipsActivity.class));
            settingsActivity.finish();
            return;
        }
        if (itemId == R.id.nav_favorites) {
            settingsActivity.focusNavigator.hideMenu();
            settingsActivity.startActivity(new Intent(settingsActivity, FavoritesActivity.class));
            return;
        }
    }
}
