/*
 * Handles the folder movies screen's bottom bar, movie taps and pull-to-refresh. Every bar
 * destination, settings included, finishes this screen. A tapped movie with a positive id opens
 * its detail screen; any other movie is played straight from its file path, using an id made from
 * the path. A refresh reloads the list through the activity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import app.ui.adapters.MovieClickListener;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.FolderMoviesActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.activities.SeriesActivity;
import com.lansalia.streaming.activities.SettingsActivity;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

public final class FolderMoviesListener implements MovieClickListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    public final FolderMoviesActivity activity;

    public FolderMoviesListener(FolderMoviesActivity folderMoviesActivity) {
        this.activity = folderMoviesActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        FolderMoviesActivity folderMoviesActivity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_home) {
            folderMoviesActivity.startActivity(new Intent(folderMoviesActivity, MainActivity.class));
            folderMoviesActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_series) {
            folderMoviesActivity.startActivity(new Intent(folderMoviesActivity, SeriesActivity.class));
            folderMoviesActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_clips) {
            folderMoviesActivity.startActivity(new Intent(folderMoviesActivity, ClipsActivity.class));
            folderMoviesActivity.finish();
            return true;
        }
        if (itemId == R.id.nav_favorites) {
            folderMoviesActivity.startActivity(new Intent(folderMoviesActivity, FavoritesActivity.class));
            folderMoviesActivity.finish();
            return true;
        }
        // Unknown ids return false, so the bar does not mark them as selected.
        if (itemId != R.id.nav_settings) {
            return false;
        }
        folderMoviesActivity.startActivity(new Intent(folderMoviesActivity, SettingsActivity.class));
        folderMoviesActivity.finish();
        return true;
    }

    @Override // app.ui.adapters.MovieClickListener
    public final void onMovieClick(Movie movie) {
        FolderMoviesActivity folderMoviesActivity = this.activity;
        // Only a positive id leads to the detail screen; zero or negative ids take the direct-play
        // path.
        if (movie.getId() > 0) {
            Intent intent = new Intent(folderMoviesActivity, MovieDetailActivity.class);
            intent.putExtra("movie_id", movie.getId());
            folderMoviesActivity.startActivity(intent);
            return;
        }
        String filePath = movie.getFilePath();
        // A null or empty path cannot be played, so a toast replaces the launch.
        if (filePath == null || filePath.isEmpty()) {
            Toast.makeText(folderMoviesActivity, "Impossible de lire ce fichier", 0).show();
            return;
        }
        // files without a catalogue id get an id derived from their path
        int abs = Math.abs(filePath.hashCode());
        // The same path always gives the same id, while different paths can share one; for the
        // path a, hashCode is 97, so the id is 97. Math.abs leaves Integer.MIN_VALUE negative, so
        // that one hash gives a negative id.
        Intent intent2 = new Intent(folderMoviesActivity, PlayerActivity.class);
        intent2.putExtra("movie_id", abs);
        intent2.putExtra("title", movie.getTitle());
        intent2.putExtra("file_path", filePath);
        intent2.putExtra("direct_play", true);
        folderMoviesActivity.startActivity(intent2);
    }

    @Override
    public final void onRefresh() {
        // Reloading goes through the activity; this listener does not clear the refresh indicator
        // itself.
        this.activity.loadMovies();
    }
}
