/*
 * Retrofit callback for the playlist detail screen with two modes: removing a clip and loading the
 * playlist's clips. Loading ends the loading state and, on a good reply, refills the activity's
 * clip list and refreshes its adapter. Removal shows a toast and calls the activity's loadClips.
 * Errors go to an ExceptionReportTask run on the UI thread.
 */
package app.callbacks;

import android.widget.Toast;

import app.dispatch.ExceptionReportTask;

import com.lansalia.streaming.activities.PlaylistDetailActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.PlaylistClipsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlaylistClipCallback implements Callback {

    // 1 handles a clip removal, any other value the loading of the clip list.
    public final int mode;
    public final PlaylistDetailActivity activity;

    public PlaylistClipCallback(PlaylistDetailActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // A failed removal leaves the loading state alone. A failed load clears it first, so the
        // screen does not stay in loading.
        PlaylistDetailActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                activity.runOnUiThread(new ExceptionReportTask(23, activity, "Erreur: " + th.getMessage()));
                return;
            default:
                activity.setLoading(false);
                activity.runOnUiThread(new ExceptionReportTask(23, activity, "Erreur: " + th.getMessage()));
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response rawResponse) {
        PlaylistDetailActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                // Removal success is judged by the HTTP status only; the body is not read.
                if (rawResponse.isSuccessful()) {
                    Toast.makeText(activity, "Clip retiré", 0).show();
                    activity.loadClips();
                    return;
                }
                activity.runOnUiThread(new ExceptionReportTask(23, activity, "Erreur suppression"));
                return;
            default:
                // Loading is switched off before any check, so every reply, good or bad, ends the
                // loading state.
                activity.setLoading(false);
                if (rawResponse.isSuccessful() && rawResponse.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) rawResponse.body();
                    // A 2xx reply whose body reports failure or carries no data returns silently.
                    // The old clips stay and no message is shown.
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        // clips is cleared and refilled in place from the PlaylistClipsResponse,
                        // then the adapter is notified of the whole change.
                        activity.clips.clear();
                        activity.clips.addAll(((PlaylistClipsResponse) apiResponse.getData()).getClips());
                        activity.clipsAdapter.notifyDataSetChanged();
                        // Only an empty result gets the "Playlist vide" toast; a non-empty one
                        // returns with no message.
                        if (activity.clips.isEmpty()) {
                            Toast.makeText(activity, "Playlist vide", 0).show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached when the HTTP status is outside 200 to 299 or the body is null.
                activity.runOnUiThread(new ExceptionReportTask(23, activity, "Erreur serveur"));
                return;
        }
    }
}
