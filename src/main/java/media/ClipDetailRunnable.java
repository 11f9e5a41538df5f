package media;

import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;

import app.player.listeners.ClipLookupCallback;

/**
 * Posted on the UI thread with the details of the clip being played. Kind 3, the only one
 * created: the player takes the clip's title and artist and shows them.
 */
public final class ClipDetailRunnable implements Runnable {
    public final ClipLookupCallback callback;
    public final int clipId;
    public final Clip clip;
    public final int kind;

    public ClipDetailRunnable(ClipLookupCallback callback, int clipId, Clip clip, int kind) {
        this.callback = callback;
        this.clipId = clipId;
        this.clip = clip;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 3 does nothing.
        switch (kind) {
            case 3:
                PlayerActivity activity = callback.activity;
                // Details that arrive after the player moved on to another clip are dropped.
                if (activity.clipId != clipId) return;
                // A null or empty title keeps the title already shown, while the artist is always
                // replaced, even with null.
                if (clip.getTitle() != null && !clip.getTitle().isEmpty()) {
                    activity.mediaTitle = clip.getTitle();
                }
                activity.clipArtist = clip.getArtist();
                activity.showMediaTitle();
                break;
        }
    }
}
