/*
 * Walks the folder browser through a filter change, two levels down, a movie tap and a back step.
 * The test's waits check the first adapter item, which can be either a Folder or a Movie. The
 * helper click first lets the main looper finish binding before it clicks a row, and
 * FolderMoviesActivityTest reuses it.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.models.Folder;
import com.lansalia.streaming.models.Movie;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FoldersActivityTest extends StubServerTest {

    private static String first(FoldersActivity folders) {
        // Gives the first item's name or title, or null when the list is empty or the item is of
        // neither type, so waits simply keep polling until the right listing arrives.
        Object item = folders.adapter.items.isEmpty() ? null : folders.adapter.items.get(0);
        return item instanceof Folder ? ((Folder) item).getName() : item instanceof Movie ? ((Movie) item).getTitle() : null;
    }

    static void click(RecyclerView list, int position) {
        // Pending main-thread work runs before the click, so the row at position is bound;
        // otherwise Screens.row could find no view.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.row(list, position).performClick();
    }

    @Test
    public void filterChangesTheListingFoldersOpenAndBackGoesUp() throws Exception {
        signIn("bruno@lansalia.test", "bruno123");
        FoldersActivity folders = Robolectric.buildActivity(FoldersActivity.class, new Intent(app, FoldersActivity.class)).setup().get();
        // With the default filter the root listing starts with the Films folder.
        waitUntil(() -> "Films".equals(first(folders)));

        // The show filter changes the root listing, which now starts with the Spectacles folder.
        folders.spectacleButton.performClick();
        waitUntil(() -> "Spectacles".equals(first(folders)));
        click(folders.recyclerView, 0);
        // Both answers of the level are in (the movies answer shows its count) before going deeper.
        waitUntil(() -> "Humour".equals(first(folders)) && ShadowToast.shownToastCount() == 1);
        // The breadcrumb shows each level opened, joined by " › ".
        assertEquals("Bibliothèque › Spectacles", folders.breadcrumbText.getText().toString());
        click(folders.recyclerView, 0);
        waitUntil(() -> "Rire en Trois Actes".equals(first(folders)));
        click(folders.recyclerView, 0);
        // Humour's first entry is a movie, so the click starts a detail for movie 6 instead of
        // going deeper.
        assertEquals(6, shadowOf(folders).getNextStartedActivity().getIntExtra("movie_id", -1));

        // Back goes up one level, to the Humour listing, without changing the breadcrumb shown one
        // level down.
        folders.onBackPressed();
        waitUntil(() -> "Humour".equals(first(folders)));
        assertEquals("Bibliothèque › Spectacles", folders.breadcrumbText.getText().toString());
    }
}
