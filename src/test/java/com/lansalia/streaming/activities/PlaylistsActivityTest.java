/*
 * Runs one playlist through its whole life on the playlists screen, starting from one existing
 * playlist. The test creates a second one through the bottom bar and a text dialog, then checks
 * both names on the server, in order. It opens the new playlist and checks that the detail screen
 * got its id and title. Finally it deletes the playlist from the row's more button and checks the
 * server is back to one playlist.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Playlist;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlaylistsActivityTest extends StubServerTest {

    @Test
    public void createdPlaylistIsListedOpenedAndDeleted() throws Exception {
        String token = signIn("bruno@lansalia.test", "bruno123");
        PlaylistsActivity playlists = Robolectric.buildActivity(PlaylistsActivity.class, new Intent(app, PlaylistsActivity.class)).setup().get();
        waitUntil(() -> playlists.items.size() == 1);

        // The clips item of the bottom bar is clicked first, then Screens.click searches the whole
        // window for the create label.
        playlists.bottomNav.findViewById(R.id.nav_clips).performClick();
        Screens.click(playlists, "Créer playlist");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Soirée");
        Screens.confirm();
        waitUntil(() -> playlists.items.size() == 2);
        List<Playlist> onServer = ApiClient.getApi().getPlaylists(token, "get_playlists").execute().body().getData();
        assertEquals(List.of("Route du soir", "Soirée"), onServer.stream().map(Playlist::getName).collect(Collectors.toList()));

        Screens.row(playlists.recyclerView, 1).performClick();
        Intent open = shadowOf(playlists).getNextStartedActivity();
        PlaylistDetailActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class, open).setup().get();
        // The detail screen's id must equal the server's id of the second playlist, which ties row
        // 1 to the server order checked above.
        assertEquals(onServer.get(1).getId(), detail.playlistId);
        assertEquals("Soirée", ((android.widget.TextView) detail.findViewById(R.id.textTitle)).getText().toString());

        Screens.row(playlists.recyclerView, 1).findViewById(R.id.btn_playlist_more).performClick();
        Screens.confirm();
        waitUntil(() -> playlists.items.size() == 1);
        assertEquals(1, ApiClient.getApi().getPlaylists(token, "get_playlists").execute().body().getData().size());
    }
}
