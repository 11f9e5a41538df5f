/*
 * Checks the random-movie screen tab by tab. The genres fragment, found by tag f0, must list nine
 * entries, and the folders fragment, tag f1, must list five. Clicking the first entry of each must
 * start the movie detail screen. pickedMovie waits for that start, checks its target class and
 * returns its movie_id extra, or -1 when the extra is missing.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lansalia.streaming.StubServerTest;

import app.browse.FoldersFragment;
import app.browse.GenresFragment;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RandomMovieActivityTest extends StubServerTest {

    private static int pickedMovie(RandomMovieActivity random) throws Exception {
        waitUntil(() -> shadowOf(random).peekNextStartedActivity() != null);
        Intent detail = shadowOf(random).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getIntExtra("movie_id", -1);
    }

    @Test
    public void eachTabListsItsCategoriesAndOpensARandomMovieOfOne() throws Exception {
        RandomMovieActivity random = Robolectric.buildActivity(RandomMovieActivity.class, new Intent(app, RandomMovieActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Genres", random.tabLayout.getTabAt(0).getText().toString());
        GenresFragment genres = (GenresFragment) random.getSupportFragmentManager().findFragmentByTag("f0");
        waitUntil(() -> genres.items.size() == 9);
        FoldersActivityTest.click(genres.recyclerView, 0);
        // The pick inside the first genre is random, so either id 1 or id 2 is accepted rather
        // than a fixed one.
        assertTrue(Set.of(1, 2).contains(pickedMovie(random)));

        // The second tab is selected and the main looper idled so its fragment is created before
        // the lookup by tag f1.
        random.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        FoldersFragment folders = (FoldersFragment) random.getSupportFragmentManager().findFragmentByTag("f1");
        waitUntil(() -> folders.items.size() == 5);
        FoldersActivityTest.click(folders.recyclerView, 0);
        assertEquals(7, pickedMovie(random));
    }
}
