/*
 * Handles two Retrofit responses for the main screen, chosen by mode: 0 for the folder list and
 * any other value for the home data. Both feed the activity's BannerAdapter, and the two requests
 * may finish in either order. The folder result is stored in the activity's items and rebinds only
 * if home data is already bound. The home result binds with whatever items are present at that
 * moment. A failed home request stops the pull-to-refresh spinner, while a failed folder request
 * is only logged.
 */
package app.callbacks;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapters.BannerAdapter;

import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.HomeData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HomeDataCallback implements Callback {
    private final int mode;
    private final MainActivity activity;

    public HomeDataCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void onHomeFailure(Call call, Throwable throwable) {
        // Stops the refresh indicator so that a failed load does not leave it spinning.
        SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private final void onFoldersFailure(Call call, Throwable t) {
        Log.e("MainActivity", "Erreur chargement dossiers: " + t.getMessage());
    }

    private final void onHomeResponse(Call call, Response response) {
        MainActivity mainActivity = activity;
        // The spinner is stopped before any check, so HTTP errors and rejected payloads also end
        // the refresh.
        SwipeRefreshLayout swipeRefresh = mainActivity.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();
            // Binding requires a 2xx status, the body's own success flag and non-null data.
            // Otherwise the adapter keeps what it showed before.
            if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                HomeData homeData = (HomeData) apiResponse.getData();
                MainActivity mainActivity2 = activity;
                BannerAdapter bannerAdapter = mainActivity2.continueAdapter;
                if (bannerAdapter != null) {
                    // Binds with mainActivity2.items, which holds whatever the folder response
                    // last stored.
                    bannerAdapter.bind(homeData, mainActivity2.items);
                }
            }
        }
    }

    private final void onFoldersResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();
            if (!apiResponse.isSuccess() || apiResponse.getData() == null) {
                return;
            }
            List list = (List) apiResponse.getData();
            MainActivity mainActivity = activity;
            // The list is stored even when the adapter is absent, so a later home response can
            // bind with it.
            mainActivity.items = list;
            BannerAdapter bannerAdapter = mainActivity.continueAdapter;
            if (bannerAdapter != null) {
                HomeData homeData = bannerAdapter.homeData;
                // Rebinding is skipped until a home response has supplied data. The home handler
                // then binds both at once.
                if (homeData != null) {
                    bannerAdapter.bind(homeData, mainActivity.items);
                }
            }
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable throwable) {
        switch (this.mode) {
            case 0:
                onFoldersFailure(call, throwable);
                break;
            default:
                onHomeFailure(call, throwable);
                break;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                onFoldersResponse(call, response);
                break;
            default:
                onHomeResponse(call, response);
                break;
        }
    }
}
