/*
 * Handles Retrofit responses for clip lookups made by the player activity, in two modes. Mode 0
 * searches the returned list for the clip whose id equals clipId and appends it to the activity's
 * queueClips. Once queueClips is as long as clipQueue, it posts a PlaylistClipListener to the UI
 * thread. Any other mode takes the first clip in the list, logs its title and thumbnail, and posts
 * a ClipDetailRunnable built from it. Failures in either mode are only logged, under a tag for
 * that mode.
 */
package app.player.listeners;

import media.ClipDetailRunnable;
import media.PlaylistClipListener;

import android.util.Log;

import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ClipLookupCallback implements Callback {
    public final int mode;
    public final PlayerActivity activity;
    public final int clipId;

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 0:
                Log.e("QUEUE", "Erreur: " + t.getMessage());
                return;
            default:
                Log.e("QUEUE_DETAILS", "Erreur: " + t.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                // Non-2xx responses, empty bodies and bodies whose success flag is false are all
                // dropped silently, so that clip is never added to queueClips.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    List data = (List) ((ApiResponse) response.body()).getData();
                    if (data != null && !data.isEmpty()) {
                        Clip clip = null;
                        Iterator iterator = data.iterator();
                        while (iterator.hasNext()) {
                            Clip candidate = (Clip) iterator.next();
                            // The list is searched for an exact id match instead of trusting its
                            // first entry, so a list without the id adds nothing.
                            if (candidate.getId() == this.clipId) {
                                clip = candidate;
                                break;
                            }
                        }
                        if (clip != null) {
                            PlayerActivity playerActivity = this.activity;
                            playerActivity.queueClips.add(clip);
                            // All queued clips have been loaded
                            if (playerActivity.queueClips.size() == playerActivity.clipQueue.size()) {
                                // The check compares counts only, so with 3 ids in clipQueue it
                                // fires after the third successful response. queueClips grows in
                                // the order responses arrive, which need not match the order of
                                // clipQueue.
                                playerActivity.runOnUiThread(new PlaylistClipListener(this, 29));
                            }
                        }
                    }
                }
                return;
            default:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    List data = (List) ((ApiResponse) response.body()).getData();
                    if (data != null && !data.isEmpty()) {
                        // Only the first element is used here, and any further entries are
                        // ignored.
                        Clip clip = (Clip) data.get(0);
                        int clipId = this.clipId;
                        Log.e("CLIP_DETAIL",
                                new StringBuilder().append("Clip ").append(clipId).append(": ").append(clip.getTitle())
                                .append(" - thumbnail: ").append(clip.getThumbnailUrl()).toString());
                        this.activity.runOnUiThread(new ClipDetailRunnable(this, clipId, clip, 3));
                    }
                }
                return;
        }
    }

    public ClipLookupCallback(PlayerActivity activity, int clipId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.clipId = clipId;
    }
}
