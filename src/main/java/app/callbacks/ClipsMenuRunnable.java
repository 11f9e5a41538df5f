/*
 * Runs one of two clips-screen menu actions picked by the action code: 0 returns to the root
 * folder list, and any other code opens the playlists screen.
 */
package app.callbacks;

import android.content.Intent;

import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.PlaylistsActivity;

/**
 * Tâches (runnables) de ClipsActivity.
 * Un seul type dispatche 2 variantes selon `action`.
 */
public final class ClipsMenuRunnable implements Runnable {
    private final ClipsActivity activity;
    private final int action;
    public ClipsMenuRunnable(ClipsActivity activity, int action) {
        this.activity = activity; this.action = action;
    }
    @Override public void run() {
        final ClipsActivity activity = this.activity;
        switch (action) {
            case 0 -> {
                // The current folder and the navigation stack are both cleared before loadFolders,
                // so the reload starts at the root with nothing to go back to.
                activity.currentFolder = "";
                activity.folderStack.clear();
                activity.loadFolders();
            }
            default -> activity.startActivity(new Intent(activity, PlaylistsActivity.class));
        }
    }
}
