package callbacks;

import android.util.Log;

import com.lansalia.streaming.api.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a progress update sent by the player. Kind 23 (the end-of-playback "completed" mark),
 * the only one created, only logs the outcome; nothing on screen depends on it.
 */
public final class ProgressCallback implements Callback<ApiResponse<Void>> {
    public final int kind;

    public ProgressCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
        // A reply counts as saved only with an HTTP 2xx status, a body and success true. A 2xx
        // reply with success false is logged as an error with its status code.
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            Log.d("PROGRESS_COMPLETE", "Progression enregistrée");
        } else {
            Log.e("PROGRESS_COMPLETE", "Erreur progression: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
        Log.e("PROGRESS_COMPLETE", "Erreur réseau: " + t.getMessage());
    }
}
