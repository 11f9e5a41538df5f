/*
 * Checks that the favourites screen lists what the API holds for the signed-in user and opens a
 * detail on tap. Two favourites, movies 3 and 7, are added through the API before the screen is
 * built.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoritesActivityTest extends StubServerTest {

    @Test
    public void listsTheFavouritesAndOpensOne() throws Exception {
        String bearer = "Bearer " + signIn("bruno@lansalia.test", "bruno123");
        ApiClient.getApi().addFavorite(bearer, 3).execute();
        ApiClient.getApi().addFavorite(bearer, 7).execute();

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent(app, FavoritesActivity.class)).setup().get();
        // The list fills from an asynchronous answer; waiting for exactly two items also shows
        // that no other favourite was left over.
        waitUntil(() -> favorites.items.size() == 2);
        // Row 1 holds movie 3 and row 0 holds movie 7, so the later-added favourite is listed
        // first.
        TextView title = Screens.row(favorites.recyclerView, 1).findViewById(R.id.title);
        assertEquals("Les Saisons de Léa", title.getText().toString());

        Screens.row(favorites.recyclerView, 0).performClick();
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 is not a real id, so the assert fails if the extra is missing.
        assertEquals(7, detail.getIntExtra("movie_id", 0));
    }
}
