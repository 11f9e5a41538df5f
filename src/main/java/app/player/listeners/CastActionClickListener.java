/*
 * Handles clicks on player buttons, chosen by kind. Kinds 19 and 20 close whatever dialog the
 * PlayerActivity holds in queueDialog. Kind 21 flips popupMinimized and shows or hides the
 * next-episode card's detail views to match. All the state it reads and writes lives on the
 * activity passed in, and any other kind does nothing.
 */
package app.player.listeners;

import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;

/**
 * Player button clicks: kinds 19 and 20 are the buttons of the actor detail dialog, kind 21 the
 * minimise toggle of the next-episode card.
 */
public final class CastActionClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerActivity activity;

    public CastActionClickListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity playerActivity = this.activity;
        switch (this.kind) {
            case 19:
            case 20:
                // Both buttons of the actor detail dialog close it.
                if (playerActivity.queueDialog != null) {
                    // The dialog is reached through the queueDialog field. When that field is
                    // null, the click does nothing.
                    playerActivity.queueDialog.dismiss();
                }
                return;
            case 21: {
                // Minimised, the card keeps only its episode number, countdown and toggle.
                boolean minimized = !playerActivity.popupMinimized;
                playerActivity.popupMinimized = minimized;
                // Example: with popupMinimized false, a click sets it to true, details becomes
                // GONE and the toggle reads "+". The next click restores VISIBLE and "−".
                int details = minimized ? View.GONE : View.VISIBLE;
                if (playerActivity.nextEpisodeToggleButton != null) {
                    playerActivity.nextEpisodeToggleButton.setText(minimized ? "+" : "−");
                }
                if (playerActivity.nextEpisodePlayButton != null) {
                    playerActivity.nextEpisodePlayButton.setVisibility(details);
                }
                if (playerActivity.nextEpisodeCancelButton != null) {
                    playerActivity.nextEpisodeCancelButton.setVisibility(details);
                }
                if (playerActivity.currentEpisode != null) {
                    String name = playerActivity.currentEpisode.getName();
                    // The title and image change visibility only when the episode has a non-empty
                    // name or still path, so restoring the card never reveals an empty title or a
                    // blank image.
                    if (playerActivity.nextEpisodeTitle != null && name != null && !name.isEmpty()) {
                        playerActivity.nextEpisodeTitle.setVisibility(details);
                    }
                    String still = playerActivity.currentEpisode.getStillPath();
                    if (playerActivity.nextEpisodeImage != null && still != null && !still.isEmpty()) {
                        playerActivity.nextEpisodeImage.setVisibility(details);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
