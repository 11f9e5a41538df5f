package actions;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.LicenseActivity;
import com.lansalia.streaming.activities.ThematicMoviesActivity;
import com.lansalia.streaming.api.ApiClient;

import app.callbacks.CallbackHandler;
import app.callbacks.CodeGenerator;

/**
 * UI-thread task carrying three strings; kind picks what they are and where they go.
 */
public final class ShowMovieDetails implements Runnable {
    /**
     * Only kinds 2 and 3 act; any other kind returns without touching target. The constructor
     * takes kind last, after the three strings.
     */
    public final int kind;
    public final Object target;
    public final String first;
    public final String second;
    public final String third;

    public ShowMovieDetails(Object target, String first, String second, String third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // The activation code was activated: first is the server URL, second the user
                // name, third the token. The licence state is not written here.
                LicenseActivity activity = (LicenseActivity) target;
                LansaliaApplication.instance.setServerUrl(first);
                // The next API call must use the new server URL.
                ApiClient.reset();
                LansaliaApplication.instance.prefs.edit()
                        .putString("username", second)
                        .putString("auth_token", third)
                        .apply();
                // Clearing isRunning and removing the queued pollRunnable keeps it from running
                // again after activation. pollRunnable may be null, hence the check.
                activity.isRunning = false;
                if (activity.pollRunnable != null) {
                    activity.handler.removeCallbacks(activity.pollRunnable);
                }
                // Mode 4 opens profile selection and closes the licence screen.
                new CodeGenerator(activity, 4).run();
                return;
            }
            case 3: {
                // Thematic header and movies: first is the icon, second the title, third the
                // subtitle; the screen has no icon view, so the icon leads the title.
                ThematicMoviesActivity activity = (ThematicMoviesActivity) ((CallbackHandler) target).target;
                // String concatenation: first "A" and second "B" give "A B". A null first gives
                // "null B".
                activity.titleView.setText(first + " " + second);
                activity.subtitleView.setText(third);
                activity.loadingBar.setVisibility(android.view.View.GONE);
                // Clearing before addAll makes pendingItems an exact copy of movies, so a repeated
                // run does not append duplicates.
                activity.pendingItems.clear();
                activity.pendingItems.addAll(activity.movies);
                activity.moviesAdapter.notifyDataSetChanged();
                return;
            }
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
