/*
 * Tests the playlist detail screen. Setup signs in, opens the playlists screen and waits for its
 * single playlist. It then clicks that row, builds the detail screen from the intent the click
 * started, and waits until two clips are listed. One test checks that tapping a clip starts the
 * player in clip and playlist mode with that clip's id. The other removes the first clip through
 * its edit button and a confirmation, then reads the playlist back from the API.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Bruno's playlist "Route du soir" on the stand-in holds clips 5001 and 5004. */
public class PlaylistDetailActivityTest extends StubServerTest {
    private String token;
    private PlaylistDetailActivity detail;

    @Before
    public void openRouteDuSoir() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        PlaylistsActivity playlists = Robolectric.buildActivity(PlaylistsActivity.class, new Intent(app, PlaylistsActivity.class)).setup().get();
        waitUntil(() -> playlists.items.size() == 1);
        Screens.row(playlists.recyclerView, 0).performClick();
        // getNextStartedActivity takes the intent the row click recorded, so the detail screen
        // gets exactly the extras the list screen put in it.
        detail = Robolectric.buildActivity(PlaylistDetailActivity.class, shadowOf(playlists).getNextStartedActivity()).setup().get();
        waitUntil(() -> detail.clips.size() == 2);
    }

    @Test
    public void clipStartsThePlayerInPlaylistMode() {
        Screens.row(detail.clipsList, 1).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(player.isClip && player.playlistMode);
        assertEquals(5004, player.clipId);
    }

    @Test
    public void clipIsRemovedAfterConfirmation() throws Exception {
        Screens.row(detail.clipsList, 0).findViewById(R.id.edit_button).performClick();
        Screens.confirm();
        waitUntil(() -> detail.clips.size() == 1);
        // The API is queried directly, with playlist id 1, so the assertions cover the server's
        // list and not only the adapter. Clip 5004 must be the only one left.
        List<Clip> left = ApiClient.getApi().getPlaylistClips(token, "get_playlist_clips", 1).execute().body().getData().getClips();
        assertEquals(5004, left.get(0).getId());
        assertEquals(1, left.size());
    }
}
