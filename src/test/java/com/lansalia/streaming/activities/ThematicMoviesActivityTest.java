/*
 * Tests the this-day-in-cinema movie screen. The first test waits for its list, checks the title
 * and subtitle, and checks that clicking the first movie starts a screen carrying that movie's id.
 * The second runs an ExceptionReportTask three times, each with a new 4 by 4 bitmap and the same
 * CodeRunnable built on the screen. It then checks the layers of the screen's placeholder
 * background.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;

import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.models.Movie;

import app.dispatch.ExceptionReportTask;
import app.runner.CodeRunnable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThematicMoviesActivityTest extends StubServerTest {

    @Test
    public void showsTheMoviesOfTheDayAndOpensOne() throws Exception {
        ThematicMoviesActivity thematic = Robolectric.buildActivity(ThematicMoviesActivity.class,
                new Intent(app, ThematicMoviesActivity.class)).setup().get();
        waitUntil(() -> !thematic.pendingItems.isEmpty());
        assertEquals("📅 Ce jour-là au cinéma", thematic.titleView.getText().toString());
        assertTrue(thematic.subtitleView.getText().toString().startsWith("Sortis"));
        FoldersActivityTest.click(thematic.moviesList, 0);
        Intent detail = shadowOf(thematic).getNextStartedActivity();
        // The started intent's movie_id must match the first loaded movie, which ties the row
        // click to the list order.
        assertEquals(((Movie) thematic.pendingItems.get(0)).getId(), detail.getIntExtra("movie_id", -1));
    }

    @Test
    public void eachBackgroundFadesFromThePreviousPosterNotFromTheWholeChain() {
        ThematicMoviesActivity thematic = Robolectric.buildActivity(ThematicMoviesActivity.class,
                new Intent(app, ThematicMoviesActivity.class)).setup().get();
        CodeRunnable rotation = new CodeRunnable(thematic, 23);
        for (int i = 0; i < 3; i++) {
            new ExceptionReportTask(29, rotation, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).run();
        }
        // If each fade wrapped the whole previous background, layer 0 would be a
        // TransitionDrawable after three runs. The check requires that it is not one.
        assertFalse(((TransitionDrawable) thematic.placeholderView.getBackground()).getDrawable(0) instanceof TransitionDrawable);
    }
}
