/*
 * Handles clicks on the buttons of the playlists screen's exit dialog. One mode only dismisses it;
 * the other dismisses it and then finishes this activity and the ones below it in the task through
 * finishAffinity.
 */
package app.callbacks;

import android.view.View;

import com.lansalia.streaming.activities.PlaylistsActivity;

public final class DialogDismissListener implements View.OnClickListener {

    // 0 only closes the dialog, any other value also leaves the app.
    public final int mode;
    public final PlaylistsActivity activity;

    /**
     * Both modes read exitDialog from the activity at click time, so it must be set before the
     * listener fires.
     */
    public DialogDismissListener(PlaylistsActivity playlistsActivity, int i) {
        this.mode = i;
        this.activity = playlistsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.exitDialog.dismiss();
                return;
            default:
                PlaylistsActivity playlistsActivity = this.activity;
                // The dialog is dismissed before finishAffinity, while its activity still exists.
                playlistsActivity.exitDialog.dismiss();
                playlistsActivity.finishAffinity();
                return;
        }
    }
}
