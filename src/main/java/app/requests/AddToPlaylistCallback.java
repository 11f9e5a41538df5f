/*
 * Counts the answer to one request in a batch that adds several clips to a playlist. An answer is
 * a success only when the HTTP call succeeded and the envelope's success flag is set; anything
 * else, including a network failure, is a failure. The one-element arrays are shared by every
 * callback of the batch. The callback whose answer brings success plus failure up to total shows
 * the summary toast and turns off the adapter's selection mode.
 */
package app.requests;

import android.widget.Toast;

import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.api.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to one clip of a multi-clip "add to playlist". The counters are shared by all the
 * requests of the batch; the last answer shows the result and leaves selection mode.
 */
public final class AddToPlaylistCallback implements Callback<ApiResponse<Void>> {
    public final ClipsActivity activity;
    public final int[] successCount;
    public final int[] failCount;
    public final int total;
    public final String playlistName;

    public AddToPlaylistCallback(ClipsActivity activity, int[] successCount, int[] failCount, int total, String playlistName) {
        this.activity = activity;
        this.successCount = successCount;
        this.failCount = failCount;
        this.total = total;
        this.playlistName = playlistName;
    }

    @Override
    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            successCount[0]++;
        } else {
            failCount[0]++;
        }
        finishIfLast();
    }

    @Override
    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
        failCount[0]++;
        finishIfLast();
    }

    private void finishIfLast() {
        // Example: with total 3, two successes and one failure, the third answer shows "2 clip(s)
        // ajouté(s) à …" followed by " (1 échec(s))". Earlier answers return here.
        if (successCount[0] + failCount[0] != total) return;
        String message = successCount[0] + " clip(s) ajouté(s) à " + playlistName;
        if (failCount[0] > 0) message = message + " (" + failCount[0] + " échec(s))";
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.adapter.setSelectionMode(false);
    }
}
