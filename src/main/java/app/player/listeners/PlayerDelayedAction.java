/*
 * Runs one deferred player UI step chosen by its action code. Code 0 shows the queue dialog. Codes
 * 1 and 2 move focus to the next-episode play button. Any other code hides the lyrics container if
 * it exists.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;

public final class PlayerDelayedAction implements Runnable {
    public final int action;
    public final PlayerActivity activity;

    public PlayerDelayedAction(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.action;
        PlayerActivity playerActivity = activity;
        switch (i) {
            case 0:
                playerActivity.showQueueDialog();
                return;
            case 1:
                playerActivity.nextEpisodePlayButton.requestFocus();
                Log.d("NEXT_EPISODE", "Focus requested on btnPlayNow");
                return;
            case 2:
                playerActivity.nextEpisodePlayButton.requestFocus();
                // requestFocusFromTouch also leaves touch mode, so the focus highlight shows even
                // after touch input.
                playerActivity.nextEpisodePlayButton.requestFocusFromTouch();
                return;
            default:
                View view = playerActivity.lyricsContainer;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
