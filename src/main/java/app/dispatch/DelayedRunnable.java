package app.dispatch;

import android.content.Intent;

import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FavoritesActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.activities.ServerConfigActivity;

import app.callbacks.ClipsApiCallback;
import app.ui.adapters.AutoScrollTask;
import app.ui.adapters.BannerAdapter;
import app.ui.adapters.HeroSection;

/**
 * Runnable posted (often with a delay) by several screens; kind picks the task and target is the
 * object it casts.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23: {
                // The options panel is visible by now, so its first button can take the focus.
                ClipsActivity activity = ((ClipsApiCallback) target).activity;
                // firstOptionButton may be null; then the focus is left where it is.
                if (activity.firstOptionButton != null) {
                    activity.firstOptionButton.requestFocus();
                }
                return;
            }
            case 25:
                // Side menu "Actualiser".
                ((FavoritesActivity) target).loadFavorites();
                return;
            case 26: {
                // The server answered: go on to profile selection.
                ServerConfigActivity activity = (ServerConfigActivity) target;
                // Finishing after starting the next screen removes the server screen from the back
                // stack, so Back from profile selection does not return to it.
                activity.startActivity(new Intent(activity, ProfileSelectionActivity.class));
                activity.finish();
                return;
            }
            case 27: {
                // Hero rotation, on the UI thread: the hero row shows the movie at heroIndex.
                BannerAdapter adapter = ((AutoScrollTask) target).owner;
                // A non-empty heroMovies keeps the modulo from dividing by zero, and row 0 must be
                // the HeroSection being updated.
                if (adapter.heroMovies != null && !adapter.heroMovies.isEmpty()
                        && !adapter.items.isEmpty() && adapter.items.get(0) instanceof HeroSection) {
                    ((HeroSection) adapter.items.get(0)).movie = adapter.heroMovies.get(adapter.heroIndex % adapter.heroMovies.size());
                    // Only the hero row is redrawn; the other rows keep their state.
                    adapter.notifyItemChanged(0);
                }
                return;
            }
            default:
                return;
        }
    }
}
