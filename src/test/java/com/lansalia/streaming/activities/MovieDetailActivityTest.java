/*
 * Checks the movie detail screen for movie 1 against the local server. openConvoi signs in, saves
 * 1200 s of progress, and waits until both the movie and its progress have arrived. The tests then
 * read the fields, start the player from the start or from the saved spot, toggle the favourite
 * and read the server's list, queue a download with the token in its URL, and open the cast
 * member's movies.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.player.PlayerActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MovieDetailActivityTest extends StubServerTest {

    /**
     * "Bearer " plus the token, set by openConvoi; tests reuse it for API calls and strip the
     * prefix to rebuild the download URL.
     */
    private String bearer;

    /** Opens the detail of movie 1 with the extras FoldersActivity puts (ActionClickListener 5). */
    private MovieDetailActivity openConvoi() throws Exception {
        bearer = "Bearer " + signIn("bruno@lansalia.test", "bruno123");
        // Saved progress is what makes the restart button visible and gives the 1200 s resume
        // point.
        ApiClient.getApi().updateProgress(bearer, Map.of("movie_id", 1, "position", 1200, "media_type", "movie")).execute();
        Intent intent = new Intent(app, MovieDetailActivity.class).putExtra("movie_id", 1).putExtra("media_type", "movie");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        // Movie and progress come from separate answers, so the wait needs both fields to be set.
        waitUntil(() -> detail.movie != null && detail.progress != null);
        return detail;
    }

    private Intent clickAndTakeStarted(MovieDetailActivity detail, android.view.View button) {
        button.performClick();
        // Half a second of main-looper time lets work the click posted run before the started
        // intent is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void showsTheMovieAndPlaysFromTheStartOrResumes() throws Exception {
        MovieDetailActivity detail = openConvoi();
        assertEquals("Le Dernier Convoi", detail.titleView.getText().toString());
        assertEquals("Un routier accepte une ultime livraison à travers les Alpes.", detail.overviewView.getText().toString());
        assertEquals("2019", detail.yearView.getText().toString());
        // genreView carries the director line for this movie.
        assertEquals("Réalisé par Claire Vasseur", detail.genreView.getText().toString());
        assertTrue(detail.ratingView.getText().toString().endsWith("/10"));
        RecyclerView cast = detail.relatedList;
        // Idling lets relatedList, which holds the cast, bind its rows before position 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView firstName = cast.findViewHolderForAdapterPosition(0).itemView.findViewById(com.lansalia.streaming.R.id.category_name);
        assertEquals("Jeanne Roussel", firstName.getText().toString());
        assertEquals(android.view.View.VISIBLE, detail.restartButton.getVisibility());

        Intent play = clickAndTakeStarted(detail, detail.playButton);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("movie_id", -1));
        // playButton starts at 0, while the button in restartButton passes the saved 1200 s.
        assertEquals(0, play.getIntExtra("resume_position", -1));
        assertEquals(1200, clickAndTakeStarted(detail, detail.restartButton).getIntExtra("resume_position", -1));
    }

    @Test
    public void favouriteIsAddedThenRemovedOnTheServer() throws Exception {
        MovieDetailActivity detail = openConvoi();
        detail.favoriteButton.performClick();
        // isFavorite changes only once the server has answered, so the test waits for it.
        waitUntil(() -> detail.isFavorite);
        // The server's favourites list now starts with movie 1.
        assertEquals(1, ApiClient.getApi().getFavorites(bearer).execute().body().getData().get(0).getId());
        detail.favoriteButton.performClick();
        waitUntil(() -> !detail.isFavorite);
        assertTrue(ApiClient.getApi().getFavorites(bearer).execute().body().getData().isEmpty());
        // After removal the list is empty and the button is back to its add label.
        assertEquals("☆ Ajouter aux favoris", detail.favoriteButton.getText().toString());
    }

    @Test
    public void downloadQueuesTheServersDownloadUrl() throws Exception {
        MovieDetailActivity detail = openConvoi();
        detail.downloadButton.performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The click queues the request synchronously, so it is read at once with no wait.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // Drops the seven-character "Bearer " prefix, leaving the raw token that the URL carries.
        String token = bearer.substring("Bearer ".length());
        assertEquals(server.baseUrl() + "download.php?id=1&type=movie&token=" + token, shadowOf(request).getUri().toString());
    }

    @Test
    public void castCardOpensTheActorsOwnedAndOtherMovies() throws Exception {
        MovieDetailActivity detail = openConvoi();
        shadowOf(Looper.getMainLooper()).idle();
        // The first cast card opens ActorMoviesActivity for that actor.
        detail.relatedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent actorIntent = shadowOf(detail).getNextStartedActivity();
        ActorMoviesActivity actor = Robolectric.buildActivity(ActorMoviesActivity.class, actorIntent).setup().get();
        // The lists are filled asynchronously; the wait ends once the owned list has an adapter.
        waitUntil(() -> actor.ownedMoviesList.getAdapter() != null);
        assertEquals("Jeanne Roussel", actor.actorNameView.getText().toString());
        assertEquals(2, actor.ownedMoviesList.getAdapter().getItemCount());
        // The actor has two movies on the server and one elsewhere.
        assertEquals(1, actor.notOwnedMoviesList.getAdapter().getItemCount());
    }
}
