/*
 * Ties the ExoPlayer controller's visibility to the activity's overlays: the media title is shown
 * when the controls become visible, and for any other visibility value the lyrics container, if it
 * exists, is set to GONE.
 */
package app.player.listeners;

import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;

public final class ControllerVisibilityListener implements com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {
    public final PlayerActivity activity;

    public ControllerVisibilityListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        PlayerActivity playerActivity = activity;
        if (visibility == View.VISIBLE) {
            playerActivity.showMediaTitle();
        } else {
            View view = playerActivity.lyricsContainer;
            if (view != null) view.setVisibility(View.GONE);
        }
    }
}
