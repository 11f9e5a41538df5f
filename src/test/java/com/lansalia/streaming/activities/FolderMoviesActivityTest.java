/*
 * Checks that the folder screen lists the movies of the folder path it is given, uses folder_name
 * as its title, and opens the detail of a tapped row.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansalia.streaming.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FolderMoviesActivityTest extends StubServerTest {

    @Test
    public void listsTheFoldersMoviesAndOpensOne() throws Exception {
        signIn("bruno@lansalia.test", "bruno123");
        // The extras the home folder row puts (ClickDispatcher 6).
        Intent intent = new Intent(app, FolderMoviesActivity.class).putExtra("folder_path", "Films/Action").putExtra("folder_name", "Action");
        FolderMoviesActivity folder = Robolectric.buildActivity(FolderMoviesActivity.class, intent).setup().get();
        // The server's Films/Action folder holds two movies; the wait ends once both are in the
        // list.
        waitUntil(() -> folder.items.size() == 2);
        assertEquals("Action", folder.getTitle().toString());
        // Reuses FoldersActivityTest.click, which idles the main looper first so that row 1 is
        // bound before it is clicked.
        FoldersActivityTest.click(folder.recyclerView, 1);
        Intent detail = shadowOf(folder).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is movie 2; the default of -1 makes a missing extra fail.
        assertEquals(2, detail.getIntExtra("movie_id", -1));
    }
}
