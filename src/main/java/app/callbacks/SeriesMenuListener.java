/*
 * Handles all input on the series screen: the touch bottom bar, the TV remote menu, series clicks,
 * and swipe-to-refresh, which reloads through the activity. Both navigation paths treat home and
 * clips as replacements that finish this activity, and open favorites and settings on top of it.
 * Choosing series, the current section, toggles the activity's menu on touch and does nothing on
 * the remote.
 */
package app.callbacks;

import com.lansalia.streaming.R;

public final class SeriesMenuListener implements com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, app.ui.adapters.SeriesListener, app.tvnavigation.SelectionListener {
    public final com.lansalia.streaming.activities.SeriesActivity activity;

    public SeriesMenuListener(com.lansalia.streaming.activities.SeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        com.lansalia.streaming.activities.SeriesActivity a = this.activity;
        int itemId = item.getItemId();
        // Each handled id returns true so the bar shows it as selected; unknown ids fall through
        // to false.
        if (itemId == R.id.nav_home) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.MainActivity.class));
            a.finish();
            return true;
        } else if (itemId == R.id.nav_series) {
            // Re-selecting the current section toggles the side menu rather than restarting the
            // screen.
            a.menu.toggle();
            return true;
        } else if (itemId == R.id.nav_clips) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.ClipsActivity.class));
            a.finish();
            return true;
        } else if (itemId == R.id.nav_favorites) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.FavoritesActivity.class));
            return true;
        } else if (itemId == R.id.nav_settings) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SettingsActivity.class));
            return true;
        }
        return false;
    }
    @Override
    public void onSeriesClick(com.lansalia.streaming.models.Series series) {
        com.lansalia.streaming.activities.SeriesActivity a = this.activity;
        // Ids of zero or below are rejected with a toast; unlike the animated-series path, no
        // is_animated extra is sent.
        if (series.getId() > 0) {
            android.content.Intent intent = new android.content.Intent(a, com.lansalia.streaming.activities.SeriesDetailActivity.class);
            intent.putExtra("series_id", series.getId());
            intent.putExtra("series_name", series.getName());
            a.startActivity(intent);
        } else {
            android.widget.Toast.makeText(a, "ID de série invalide", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * TV remote selection path; focusNavigator.hideMenu() runs before every navigation, and selecting the
     * current section does nothing.
     */
    @Override
    public void onItemSelected(int id) {
        // Unlisted ids do nothing and leave the menu visible.
        com.lansalia.streaming.activities.SeriesActivity a = this.activity;
        if (id == R.id.nav_home) {
            a.focusNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.MainActivity.class));
            // finish() after starting the target removes this screen from the back stack, matching
            // the touch path.
            a.finish();
        } else if (id == R.id.nav_series) {
        } else if (id == R.id.nav_clips) {
            a.focusNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.ClipsActivity.class));
            a.finish();
        } else if (id == R.id.nav_favorites) {
            a.focusNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.FavoritesActivity.class));
        } else if (id == R.id.nav_settings) {
            a.focusNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SettingsActivity.class));
        }
    }
    @Override
    public void onRefresh() {
        activity.loadSeries();
    }
}
