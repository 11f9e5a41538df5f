/*
 * Confirms one of four dialog actions. The mode passed at construction picks a handler, and that
 * handler casts target and item to the types it expects, so mode, target and item must be supplied
 * together as a matching set. Each handler enqueues an asynchronous API call and leaves the result
 * to a callback. Creating or deleting a playlist also switches the activity into its loading state
 * before the request is sent.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.PlaylistDetailActivity;
import com.lansalia.streaming.activities.PlaylistsActivity;
import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.Playlist;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.adapters.MovieProgress;
import progress.ProgressDeleteCallback;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final int mode;
    /**
     * Cast per mode: a PlaylistClipCallback for mode 0, a PlaylistsActivity for modes 1 and 2, and
     * a RecentActivity for any other mode.
     */
    private final Object target;
    /**
     * Cast per mode: a Clip for mode 0, the EditText holding the typed name for mode 1, a Playlist
     * for mode 2, and an ArrayList of MovieProgress for any other mode.
     */
    private final Object item;

    public DialogConfirmListener(int mode, Object target, Object item) {
        this.mode = mode;
        this.target = target;
        this.item = item;
    }

    private final void removeClip(DialogInterface di, int which) {
        PlaylistDetailActivity activity = ((PlaylistClipCallback) target).activity;
        int clipId = ((Clip) item).getId();
        String authToken = LansaliaApplication.instance.getAuthToken();
        // Walks the activity's clip list and sends the removal only if a clip with the confirmed
        // id is still present. The break stops at the first match, so duplicate ids still produce
        // a single request.
        Iterator iterator = activity.clips.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Clip clip = (Clip) iterator.next();
                if (clip.getId() == clipId) {
                    ApiClient.getApi().removeFromPlaylist(authToken, "remove_from_playlist", clip.getId()).enqueue(new PlaylistClipCallback(activity, 1));
                    break;
                }
            } else {
                break;
            }
        }
    }

    private final void createPlaylist(DialogInterface di, int which) {
        PlaylistsActivity activity = (PlaylistsActivity) target;
        String name = ((EditText) item).getText().toString().trim();
        // The text is trimmed first, so a name made only of spaces counts as empty. It gets a
        // toast and no request is sent.
        if (!name.isEmpty()) {
            activity.setLoading(true);
            String authToken = LansaliaApplication.instance.getAuthToken();
            ApiClient.getApi().createPlaylist(authToken, "create_playlist", name).enqueue(new PlaylistsCallback(activity, 2));
        } else {
            Toast.makeText(activity, "Nom requis", Toast.LENGTH_SHORT).show();
        }
    }

    private final void deletePlaylist(DialogInterface di, int which) {
        PlaylistsActivity activity = (PlaylistsActivity) target;
        activity.setLoading(true);
        String authToken = LansaliaApplication.instance.getAuthToken();
        int id = ((Playlist) item).getId();
        ApiClient.getApi().deletePlaylist(authToken, "delete_playlist", id).enqueue(new PlaylistsCallback(activity, 3));
    }

    private final void deleteProgress(DialogInterface di, int which) {
        RecentActivity activity = (RecentActivity) target;

        ArrayList<MovieProgress> items = (ArrayList) item;

        // Unlike the playlist handlers, this call sends the token with a "Bearer " prefix.
        String authorizationHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        // One-element arrays let every ProgressDeleteCallback receive the same mutable count and
        // totalSize references. For three items, three requests share count {0} and totalSize {3}.
        // An empty list sends no request at all.
        int[] totalSize = {items.size()};
        final int[] count = {0};
        for (MovieProgress item : items) {
            ApiClient.getApi().deleteProgress(authorizationHeader, item.movie.getId()).enqueue(new ProgressDeleteCallback(activity, count, totalSize, items));
        }
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        // Modes 0 to 2 are explicit, and any other value, not only 3, runs deleteProgress.
        switch (mode) {
            case 0:
                removeClip(di, which);
                return;
            case 1:
                createPlaylist(di, which);
                return;
            case 2:
                deletePlaylist(di, which);
                return;
            default:
                deleteProgress(di, which);
                return;
        }
    }
}
