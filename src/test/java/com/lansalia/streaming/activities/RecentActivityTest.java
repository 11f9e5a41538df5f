/*
 * Tests the continue-watching screen against progress saved through the API. Setup records
 * progress for three movies, then opens the screen and waits for three rows. onServer reads the
 * list back, so assertions cover the server as well as the screen. One test resumes a card in the
 * player; the other deletes a selection and then clears everything.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.api.LansaliaApi;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.adapters.MovieProgress;

public class RecentActivityTest extends StubServerTest {
    private LansaliaApi api;
    private String bearer;
    private RecentActivity recent;

    /** Three films in progress on the stand-in (the last watched is listed first: 4, 3, 1), then the screen. */
    @Before
    public void inProgress() throws Exception {
        api = ApiClient.getApi();
        bearer = "Bearer " + signIn("bruno@lansalia.test", "bruno123");
        // Each position is 600 seconds times the id, out of 7200: id 1 at 600 s, id 3 at 1800 s,
        // id 4 at 2400 s.
        for (int id : new int[] {1, 3, 4}) {
            api.updateProgress(bearer, Map.of("movie_id", id, "position", 600 * id, "duration", 7200, "media_type", "movie")).execute();
        }
        recent = Robolectric.buildActivity(RecentActivity.class, new Intent(app, RecentActivity.class)).setup().get();
        waitUntil(() -> recent.items.size() == 3);
    }

    private List<Movie> onServer() throws Exception {
        return api.getContinueWatching(bearer, "continue").execute().body().getData();
    }

    @Test
    public void cardResumesThePlayerAtItsPosition() throws Exception {
        Screens.row(recent.recyclerView, 2).performClick();
        Intent play = shadowOf(recent).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("movie_id", 0));
        // Row 2 holds movie 1, saved at 600 seconds, so the resume extra is 600, in seconds.
        assertEquals(600, play.getIntExtra("resume_position", 0));

        // always_use_internal is stored as true before the player is built. Its lastPosition is
        // then checked in milliseconds: 600 seconds becomes 600_000.
        app.getSharedPreferences("player_prefs", 0).edit().putBoolean("always_use_internal", true).commit();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertEquals(600_000L, player.lastPosition);
    }

    @Test
    public void selectionDeletesTheSelectedOneAndClearAllEmptiesTheList() throws Exception {
        // Select all marks the three rows, and the clicks on rows 0 and 2 toggle those off. That
        // leaves only row 1, movie 3, selected, so deleting it leaves ids 4 and 1.
        recent.selectAllButton.performClick();
        Screens.row(recent.recyclerView, 0).performClick();
        Screens.row(recent.recyclerView, 2).performClick();
        assertEquals("1 sélectionné(s)", recent.selectionCountText.getText().toString());
        recent.deleteSelectedButton.performClick();
        Screens.confirm();
        waitUntil(() -> recent.items.size() == 2);
        assertEquals(List.of(4, 1), onServer().stream().map(Movie::getId).collect(java.util.stream.Collectors.toList()));
        assertEquals(4, ((MovieProgress) recent.items.get(0)).movie.getId());

        recent.clearButton.performClick();
        Screens.confirm();
        waitUntil(() -> recent.items.isEmpty());
        assertTrue(onServer().isEmpty());
        assertEquals(View.VISIBLE, recent.emptyText.getVisibility());
    }
}
