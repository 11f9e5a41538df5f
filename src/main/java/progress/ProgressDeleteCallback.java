package progress;

import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.api.ApiResponse;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.MovieProgress;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to one delete of a "continue watching" batch. The arrays are shared by the batch: a
 * success adds one to count, a failure takes one off total, so count reaches total when the last
 * answer arrives; then the result is shown, selection mode ends and the list is reloaded.
 */
public final class ProgressDeleteCallback implements Callback<ApiResponse<Void>> {
    public final RecentActivity activity;
    public final int[] count;
    public final int[] total;
    public final ArrayList<MovieProgress> items;

    public ProgressDeleteCallback(RecentActivity activity, int[] count, int[] total, ArrayList<MovieProgress> items) {
        this.activity = activity;
        this.count = count;
        this.total = total;
        this.items = items;
    }

    @Override
    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
        if (response.isSuccessful()) {
            count[0]++;
        } else {
            // A failed delete lowers the target instead of counting, so the batch still finishes:
            // with 3 deletes and one failure, total drops to 2 and the two successes bring count
            // to 2.
            total[0]--;
        }
        finishIfLast();
    }

    @Override
    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
        total[0]--;
        finishIfLast();
    }

    private void finishIfLast() {
        // Runs after every answer; only the answer that brings count level with total finishes the
        // batch.
        if (count[0] != total[0]) return;
        // The toast gets the number deleted and the batch size.
        RecentActivity.showDeletedToast(activity, count[0], items.size());
        MovieGridAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.selectionMode = false;
            ((HashSet) adapter.selectedPositions).clear();
        }
        activity.updateSelection(0);
        activity.loadContinueWatching();
    }
}
