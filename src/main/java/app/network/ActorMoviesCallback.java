/*
 * Fills the two rows of an actor dialog from one ActorMoviesData answer. Whatever the outcome, the
 * progress bar is hidden first. Every error or empty result goes through showMessage, which reuses
 * the loading text as the message line. Each row's title, layout manager and adapter are set only
 * when that row has movies, and a row with no movies is left untouched. The boolean given to
 * ContentAdapter is what separates the clickable first row from the second.
 */
package app.network;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.ActorMoviesData;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.ContentAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the player's actor detail dialog: the actor's movies on the server (clickable cards) in
 * the first row and the others (not clickable) in the second, each titled with its count.
 */
public final class ActorMoviesCallback implements Callback<ApiResponse<ActorMoviesData>> {
    /**
     * Used as the context for the layout managers and the adapters.
     */
    public final PlayerActivity activity;
    public final ProgressBar progressBar;
    public final TextView primaryTitle;
    public final RecyclerView primaryList;
    public final TextView secondaryTitle;
    public final RecyclerView secondaryList;
    public final TextView loadingText;

    public ActorMoviesCallback(PlayerActivity activity, ProgressBar progressBar, TextView primaryTitle, RecyclerView primaryList,
                               TextView secondaryTitle, RecyclerView secondaryList, TextView loadingText) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.primaryTitle = primaryTitle;
        this.primaryList = primaryList;
        this.secondaryTitle = secondaryTitle;
        this.secondaryList = secondaryList;
        this.loadingText = loadingText;
    }

    @Override
    public void onResponse(Call<ApiResponse<ActorMoviesData>> call, Response<ApiResponse<ActorMoviesData>> response) {
        // This runs before any check, so the spinner is gone even when the answer is an error.
        progressBar.setVisibility(View.GONE);
        if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()
                || response.body().getData() == null) {
            showMessage("Erreur de chargement des films");
            return;
        }
        ActorMoviesData data = response.body().getData();
        // A null list from the server is treated as empty, so the code below never has to check
        // for null.
        List<Movie> owned = data.getOwnedMovies() != null ? data.getOwnedMovies() : new ArrayList<>();
        List<Movie> notOwned = data.getNotOwnedMovies() != null ? data.getNotOwnedMovies() : new ArrayList<>();
        // Only when both lists are empty is the "no movies" text shown; one non-empty list is
        // enough to fill the dialog.
        if (owned.isEmpty() && notOwned.isEmpty()) {
            showMessage("Aucun film trouvé pour cet acteur");
            return;
        }
        // The loading text is hidden only on this path; on error paths showMessage keeps it
        // visible with the message.
        loadingText.setVisibility(View.GONE);
        // Each row is shown separately: with 2 owned movies and 0 others, only the first row
        // appears, titled "(2)".
        if (!owned.isEmpty()) {
            primaryTitle.setText("🎬 Disponibles (" + owned.size() + ")");
            primaryTitle.setVisibility(View.VISIBLE);
            primaryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            primaryList.setAdapter(new ContentAdapter(activity, owned, true));
            primaryList.setVisibility(View.VISIBLE);
        }
        // The second row gets its own horizontal layout manager and an adapter built with false.
        if (!notOwned.isEmpty()) {
            secondaryTitle.setText("📽 Autres films (" + notOwned.size() + ")");
            secondaryTitle.setVisibility(View.VISIBLE);
            secondaryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            secondaryList.setAdapter(new ContentAdapter(activity, notOwned, false));
            secondaryList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<ActorMoviesData>> call, Throwable t) {
        // A network failure also hides the spinner first and then shows the throwable's message.
        progressBar.setVisibility(View.GONE);
        showMessage("Erreur réseau: " + t.getMessage());
    }

    /**
     * The loading TextView doubles as the message line: its text is replaced and it is made
     * visible.
     */
    private void showMessage(String message) {
        loadingText.setText(message);
        loadingText.setVisibility(View.VISIBLE);
    }
}
