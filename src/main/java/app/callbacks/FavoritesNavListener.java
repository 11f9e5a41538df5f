/*
 * Serves three callbacks of the favourites screen from one object: bottom bar selection, selection
 * in the TV navigation menu, and movie taps. Both navigation paths map the same menu ids: home,
 * series and clips open their screen and finish this one, while favourites, being this screen,
 * launches nothing. A movie tap opens the detail screen for that movie.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import app.tvnavigation.SelectionListener;
import app.ui.adapters.MovieClickListener;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SettingsActivity;
import com.lansalia.streaming.models.Movie;

public final class FavoritesNavListener implements MovieClickListener, SelectionListener, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    public final FavoritesActivity activity;

    public FavoritesNavListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        FavoritesActivity favoritesActivity = this.activity;
        int itemId = menuItem.getItemId();
        // Finishing after each switch keeps tab changes from stacking screens on the back stack.
        if (itemId == R.id.nav_home) {
            favoritesActivity.startActivity(new Intent(favoritesActivity, MainActivity.class));
            favoritesActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_series) {
            favoritesActivity.startActivity(new Intent(favoritesActivity, SeriesActivity.class));
            favoritesActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_clips) {
            favoritesActivity.startActivity(new Intent(favoritesActivity, ClipsActivity.class));
            favoritesActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_favorites) {
            // Choosing the current tab toggles the toolbar menu instead of relaunching the screen.
            favoritesActivity.toolbarMenu.toggle();
            return true;
        }
        // Returning false tells the navigation bar not to show the item as selected.
        if (itemId != R.id.nav_settings) {
            return false;
        }
        // Settings opens without finishing this screen, so back from settings lands on favourites
        // again.
        favoritesActivity.startActivity(new Intent(favoritesActivity, SettingsActivity.class));
        return true;
    }

    @Override // app.tvnavigation.SelectionListener
    public final void onItemSelected(int itemId) {
        FavoritesActivity favoritesActivity = this.activity;
        if (itemId == R.id.nav_home) {
            favoritesActivity.navHelper.hideMenu();
            favoritesActivity.startActivity(new Intent(favoritesActivity, MainActivity.class));
            favoritesActivity.finish();
            return;
        }
        if (itemId == R.id.nav_series) {
            favoritesActivity.navHelper.hideMenu();
            favoritesActivity.startActivity(new Intent(favoritesActivity, SeriesActivity.class));
            favoritesActivity.finish();
            return;
        }
        if (itemId == R.id.nav_clips) {
            favoritesActivity.navHelper.hideMenu();
            favoritesActivity.startActivity(new Intent(favoritesActivity, ClipsActivity.class));
            favoritesActivity.finish();
            return;
        }
        if (itemId == R.id.nav_settings) {
            favoritesActivity.navHelper.hideMenu();
            favoritesActivity.startActivity(new Intent(favoritesActivity, SettingsActivity.class));
        }
    }

    @Override // app.ui.adapters.MovieClickListener
    public final void onMovieClick(Movie movie) {
        FavoritesActivity favoritesActivity = this.activity;
        Intent intent = new Intent(favoritesActivity, MovieDetailActivity.class);
        // Only the numeric id travels in the intent; no other movie field is passed.
        intent.putExtra("movie_id", movie.getId());
        favoritesActivity.startActivity(intent);
    }
}
