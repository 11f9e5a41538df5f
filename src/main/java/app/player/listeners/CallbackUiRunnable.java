/*
 * Runs one of two UI updates on the player activity reached through a PlayerDataCallback, chosen
 * by mode: show the media title, or hide the next button.
 */
package app.player.listeners;

import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;

public final class CallbackUiRunnable implements Runnable {
    public final int mode;
    public final PlayerDataCallback parent;

    public CallbackUiRunnable(PlayerDataCallback parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                PlayerActivity playerActivity = this.parent.activity;
                playerActivity.showMediaTitle();
            }
            // Any mode other than 0 hides the next button, and the null check skips this when the
            // activity has no such view.
            default -> {
                View nextButton = parent.activity.nextButton;
                if (nextButton != null) {
                    nextButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
