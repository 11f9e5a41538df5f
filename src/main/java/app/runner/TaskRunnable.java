/*
 * Polls a PlayerActivity's playback to decide when to show the next-episode card near the end of
 * an episode. Each run reads the player's duration and position. It then either reposts itself on
 * the Handler passed as arg after 5000 ms, or, once 60 s or less remain, fills and lays out the
 * card, sets autoplayPending and starts the activity's autoplay runnable. Setting autoplayPending
 * ends the polling, because later runs return at the first check without reposting. target must be
 * a PlayerActivity and arg a Handler, or the casts in run() throw.
 */
package app.runner;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.lansalia.streaming.player.PlayerActivity;

import app.player.listeners.PlayerDelayedAction;
import app.player.listeners.CastActionClickListener;
import app.player.listeners.PlayerTaskRunnable;

/** Runnable whose {@link #kind} selects which of its tasks {@link #run()} performs. */
public final class TaskRunnable implements Runnable {

    /**
     * The switch below has only a default branch, so every value of kind runs the same
     * next-episode check.
     */
    public final int kind;
    /**
     * Cast to PlayerActivity in run(); its fields are both read and changed there.
     */
    public final Object target;
    /**
     * Cast to Handler in run(); the runnable reposts itself there while polling.
     */
    public final Object arg;

