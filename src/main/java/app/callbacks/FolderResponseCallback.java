/*
 * Retrofit callback for a folders screen with two modes: mode 0 receives the list of subfolders,
 * and any other mode receives the list of movies. In every outcome the matching list field is set
 * to a non-null list (empty on failure), and updateAdapter runs last so the adapter sees the new
 * data. Only the movie mode ends the loading state and the swipe-refresh spinner.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lansalia.streaming.activities.FoldersActivity;
import com.lansalia.streaming.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FolderResponseCallback implements Callback {
    public final int mode;
    public final FoldersActivity activity;

    public FolderResponseCallback(FoldersActivity foldersActivity, int mode) {
        this.mode = mode;
        this.activity = foldersActivity;
    }

    /**
     * A failed call leaves an empty list instead of the previous contents, so stale entries
     * disappear from the screen.
     */
    @Override
    public final void onFailure(Call call, Throwable error) {
        int mode = this.mode;
        FoldersActivity foldersActivity = this.activity;
        switch (mode) {
            case 0:
                foldersActivity.folders = new ArrayList<>();
                foldersActivity.updateAdapter();
                return;
            default:
                foldersActivity.setLoading(false);
                // swipeRefresh may be null, so the spinner is stopped only when the view exists.
                SwipeRefreshLayout swipeRefreshLayout = foldersActivity.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                foldersActivity.movies = new ArrayList<>();
                foldersActivity.updateAdapter();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int mode = this.mode;
        FoldersActivity foldersActivity = this.activity;
        switch (mode) {
            case 0: {
                // Three conditions must all hold: an HTTP 2xx status, a parsed body, and the API's
                // own success flag; otherwise the list is emptied. A successful reply whose data
                // is null also becomes an empty list.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    foldersActivity.folders = (List) ((ApiResponse) response.body()).getData();
                    if (foldersActivity.folders == null) {
                        foldersActivity.folders = new ArrayList<>();
                    }
                } else {
                    foldersActivity.folders = new ArrayList<>();
                }
                foldersActivity.updateAdapter();
                return;
            }
            default: {
                foldersActivity.setLoading(false);
                SwipeRefreshLayout swipeRefreshLayout = foldersActivity.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    foldersActivity.movies = (List) ((ApiResponse) response.body()).getData();
                    if (foldersActivity.movies == null) {
                        foldersActivity.movies = new ArrayList<>();
                    }
                    // Duration 0 is a short toast; for example, 12 movies shows the count 12.
                    Toast.makeText(foldersActivity, "Films trouvés: " + foldersActivity.movies.size(), 0).show();
                } else {
                    foldersActivity.movies = new ArrayList<>();
                }
                foldersActivity.updateAdapter();
                return;
            }
        }
    }
}
