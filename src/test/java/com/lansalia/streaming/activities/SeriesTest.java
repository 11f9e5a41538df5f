/*
 * Tests the series screens for a signed-in user. Both series lists must fill from the server.
 * Bottom-bar and TV sub-menu entries must start the expected screens. A series opens a detail
 * screen with season tabs, from which an episode is played and downloaded. Each screen is built
 * from the intent the previous one started, so the tests also check the extras passed between
 * them. The private click idles the main looper before laying a list out, so pending adapter
 * updates are bound first.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.models.Episode;
import com.lansalia.streaming.models.Series;
import com.lansalia.streaming.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SeriesTest extends StubServerTest {

    private String token;

    @Before
    public void signInBruno() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
    }

    /** Lays the list out and clicks the card at position. */
    private static void click(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        Screens.row(list, position).performClick();
    }

    @Test
    public void bothListsFilled() throws Exception {
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, new Intent(app, SeriesActivity.class)).setup().get();
        AnimatedSeriesActivity animated = Robolectric.buildActivity(AnimatedSeriesActivity.class, new Intent(app, AnimatedSeriesActivity.class)).setup().get();
        // The two activities load on their own, so the wait covers both lists before either is
        // read.
        waitUntil(() -> !series.series.isEmpty() && !animated.seriesItems.isEmpty());
        assertEquals("Les Gardiens du Phare", ((Series) series.series.get(0)).getName());
        assertEquals("Pixel et Plume", ((Series) animated.seriesItems.get(0)).getName());
        // The animated-series screen must still be running once its list has loaded.
        assertFalse(animated.isFinishing());

        // Une série animée s'ouvre par animated_series.php, qui ne connaît qu'elles.
        click(animated.seriesList, 0);
        // The detail screen is built from the intent the animated list started, and this series
        // must show two episodes.
        SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class, shadowOf(animated).getNextStartedActivity()).setup().get();
        waitUntil(() -> detail.episodeAdapter.getItemCount() == 2);
        assertEquals("Pixel et Plume", detail.titleView.getText().toString());
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        AnimatedSeriesActivity animated = Robolectric.buildActivity(AnimatedSeriesActivity.class, new Intent(app, AnimatedSeriesActivity.class)).setup().get();
        animated.bottomNav.setSelectedItemId(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(animated).getNextStartedActivity().getComponent().getClassName());

        // Sous-menus TV : « Séries » et « Dossiers Clips ».
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, new Intent(app, SeriesActivity.class)).setup().get();
        LinearLayout subMenu = series.findViewById(R.id.sub_menu_nav);
        // The same sub_menu_nav layout is reused: after each showSubMenu call its first child
        // starts a different screen, first series, then clips.
        series.focusNavigator.showSubMenu(R.id.nav_series);
        subMenu.getChildAt(0).performClick();
        assertEquals(SeriesActivity.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
        series.focusNavigator.showSubMenu(R.id.nav_clips);
        subMenu.getChildAt(0).performClick();
        assertEquals(ClipsActivity.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seriesOpensWithSeasonTabsAndPlaysAnEpisodeOfTheSecondSeason() throws Exception {
        SeriesActivity list = Robolectric.buildActivity(SeriesActivity.class, new Intent(app, SeriesActivity.class)).setup().get();
        waitUntil(() -> !list.series.isEmpty());
        click(list.seriesGrid, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class, open).setup().get();
        // Both counts are awaited together: two season tabs, and two episodes shown for the first
        // season.
        waitUntil(() -> detail.seasonTabs.getTabCount() == 2 && detail.episodeAdapter.getItemCount() == 2);
        assertEquals("Les Gardiens du Phare", detail.titleView.getText().toString());
        assertEquals("Saison 2", detail.seasonTabs.getTabAt(1).getText().toString());

        // The tab's own view is clicked, as a touch would select it.
        detail.seasonTabs.getTabAt(1).view.performClick();
        // The wait is on the adapter's data. The looper is then idled so the list's child views
        // are rebound before the title is read.
        waitUntil(() -> ((Episode) detail.episodeAdapter.episodes.get(0)).getSeasonNumber() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Le Retour", ((TextView) detail.episodesList.getChildAt(0).findViewById(R.id.title)).getText().toString());
        click(detail.episodesList, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Episode 1103 is the first of season 2 of series 100, and the title joins the series name
        // with S2E1.
        assertEquals(1103, play.getIntExtra("episode_id", 0));
        assertEquals(100, play.getIntExtra("series_id", 0));
        assertEquals(2, play.getIntExtra("season_number", 0));
        assertEquals("Les Gardiens du Phare - S2E1", play.getStringExtra("title"));
        assertTrue(play.getBooleanExtra("is_series", false));

        // The row's play button queues a download. The request is read back from the shadow
        // DownloadManager, and its URI carries the episode id, the type and the sign-in token as
        // query parameters.
        detail.episodesList.getChildAt(0).findViewById(R.id.play).performClick();
        DownloadManager.Request download = shadowOf((DownloadManager) detail.getSystemService("download")).getRequest(0);
        assertEquals(server.baseUrl() + "download.php?id=1103&type=episode&token=" + token, shadowOf(download).getUri().toString());
    }
}
