/*
 * Runnable that opens one of five screens from the main screen by mode 0 to 4: folders, thematic
 * movies, random movie, recent items and search. Any other mode recreates the main activity
 * instead. The main activity is not finished, so the back button returns to it.
 */
package app.callbacks;

import android.content.Intent;

import com.lansalia.streaming.activities.FoldersActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.RandomMovieActivity;
import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.activities.SearchActivity;
import com.lansalia.streaming.activities.ThematicMoviesActivity;

public final class MainNavigationTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainNavigationTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0: {
                mainActivity.startActivity(new Intent(mainActivity, FoldersActivity.class));
                return;
            }
            case 1: {
                mainActivity.startActivity(new Intent(mainActivity, ThematicMoviesActivity.class));
                return;
            }
            case 2: {
                mainActivity.startActivity(new Intent(mainActivity, RandomMovieActivity.class));
                return;
            }
            case 3: {
                mainActivity.startActivity(new Intent(mainActivity, RecentActivity.class));
                return;
            }
            case 4: {
                mainActivity.startActivity(new Intent(mainActivity, SearchActivity.class));
                return;
            }
            default: {
                // recreate rebuilds this activity in place, running its setup again.
                mainActivity.recreate();
                return;
            }
        }
    }
}
