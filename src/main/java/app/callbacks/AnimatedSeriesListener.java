/*
 * Routes user input on the animated-series screen. Bottom-bar selections switch screens, a series
 * click opens that series' detail screen flagged as animated, and a swipe-to-refresh reloads the
 * list through the activity. One instance holds the activity and serves all three listener roles,
 * so every action runs against that same activity.
 */
package app.callbacks;

import com.lansalia.streaming.activities.AnimatedSeriesActivity;

public final class AnimatedSeriesListener implements com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener, app.ui.adapters.SeriesListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final AnimatedSeriesActivity activity;
    public AnimatedSeriesListener(AnimatedSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        com.lansalia.streaming.activities.AnimatedSeriesActivity a = this.activity;
        
        int id = item.getItemId();
        
        // Home, series and clips replace this screen: finish() after startActivity removes it from
        // the back stack, so Back does not return here. Favorites and settings open on top without
        // finishing it.
        if (id == com.lansalia.streaming.R.id.nav_home) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.MainActivity.class));
            a.finish();
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_series) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SeriesActivity.class));
            a.finish();
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_clips) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.ClipsActivity.class));
            a.finish();
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_favorites) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.FavoritesActivity.class));
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_settings) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SettingsActivity.class));
            return true;
        }
        // Returning false for any other id tells the navigation bar the item was not handled, so
        // the bar does not show it as selected.
        return false;
    }
    @Override
    public void onSeriesClick(com.lansalia.streaming.models.Series series) {
        com.lansalia.streaming.activities.AnimatedSeriesActivity a = this.activity;
        
        // Only positive ids open the detail screen; an id of zero or below shows a short toast
        // instead of starting anything.
        if (series.getId() > 0) {
            android.content.Intent intent = new android.content.Intent(a, com.lansalia.streaming.activities.SeriesDetailActivity.class);
            intent.putExtra("series_id", series.getId());
            intent.putExtra("series_name", series.getName());
            // The is_animated extra is sent only from this listener; the series-screen listener
            // sends just the id and name.
            intent.putExtra("is_animated", true);
            a.startActivity(intent);
        } else {
            android.widget.Toast.makeText(a, "ID de série invalide", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRefresh() {
        this.activity.loadAnimatedSeries();
    }
}