    public TaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind){
            default:
                Handler handler = (Handler) this.arg;
                PlayerActivity playerActivity = (PlayerActivity) target;
                // With no player, no current episode, or a popup already pending, the run returns
                // without reposting, which ends the polling loop.
                if (playerActivity.player != null && playerActivity.currentEpisode != null && !playerActivity.autoplayPending) {
                    long duration = playerActivity.player.getDuration();
                    // C.TIME_UNSET is what the player returns for an
                    // unknown duration. The file's duration in seconds is used as a fallback, for
                    // example 1500 s becomes 1500000 ms.
                    if (duration <= 0 || duration == C.TIME_UNSET) {
                        if (playerActivity.fileDuration > 0) {
                            duration = ((long) playerActivity.fileDuration) * 1000;
                        }
                    }
                    long currentPosition = playerActivity.player.getCurrentPosition();
                    // Wall-clock time since loadStartTime, not playback position; it is used only
                    // in the transcode check below.
                    long playbackMillis = System.currentTimeMillis() - playerActivity.loadStartTime;
                    // If neither the player nor the file gives a usable duration, the check is
                    // retried in 5 s.
                    if (duration <= 0 || duration == C.TIME_UNSET) {
                        handler.postDelayed(this, 5000);
                        return;
                    }
                    // Integer division truncates: 61900 ms left gives 61 s, so the card waits,
                    // while 60999 ms gives 60 s and qualifies.
                    long remainingSeconds = (duration - currentPosition) / 1000;
                    boolean canShow = true;
                    if (playerActivity.needsTranscode) {
                        // Transcoded streams also need at least 60000 ms since load and a position
                        // past half the duration; at 700000 ms into a 1500000 ms episode the half
                        // mark is 750000, so canShow is false.
                        boolean playedEnough = playbackMillis >= 60000;
                        boolean positionValid = ((double) currentPosition) > ((double) duration) * 0.5d;
                        canShow = playedEnough && positionValid;
                        Log.d("NEXT_EPISODE_CHECK", "Transcoded check - actualPlayback: " + playbackMillis + "ms, position: " + currentPosition + ", duration: " + duration + ", playedEnough: " + playedEnough + ", positionValid: " + positionValid);
                    }
                    // The window is 1 to 60 s. A result of 0 or below, with the position at or
                    // past the end, falls through to the repost at the bottom.
                    if (remainingSeconds <= 60 && remainingSeconds > 0 && canShow) {
                        if (playerActivity.currentEpisode != null && !playerActivity.autoplayPending) {
                            // Set before the UI work so any later run of this runnable returns at
                            // the outer check.
                            playerActivity.autoplayPending = true;
                            playerActivity.popupMinimized = false;
                            // Countdown seed of 60, stored on the activity next to the autoplay
                            // runnable started below.
                            playerActivity.autoplayDelay = 60;
                            // Label built from currentEpisode; season 2, episode 5 gives "S2E5".
                            String episodeCode = "S" + playerActivity.currentEpisode.getSeasonNumber() + "E" + playerActivity.currentEpisode.getEpisodeNumber();
                            playerActivity.nextEpisodeNumber.setText(episodeCode);
                            // A null or empty name hides the title view rather than showing blank
                            // text.
                            if (playerActivity.currentEpisode.getName() == null || playerActivity.currentEpisode.getName().isEmpty()) {
                                playerActivity.nextEpisodeTitle.setVisibility(View.GONE);
                            } else {
                                playerActivity.nextEpisodeTitle.setText(playerActivity.currentEpisode.getName());
                                playerActivity.nextEpisodeTitle.setVisibility(View.VISIBLE);
                            }
                            if (playerActivity.currentEpisode.getStillPath() == null || playerActivity.currentEpisode.getStillPath().isEmpty()) {
                                playerActivity.nextEpisodeImage.setVisibility(View.GONE);
                            } else {
                                // The still path is appended to a fixed image base address and
                                // loaded by Glide into the card image.
                                Glide.with(playerActivity).load("https://image.tmdb.org/t/p/w500" + playerActivity.currentEpisode.getStillPath()).into(playerActivity.nextEpisodeImage);
                                playerActivity.nextEpisodeImage.setVisibility(View.VISIBLE);
                            }
                            if (playerActivity.nextEpisodeCard != null) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerActivity.nextEpisodeCard.getLayoutParams();
                                // Sizes are dp scaled by screen density: at density 2.0 the card
                                // is 440 px wide, with a 120 px bottom margin and a 40 px right
                                // margin.
                                layoutParams.width = (int) (220.0f * playerActivity.getResources().getDisplayMetrics().density);
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                // Pins the card to the bottom-right corner of its FrameLayout
                                // parent.
                                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                                layoutParams.bottomMargin = (int) (60.0f * playerActivity.getResources().getDisplayMetrics().density);
                                layoutParams.rightMargin = (int) (20.0f * playerActivity.getResources().getDisplayMetrics().density);
                                playerActivity.nextEpisodeCard.setLayoutParams(layoutParams);
                                if (playerActivity.nextEpisodeNumber != null) {
                                    playerActivity.nextEpisodeNumber.setVisibility(View.VISIBLE);
                                }
                                if (playerActivity.nextEpisodePlayButton != null) {
                                    playerActivity.nextEpisodePlayButton.setVisibility(View.VISIBLE);
                                }
                                if (playerActivity.nextEpisodeCancelButton != null) {
                                    playerActivity.nextEpisodeCancelButton.setVisibility(View.VISIBLE);
                                }
                                if (playerActivity.nextEpisodeToggleButton != null) {
                                    // Shows a minus sign and gives the button a click listener
                                    // built with tag 21.
                                    playerActivity.nextEpisodeToggleButton.setText("−");
                                    playerActivity.nextEpisodeToggleButton.setOnClickListener(new CastActionClickListener(playerActivity, 21));
                                    playerActivity.nextEpisodeToggleButton.setVisibility(View.VISIBLE);
                                }
                                if (playerActivity.nextEpisodeSubtitle != null) {
                                    playerActivity.nextEpisodeSubtitle.setTextSize(10.0f);
                                }
                            }
                            // Unlike the guarded block above, this line needs nextEpisodeCard to
                            // be non-null.
                            playerActivity.nextEpisodeCard.setVisibility(View.VISIBLE);
                            // On Fire TV the player controller is hidden and disabled, then an
                            // action with tag 1 runs after 300 ms. Elsewhere an action with tag 2
                            // is posted to the play button's queue.
                            if (playerActivity.isFireTv) {
                                playerActivity.playerView.hideController();
                                playerActivity.playerView.setUseController(false);
                                playerActivity.nextEpisodeCard.postDelayed(new PlayerDelayedAction(playerActivity, 1), 300);
                            } else {
                                playerActivity.nextEpisodePlayButton.post(new PlayerDelayedAction(playerActivity, 2));
                            }
                            playerActivity.autoplayRunnable = new PlayerTaskRunnable(playerActivity, 1);
                            // The autoplay runnable is kept on the activity and started one second
                            // later on its autoplayHandler.
                            playerActivity.autoplayHandler.postDelayed(playerActivity.autoplayRunnable, 1000);
                            Log.d("NEXT_EPISODE", "Popup shown for episode: " + episodeCode);
                            // Returns without reposting, so polling stops once the popup is shown.
                            return;
                        }
                        return;
                    }
                    // Not yet inside the final minute, or blocked by the transcode check, so the
                    // check runs again in 5 s.
                    handler.postDelayed(this, 5000);
                    return;
                }
                return;
        }
    }
}
