/*
 * Tests the search screen on typed queries and remote-control keys. The first test shows that a
 * two-letter query does not search after the delay and runs only once the search action is sent.
 * It then shows that a longer query fills the library grid and the out-of-library grid with one
 * match each. The second test holds OK on a result card to open its preview, then checks that a
 * later press closes it.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lansalia.streaming.StubServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends StubServerTest {

    private SearchActivity openSearch() throws Exception {
        signIn("bruno@lansalia.test", "bruno123");
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
    }

    @Test
    public void twoLettersWaitForEnterAMatchFillsBothGrids() throws Exception {
        SearchActivity search = openSearch();

        search.searchInput.setText("Le");
        // idleFor moves the main looper's clock past the delay. The real sleep then gives any
        // background request time to answer before the looper runs again, so an empty list shows
        // that no search started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.primaryItems.isEmpty());
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.primaryItems.size() > 1);

        // A six-letter query searches on its own after the delay, without the search action.
        search.searchInput.setText("convoi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> search.primaryItems.size() == 1);
        assertEquals("Le Dernier Convoi", search.primaryItems.get(0).getTitle());
        assertEquals("Le Convoi de l'Aube", search.secondaryItems.get(0).getTitle());
        assertEquals(1, search.secondaryAdapter.getItemCount());
        assertEquals("Hors bibliothèque (1)", search.secondaryStatus.getText().toString());
    }

    @Test
    public void heldOkOpensAResultsPreviewWhichANewPressCloses() throws Exception {
        SearchActivity search = openSearch();
        search.searchInput.setText("convoi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> search.primaryItems.size() == 1);

        View card = Screens.row(search.primaryResults, 0);
        card.requestFocus();
        // OK held on the focused card: its first repeat opens the preview, the later ones keep it open.
        for (int repeat = 0; repeat < 3; repeat++) {
            // The last KeyEvent argument is the repeat count, 0 then 1 and 2, which is what marks
            // the key as held.
            card.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, repeat));
        }
        assertTrue(search.primaryAdapter.overlayContainer.isShown());
        assertEquals("Le Dernier Convoi", search.primaryAdapter.overlayTitle.getText().toString());
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.GONE, search.primaryAdapter.overlayContainer.getVisibility());
    }
}
