package app.player.listeners;

import android.view.View;

import com.lansalia.streaming.player.PlayerActivity;

public final class PlayerSeekListener implements com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {
    public final PlayerActivity activity;

    public PlayerSeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(int i) {
        PlayerActivity playerActivity = activity;
        if (i == 0) {
            int i1 = PlayerActivity.zeroValue;
            playerActivity.showMediaTitle();
        } else {
            View view = playerActivity.lyricsContainer;
            if (view != null) view.setVisibility(8);
        }
    }
}
