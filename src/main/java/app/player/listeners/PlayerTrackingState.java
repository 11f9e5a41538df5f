/*
 * Binds a StateHolder to one player activity and starts its inherited index at -1.
 */
package app.player.listeners;

import com.lansalia.streaming.player.PlayerActivity;

import state.StateHolder;

public final class PlayerTrackingState extends StateHolder {
    public final PlayerActivity activity;

    public PlayerTrackingState(PlayerActivity activity) {
        this.activity = activity;
        this.index = -1;
    }
}
