/*
 * Exercises the home screen against the local server: rows built from several answers, taps that
 * start detail, folder, player and bottom-bar screens, the TV mode with its MENU sub-menu, refresh
 * and exit dialog, the phone-validation dialog, and the update offer. Text lookups rely on
 * screenText, which lays out every RecyclerView at the configured 1600 by 6000 size so that all
 * rows and cards exist as views. token carries one sign-in per test into home(), so a test can
 * save progress before the screen is built. controller keeps the latest home screen so that a
 * recreated instance can be seen.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;
import com.lansalia.streaming.services.ValidationService;

import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.PosterViewHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** A screen tall enough for every row, so that no row is recycled (and reloaded) between two looks. */
@Config(qualifiers = "w1600dp-h6000dp-mdpi")
public class MainActivityTest extends StubServerTest {
    /**
     * Raw token from signIn; it is null until the test's first sign-in, and home() signs in only
     * then.
     */
    private String token;
    /**
     * Controller of the last home screen built; the refresh test compares its get() with the old
     * instance to detect recreation.
     */
    private ActivityController<MainActivity> controller;

    /** Signs in as bruno and opens the home screen as Splash does; the update check runs only when asked. */
    private MainActivity home(boolean updateDue) throws Exception {
        if (token == null) token = signIn("bruno@lansalia.test", "bruno123");
        // last_check 0 makes the update check due at once, while the current time makes it look
        // recently done, so no update dialog appears.
        app.getSharedPreferences("lansalia_update", 0).edit().putLong("last_check", updateDue ? 0 : System.currentTimeMillis()).commit();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity home = controller.get();
        // Waits for the popular row's title text, which shows that the home answer has been bound.
        waitUntil(() -> screenText(home.recyclerView).contains("Films populaires"));
        return home;
    }

    /** Lays the views out as the next frame would, then gathers the text of all of them. */
    private static String screenText(View view) {
        if (view instanceof RecyclerView) {
            // Any RecyclerView found while walking the tree, nested row lists included, is
            // measured at exactly 1600 by 6000 px. That matches w1600dp-h6000dp at mdpi, where one
            // dp is one pixel, so every row gets a child view.
            view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1600, 6000);
        }
        // Each TextView contributes its text plus a newline, in depth-first order; for example, a
        // folder title and its count become "Films\n5 films\n".
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        // The instanceof test in the loop condition makes non-group views add no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(screenText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The movie list of the row titled title. */
    private static RecyclerView row(MainActivity home, String title) {
        // Lays out first so the title view exists; the title's parent also holds that row's
        // rowList.
        screenText(home.recyclerView);
        return ((View) Screens.withText(home.recyclerView, title).getParent()).findViewById(R.id.rowList);
    }

    private static String started(MainActivity home) {
        // Turns ".activities.FavoritesActivity" into "FavoritesActivity", and also consumes the
        // started intent so the next call sees only newer starts.
        return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replace(".activities.", "");
    }

