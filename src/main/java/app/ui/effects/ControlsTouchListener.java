/*
 * Toggles the player's extra buttons and playback controller when a touch is released, using the
 * back button's visibility as the current state. Showing also schedules
 * PlayerActivity.controlsHider to run after 5000 ms on the activity's main handler, while hiding
 * cancels it. Every kind takes the default branch, so the target must be a PlayerActivity.
 */
package app.ui.effects;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ControlsTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ControlsTouchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            default:
                PlayerActivity playerActivity = (PlayerActivity) obj;
                // Only ACTION_UP acts, so one tap toggles once rather than on both press and
                // release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Handler handler = playerActivity.mainHandler;
                    Log.e("SUBTITLES_BTN", "toggleControls - isClip=" + playerActivity.isClip + ", btnSubtitles=" + (playerActivity.subtitleButton != null));
                    View view2 = playerActivity.backButton;
                    // With no back button there is no state to read, and the touch changes
                    // nothing.
                    if (view2 != null) {
                        if (view2.getVisibility() == View.VISIBLE) {
                            playerActivity.backButton.setVisibility(View.GONE);
                            if (playerActivity.subtitleButton != null && !playerActivity.isClip) {
                                playerActivity.subtitleButton.setVisibility(View.GONE);
                            }
                            if (playerActivity.settingsButton != null) {
                                playerActivity.settingsButton.setVisibility(View.GONE);
                            }
                            View view3 = playerActivity.episodesButton;
                            if (view3 != null) {
                                view3.setVisibility(View.GONE);
                            }
                            PlayerView playerView = playerActivity.playerView;
                            playerView.hideController();
                            // Removing the pending hider leaves no timer running while the
                            // controls stay hidden.
                            handler.removeCallbacks(playerActivity.controlsHider);
                        } else {
                            playerActivity.backButton.setVisibility(View.VISIBLE);
                            if (playerActivity.subtitleButton != null && !playerActivity.isClip) {
                                playerActivity.subtitleButton.setVisibility(View.VISIBLE);
                                Log.e("SUBTITLES_BTN", "Bouton sous-titres VISIBLE");
                            }
                            // The settings button appears only for non-clip content that has cast
                            // members, and the episodes button only for clips when isFireTv is
                            // false.
                            if (playerActivity.settingsButton != null && !playerActivity.isClip && !playerActivity.castMembers.isEmpty()) {
                                playerActivity.settingsButton.setVisibility(View.VISIBLE);
                            }
                            View view4 = playerActivity.episodesButton;
                            if (view4 != null && playerActivity.isClip && !playerActivity.isFireTv) {
                                view4.setVisibility(View.VISIBLE);
                            }
                            PlayerView playerView2 = playerActivity.playerView;
                            playerView2.showController();
                            // Removing before posting leaves only one pending hide, so each tap
                            // restarts the 5000 ms countdown rather than stacking runs.
                            handler.removeCallbacks(playerActivity.controlsHider);
                            handler.postDelayed(playerActivity.controlsHider, 5000);
                        }
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
