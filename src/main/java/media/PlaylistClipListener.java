package media;

import com.lansalia.streaming.player.PlayerActivity;

import app.player.listeners.ClipLookupCallback;

/**
 * Posted on the UI thread once the details of every queued clip have arrived. Kind 29, the only
 * one created: an open queue dialog redraws its list with the complete details.
 */
public final class PlaylistClipListener implements Runnable {
    public final ClipLookupCallback callback;
    public final int kind;

    public PlaylistClipListener(ClipLookupCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 29 does nothing.
        switch (kind) {
            case 29:
                PlayerActivity activity = callback.activity;
                // With no queue adapter there is no list on screen to redraw, so nothing is done.
                if (activity.queueAdapter != null) {
                    activity.queueAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
