/*
 * Exercises the clip browser screen against the local test server after signing in: folder
 * navigation and back, the letter bar's jump to an artist, starting the player with the folder's
 * clips or a shuffle, and adding a selection to a server playlist. Each test starts from the root
 * listing, which openClips waits for; helpers idle the main looper so posted results reach the
 * adapter before rows are read or clicked.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.ClipFolder;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ClipsTest extends StubServerTest {
    private String token;
    private ClipsActivity clips;

    @Before
    public void openClips() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        clips = Robolectric.buildActivity(ClipsActivity.class, new Intent(app, ClipsActivity.class)).setup().get();
        // setup() takes the activity through create, start and resume, but the listing arrives
        // asynchronously, so the test waits until the adapter holds items.
        waitUntil(() -> !clips.adapter.items.isEmpty());
    }

    private View row(int position) {
        // Idling first runs pending posted work, such as a fresh adapter update, before the row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.row(clips.clipList, position);
    }

    /** Opens the root folder named name and waits for its listing. */
    private void open(String name) throws Exception {
        for (int i = 0; i < clips.adapter.items.size(); i++) {
            if (((ClipFolder) clips.adapter.items.get(i)).getName().equals(name)) row(i).performClick();
        }
        // Waiting also for a hidden progress bar keeps the test from reading the parent's rows
        // before the new listing replaces them.
        waitUntil(() -> clips.currentFolder.equals(name) && !clips.adapter.items.isEmpty() && !clips.progressBar.isShown());
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        // Rows mix folders and clips, so a clip is named by its title and a folder by its name.
        for (Object o : clips.adapter.items) out.add(o instanceof Clip ? ((Clip) o).getTitle() : ((ClipFolder) o).getName());
        return out;
    }

    @Test
    public void rootFoldersListedOneOpenedAndBackReturnsToTheParent() throws Exception {
        assertEquals(Arrays.asList("Pop", "Rock", "Électro"), names());
        open("Pop");
        assertEquals(Arrays.asList("Années 80", "Bruxelles la Nuit"), names());
        clips.onBackPressed();
        waitUntil(() -> clips.currentFolder.isEmpty() && names().equals(Arrays.asList("Pop", "Rock", "Électro")));
    }

    @Test
    public void letterScrollsToTheFirstArtistWithIt() throws Exception {
        open("Pop");
        int[] target = {-1};
        // The replaced layout manager records the requested position instead of scrolling, so the
        // test can read which row the letter button chose.
        clips.clipList.setLayoutManager(new GridLayoutManager(clips, 3) {
            @Override
            public void smoothScrollToPosition(RecyclerView list, RecyclerView.State state, int position) {
                target[0] = position;
            }
        });
        LinearLayout letters = clips.findViewById(R.id.letter_container);
        for (int i = 0; i < letters.getChildCount(); i++) {
            if (((Button) letters.getChildAt(i)).getText().toString().equals("M")) letters.getChildAt(i).performClick();
        }
        assertEquals("Mona Vert", ((Clip) clips.adapter.items.get(target[0])).getArtist());
    }

    @Test
    public void clipTapPlaysTheFolderAndShufflePlaysItAll() throws Exception {
        open("Rock");
        row(1).performClick();
        Intent play = shadowOf(clips).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Tapping position 1 of Rock sends clip id 5002, the folder's clip ids in order (5001,
        // 5002), and start_position 1.
        assertEquals(5002, play.getIntExtra("clip_id", 0));
        assertEquals(Arrays.asList(5001, 5002), play.getIntegerArrayListExtra("folder_clips"));
        assertEquals(1, play.getIntExtra("start_position", -1));

        // up_button starts shuffle play: the list holds every clip of the folder, and clip_id is
        // whichever clip came first after shuffling.
        clips.findViewById(R.id.up_button).performClick();
        Intent shuffled = shadowOf(clips).getNextStartedActivity();
        assertTrue(shuffled.getIntegerArrayListExtra("folder_clips").containsAll(Arrays.asList(5001, 5002)));
        assertEquals(shuffled.getIntegerArrayListExtra("folder_clips").get(0).intValue(), shuffled.getIntExtra("clip_id", 0));
    }

    @Test
    public void selectionAddedToAPlaylistOfTheServer() throws Exception {
        open("Rock");
        // A long click enters selection mode and shows the options panel; thirdOptionButton then
        // brings the count to both clips of Rock, as the status text shows.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, clips.optionsPanel.getVisibility());
        clips.thirdOptionButton.performClick();
        assertEquals("2 sélectionné(s)", clips.statusText.getText().toString());
        clips.secondOptionButton.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Route du soir", picker.getListView().getAdapter().getItem(0));
        shadowOf(picker).clickOnItem(0);
        // Selection mode ends once the add request has been answered; only then does reading the
        // playlist through the API show the added clips.
        waitUntil(() -> !clips.adapter.selectionMode);

        List<Clip> held = ApiClient.getApi().getPlaylistClips(token, "get_playlist_clips", 1).execute().body().getData().getClips();
        List<Integer> ids = new ArrayList<>();
        for (Clip c : held) ids.add(c.getId());
        // 5001 appears only once in the expected list, although it was among the selected clips.
        assertEquals(Arrays.asList(5001, 5004, 5002), ids);
        assertFalse(clips.optionsPanel.isShown());
    }
}
