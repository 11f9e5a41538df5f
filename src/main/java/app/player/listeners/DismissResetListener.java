/*
 * Resets the player activity's queue-dialog state when the dialog closes. It clears the showing
 * flag and drops the adapter. It also sets selectedIndex to -1, which makes
 * QueueReorderKeyListener stop handling keys.
 */
package app.player.listeners;

import android.content.DialogInterface;

import com.lansalia.streaming.player.PlayerActivity;

public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final PlayerActivity activity;

    public DismissResetListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PlayerActivity playerActivity = this.activity;
        playerActivity.queueDialogShowing = false;
        playerActivity.selectedIndex = -1;
        playerActivity.queueAdapter = null;
    }
}