    /** Fire TV (the code tells a TV by an Amazon maker, an AFT model or leanback): MENU twice opens the bar and its sub-menu. */
    private static void menuTwice(MainActivity home) {
        // Two MENU key-down events are sent; afterwards the bar must be visible.
        for (int i = 0; i < 2; i++) home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, home.bottomNav.getVisibility());
    }

    private void saveProgress(int movieId, int position) throws Exception {
        ApiClient.getApi().updateProgress("Bearer " + token, Map.of("movie_id", movieId, "position", position)).execute();
    }

    private String http(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // A form makes the request a POST with that body; null leaves it a plain GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeShowsHeroRowsFoldersAndContinueWatchingFromTheServer() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        // A saved position of 1800 s for movie 3 is what gives the screen a continue-watching row.
        saveProgress(3, 1800);
        MainActivity home = home(false);
        // Rows are bound again on each answer (home, folders, continue): wait for the last folder row once all are in.
        waitUntil(() -> screenText(home.recyclerView).matches("(?s).*1h31 restantes.*Spectacles\nSpectacles\n1 film\n.*"));
        assertTrue(Screens.withText(home.recyclerView, "▶ Lire").isShown());
        assertTrue(screenText(row(home, "▶ Continuer à regarder")).contains("1h31 restantes\nLes Saisons de Léa"));
        assertTrue(screenText(row(home, "Films")).contains("5 films"));
        assertTrue(screenText(row(home, "Concerts")).contains("Orchestre des Quais - Live"));
        assertTrue(screenText(row(home, "🆕 Films récents")).contains("Orchestre des Quais - Live"));
        assertTrue(screenText(row(home, "🔥 Films populaires")).contains("L'Orbite Silencieuse"));
    }

    @Test
    public void movieCardOpensItsDetailAndFolderTitleItsMovies() throws Exception {
        MainActivity home = home(false);
        // Position 1 of the popular row is movie 1.
        row(home, "🔥 Films populaires").findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("movie_id", 0));

        // A folder title opens FolderMoviesActivity, with folder_path equal to that title.
        Screens.withText(home.recyclerView, "Films").performClick();
        Intent folder = shadowOf(home).getNextStartedActivity();
        assertEquals(FolderMoviesActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Films", folder.getStringExtra("folder_path"));
    }

    @Test
    public void folderCardReboundToAnUnratedMovieShowsNoOldRating() throws Exception {
        MainActivity home = home(false);
        waitUntil(() -> screenText(row(home, "Films")).contains("5 films"));
        RecyclerView films = row(home, "Films");
        MovieGridAdapter adapter = (MovieGridAdapter) films.getAdapter();
        // Counts from 1 while indexing items from 0, so it ends one past the index of movie 14832,
        // the position bound below; for example, if that movie is items[2], unrated becomes 3.
        int unrated = 1;
        while (((Movie) adapter.items.get(unrated - 1)).getId() != 14832) unrated++;
        // Takes a card of a rated movie: position 1, or 2 when position 1 is the unrated one.
        PosterViewHolder card = (PosterViewHolder) films.findViewHolderForAdapterPosition(unrated == 1 ? 2 : 1);
        assertFalse(card.rating.getText().toString().isEmpty());
        // The card is recycled for the unrated movie, as a scroll along the row does.
        adapter.bindViewHolder(card, unrated);
        // Binding the unrated movie must clear the rating text left by the earlier movie.
        assertEquals("", card.rating.getText().toString());
    }

    @Test
    public void continueWatchingCardResumesInThePlayer() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        saveProgress(3, 1800);
        MainActivity home = home(false);
        // The first continue card plays movie 3 from its saved 1800 s.
        row(home, "▶ Continuer à regarder").findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("movie_id", 0));
        assertEquals(1800, play.getIntExtra("resume_position", 0));
    }

    @Test
    public void bottomBarOpensItsScreens() throws Exception {
        MainActivity home = home(false);
        // Each nav id lines up with the screen name at the same index in screens.
        int[] items = {R.id.nav_favorites, R.id.nav_settings, R.id.nav_clips, R.id.nav_series};
        String[] screens = {"FavoritesActivity", "SettingsActivity", "ClipsActivity", "SeriesActivity"};
        for (int i = 0; i < items.length; i++) {
            home.bottomNav.findViewById(items[i]).performClick();
            assertEquals(screens[i], started(home));
        }
    }

    @Test
    public void onTvTheHomeMenuOpensFoldersThematicRandomRecentAndSearch() throws Exception {
        // Setting the maker before the screen is built puts it in TV mode, where the bottom bar
        // starts hidden.
        ShadowBuild.setManufacturer("Amazon");
        MainActivity home = home(false);
        assertEquals(View.GONE, home.bottomNav.getVisibility());
        String[][] entries = {{"📂 Dossiers", "FoldersActivity"}, {"🎬 Thématiques", "ThematicMoviesActivity"},
                {"🎲 Random", "RandomMovieActivity"}, {"🕒 Récents", "RecentActivity"}, {"🔍 Recherche", "SearchActivity"}};
        for (String[] entry : entries) {
            // The menu is reopened on each pass because every entry click hides the bar again, as
            // the last assert checks.
            menuTwice(home);
            Screens.withText(home.findViewById(R.id.subMenuContainer), entry[0]).performClick();
            assertEquals(entry[1], started(home));
            assertEquals(View.GONE, home.bottomNav.getVisibility());
        }
    }

    @Test
    public void onTvRefreshReloadsWhatChangedOnTheServer() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        MainActivity home = home(false);
        assertFalse(screenText(home.recyclerView).contains("Continuer à regarder"));
        // Progress is saved after the screen was built, so only a reload can show the continue
        // row.
        saveProgress(4, 600);
        menuTwice(home);
        Screens.withText(home.findViewById(R.id.subMenuContainer), "🔄 Actualiser").performClick();
        // The refresh recreates the activity; the new instance from controller must show the
        // continue row.
        waitUntil(() -> controller.get() != home && screenText(controller.get().recyclerView).contains("Continuer à regarder"));
        // The row now holds the movie just saved, movie 4.
        assertTrue(screenText(row(controller.get(), "▶ Continuer à regarder")).contains("L'Orbite Silencieuse"));
    }

    @Test
    public void onTvBackAsksBeforeQuitting() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        MainActivity home = home(false);
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and keeps the screen; the second back below opens a new dialog,
        // whose confirm finishes it.
        exit.findViewById(R.id.btnExitCancel).performClick();
        assertFalse(exit.isShowing() || home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnExitConfirm).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void phoneValidationRequestIsShownAndApproved() throws Exception {
        MainActivity home = home(false);
        // A TV asks bruno's phone to approve its pairing code.
        String code = new JSONObject(http("api/device_activation.php", "action=generate_code&user_id=2")).getJSONObject("data").getString("code");
        http("api/validation_requests.php", "action=create&user_id=2&device_code=" + code);
        // Builds the service from the intent the home screen started and runs one start command,
        // which picks up the pending request and shows the dialog.
        Robolectric.buildService(ValidationService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Code: " + code));
        // The positive button approves the request; the toast and the server's check_status both
        // confirm it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "✅ Appareil approuvé".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(http("api/validation_requests.php?action=check_status&device_code=" + code, null).contains("approved"));
    }

    @Test
    public void newerReleaseOnTheServerIsOfferedAndDownloaded() throws Exception {
        // With the check due, the server's newer release is offered in a dialog.
        MainActivity home = home(true);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Version 1.1\nPubliée le 2026-11-20"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting queues exactly one DownloadManager request, for the APK under the server's
        // downloads path.
        waitUntil(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(server.baseUrl() + "downloads/lansalia-1.1.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
