/*
 * Runs one of three timed tasks on the player activity, chosen by mode. Mode 0 hides the back,
 * subtitle and settings buttons along with the controller. Mode 1 counts the autoplay delay down
 * once per second until the next episode plays. Any other mode saves progress every 10 seconds
 * while the player is playing. The two repeating modes post themselves again, so a single posted
 * instance keeps running until its stop condition is met.
 */
package app.player.listeners;

import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerTaskRunnable implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerTaskRunnable(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                PlayerActivity playerActivity = this.activity;
                View backButton = playerActivity.backButton;
                if (backButton != null) {
                    backButton.setVisibility(View.GONE);
                }
                View subtitleButton = playerActivity.subtitleButton;
                // The subtitle button stays visible for clips; only movies and episodes have it
                // hidden.
                if (subtitleButton != null && !playerActivity.isClip) {
                    subtitleButton.setVisibility(View.GONE);
                }
                View settingsButton = playerActivity.settingsButton;
                if (settingsButton != null) {
                    settingsButton.setVisibility(View.GONE);
                }
                PlayerView playerView = playerActivity.playerView;
                if (playerView != null) {
                    playerView.hideController();
                }
            }
            case 1 -> {
                PlayerActivity ac = this.activity;
                // The delay is decremented before it is shown, so starting from 5 the subtitle
                // shows 4, 3, 2, 1, 0 and playNextEpisode runs on the fifth run.
                ac.autoplayDelay--;
                ac.nextEpisodeSubtitle.setText(String.valueOf(ac.autoplayDelay));
                if (ac.autoplayDelay <= 0) {
                    ac.playNextEpisode();
                } else {
                    ac.autoplayHandler.postDelayed(this, 1000L);
                }
            }
            default -> {
                PlayerActivity activity = this.activity;
                // The runnable stops reposting once the isPlaying() check fails, so saving ends until
                // something posts it again; otherwise it saves every 10 s.
                if (activity.player != null && activity.player.isPlaying()) {
                    activity.saveProgress();
                    activity.watchdogHandler.postDelayed(this, 10000L);
                }
            }
        }
    }
}
