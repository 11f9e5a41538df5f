/*
 * Drives PlayerActivity from each screen that can start it (movie detail, recent list, playlist
 * detail, debug screen) and checks what it plays and what the server records afterwards: saved
 * progress, completion, the next episode offered, a reordered clip queue, an applied subtitle and
 * the web player's auto-login URL. Each test signs in, starts the source activity, takes the
 * intent that activity started and builds the player from it with Robolectric. The main looper is
 * then advanced in fixed steps, because delayed starts, dialogs and playback progress only move
 * when it is idled. The token field is shared by the sign-in step and the progress helpers.
 */
package com.lansalia.streaming.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.activities.DebugActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.activities.PlaylistDetailActivity;
import com.lansalia.streaming.activities.RecentActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Progress;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlayerActivityTest extends StubServerTest {
    /**
     * Set by a test's signIn call; playerFromDetail signs in only while it is still null, and
     * progress and saveProgress send it as a Bearer header.
     */
    private String token;

    /**
     * Runs the main looper's posted and delayed tasks for ms of simulated time, such as the delay
     * before the detail screen starts the player.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view under root that matches (the player's dialogs have no ids). */
    private static View find(View root, Predicate<View> match) {
        // Depth-first with the parent tested before its children, so when matches are nested the
        // outermost one is returned; a view that is not a ViewGroup ends its branch.
        if (match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static View inDialog(Predicate<View> match) {
        // Only the most recently shown AlertDialog is searched, so a dialog opened by an earlier
        // step can no longer be reached once a newer one appears.
        return find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), match);
    }

    private static void clickInDialog(String text) {
        // contentEquals compares the label's CharSequence as it is, styled or not; a label that is
        // not found gives null and a NullPointerException on the click.
        inDialog(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after a measure and layout pass; rows that do
        // not fit in the 1000 by 1000 box get no holder, and the lookup below then returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the stand-in holds for this movie or episode (null: nothing saved). */
    private Progress progress(int id) {
        try {
            // The call blocks on the test thread; its IOException is rethrown unchecked so the
            // method can be used inside the condition lambdas without a throws clause.
            return ApiClient.getApi().getProgress("Bearer " + token, id).execute().body().getData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * position is in whole seconds, and movie_id also carries episode ids when type is "episode".
     */
    private void saveProgress(int id, String type, int position) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("movie_id", id);
        body.put("media_type", type);
        body.put("position", position);
        // The response is not read, so a rejected save only shows up later as a failing assertion.
        ApiClient.getApi().updateProgress("Bearer " + token, body).execute();
    }

    /** The movie's detail screen, the given button, and the player it starts (0.5 s later). */
    private ActivityController<PlayerActivity> playerFromDetail(int movieId, int button) throws Exception {
        // Keeps a token a test has already obtained, so a test that signed in first is not signed
        // in a second time.
        token = token != null ? token : signIn("bruno@lansalia.test", "bruno123");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(app, MovieDetailActivity.class).putExtra("movie_id", movieId)).setup().get();
        View view = detail.findViewById(button);
        // The button is clicked only after the movie has loaded and the button is shown.
        waitUntil(() -> detail.movie != null && view.getVisibility() == View.VISIBLE);
        view.performClick();
        // Without this idle, getNextStartedActivity would still return null, since the start
        // happens only after the delay.
        idle(500);
        // setup() runs the player through create, start and resume; unless always_use_internal is
        // set, the player then shows the chooser that tests answer with clickInDialog.
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    private static PlayerActivity ready(ActivityController<PlayerActivity> controller) throws Exception {
        PlayerActivity player = controller.get();
        // Duration and position asserts only hold once the player has reached STATE_READY.
        waitUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        return player;
    }

    @Test
    public void playFromDetailStreamsTheMovieAndSavesProgressWhenLeft() throws Exception {
        ActivityController<PlayerActivity> controller = playerFromDetail(1, R.id.btnPlay);
        // The chooser appears here because this test does not set always_use_internal.
        clickInDialog("Lecteur interne");
        PlayerActivity player = ready(controller);
        // The stream URL carries the token as a query parameter, not as a header.
        assertEquals(server.baseUrl() + "api/stream.php?type=movie&id=1&token=" + token,
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(3000, player.player.getDuration()); // stubs/sample.mp4, read from the stand-in

        // Each pass idles 100 ms before reading the position, so the loop ends somewhere in the
        // second second of playback; the saved time asserted below as 1 depends on that.
        waitUntil(() -> { // une seconde de lecture, en pas de 100 ms
            idle(100);
            return player.player.getCurrentPosition() >= 1000;
        });
        player.backButton.performClick();
        // pause, stop and destroy drive the lifecycle callbacks on the way out; the wait below
        // then covers a save that arrives after them.
        controller.pause().stop().destroy();
        waitUntil(() -> player.isFinishing() && progress(1) != null);
        assertEquals(1, progress(1).getCurrentTime());
    }

    @Test
    public void resumeStartsAtTheSavedPositionAndTheEndIsReportedComplete() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        // Saved at 2 s of the 3 s sample.
        saveProgress(3, "movie", 2);
        // With always_use_internal set, the player starts without the chooser dialog, so no
        // clickInDialog follows.
        app.getSharedPreferences("player_prefs", 0).edit().putBoolean("always_use_internal", true).commit();
        ActivityController<PlayerActivity> controller = playerFromDetail(3, R.id.btnRestart);
        PlayerActivity player = ready(controller);
        // Integer division drops the milliseconds within the second.
        assertEquals(2, player.player.getCurrentPosition() / 1000);

        // Starting from 2 s, another 1.5 s goes past the 3 s end; the test then expects the player
        // to finish and the entry to be reported at 100 percent.
        idle(1500);
        waitUntil(() -> player.isFinishing() && progress(3).getProgressPercent() == 100f);
    }

    @Test
    public void anEpisodeNearItsEndOffersTheNextOne() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        // Episode 1103 saved at 1 s is the single entry the recent list waits for at 144.
        saveProgress(1103, "episode", 1);
        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        waitUntil(() -> recent.recyclerView.getAdapter().getItemCount() == 1);
        row(recent.recyclerView, 0).performClick();
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, shadowOf(recent).getNextStartedActivity()).setup();
        clickInDialog("Lecteur interne");
        PlayerActivity player = ready(controller);
        waitUntil(() -> player.currentEpisode != null);
        // La lecture s'arrête à 1 s de la fin de stubs/sample.mp4 (3 s) : pause de la télécommande
        player.playerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        // Playback is paused, so this 5 s idle lets the next-episode logic run without the episode
        // ending.
        idle(5000);
        assertEquals(View.VISIBLE, player.nextEpisodeCard.getVisibility());
        // S2E2 and Brume (id 1104 below) are the episode the test expects to follow 1103.
        assertEquals("S2E2", player.nextEpisodeNumber.getText().toString());
        assertEquals("Brume", player.nextEpisodeTitle.getText().toString());

        player.nextEpisodePlayButton.performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(1104, next.getIntExtra("movie_id", 0));
        assertEquals("Les Gardiens du Phare - S2E2", next.getStringExtra("title"));
        // ready alone is the check here: the player reaches STATE_READY without any chooser
        // answer.
        ready(Robolectric.buildActivity(PlayerActivity.class, next).setup()); // dans le lecteur interne, sans redemander
    }

    @Test
    public void aPlaylistPlaysItsClipsInTheOrderSetInTheQueueDialog() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        // This endpoint takes the raw token and the action name, then playlist 1 and clip 5003,
        // which brings the playlist to the three clips awaited at 172.
        ApiClient.getApi().addToPlaylist(token, "add_to_playlist", 1, 5003).execute();
        PlaylistDetailActivity playlist = Robolectric.buildActivity(PlaylistDetailActivity.class,
                new Intent(app, PlaylistDetailActivity.class).putExtra("playlist_id", 1).putExtra("playlist_name", "Route du soir"))
                .setup().get();
        waitUntil(() -> playlist.clipsList.getAdapter().getItemCount() == 3);
        row(playlist.clipsList, 0).performClick();
        PlayerActivity player = ready(Robolectric.buildActivity(PlayerActivity.class, shadowOf(playlist).getNextStartedActivity()).setup());
        assertEquals(5001, player.clipId);
        // The queue fills asynchronously after playback starts, hence the wait.
        waitUntil(() -> player.queueClips.size() == 2);

        // File d'attente : appui long sur l'icône du 2e clip (5003), puis flèche haut
        player.episodesButton.performClick();
        idle(300);
        // Row 1 of the queue dialog's list is the card of the second queued clip; its more button
        // is looked up inside that card.
        View card = row((RecyclerView) inDialog(v -> v instanceof RecyclerView), 1), more = card.findViewById(R.id.btn_card_more);
        assertEquals(more, card.focusSearch(View.FOCUS_RIGHT)); // flèche droite de la télécommande
        more.performLongClick();
        // The key goes to the dialog opened by the long click, which is the latest one; dismissing
        // it afterwards returns to the player.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // 3.5 s is longer than the 3 s sample, so the current clip ends and the player moves to
        // the next clip in the queue, expected to be 5003 after the move.
        idle(3500);
        waitUntil(() -> player.clipId == 5003 && player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals("Bruxelles la Nuit", player.mediaTitle);
        // Le serveur compte la lecture du clip suivant (stream.php?type=clip)
        assertEquals(31, (int) ApiClient.getApi().getClipById("Bearer " + token, "get", 5003).execute().body().getData().get(0).getViewCount());
    }

    @Test
    public void theSubtitleListOfTheMovieIsShownAndOneIsApplied() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        app.getSharedPreferences("player_prefs", 0).edit().putBoolean("always_use_internal", true).commit();
        PlayerActivity player = ready(playerFromDetail(1, R.id.btnPlay));
        // The settings dialog can only list subtitles once both tracks of movie 1 have loaded.
        waitUntil(() -> player.subtitlesManager.tracks.size() == 2);
        player.settingsButton.performClick();
        clickInDialog("Sous-titres");
        RecyclerView list = (RecyclerView) inDialog(v -> v instanceof RecyclerView);
        View first = row(list, 0);
        // The label has no id, so it is found by text anywhere inside the row.
        assertTrue(find(first, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Français")) != null);

        first.performClick();
        waitUntil(() -> player.subtitlesManager.selectedSubtitle != null);
        // Applying a subtitle leaves exactly one subtitle configuration on the current media item.
        assertEquals(1, player.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.size());
    }

    @Test
    public void theWebPlayerOpensTheServersPlayerAtTheSavedTime() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        saveProgress(1, "movie", 2);
        // get() without ready(): the chooser is answered with the web player, so internal playback
        // is never awaited.
        PlayerActivity player = playerFromDetail(1, R.id.btnRestart).get();
        clickInDialog("Lecteur web");
        WebPlayerActivity web = Robolectric.buildActivity(WebPlayerActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // The redirect target is URL-encoded once (? as %3F, = as %3D, & as %26) and carries t=2,
        // the saved seconds.
        assertEquals(server.baseUrl() + "auto_login.php?auth_token=" + token + "&redirect=player.php%3Ftype%3Dmovie%26id%3D1%26t%3D2", url);
        HttpURLConnection login = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header of the auto-login response can be
        // read directly.
        login.setInstanceFollowRedirects(false);
        assertEquals("/player.php?type=movie&id=1&t=2", login.getHeaderField("Location"));
    }

    @Test
    public void debugActivityHandsItsMovieToThePlayer() throws Exception {
        token = signIn("bruno@lansalia.test", "bruno123");
        app.getSharedPreferences("player_prefs", 0).edit().putBoolean("always_use_internal", true).commit();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The log line shows that the debug screen has loaded its movie; the 2 s idle then lets it
        // start the player.
        waitUntil(() -> debug.logBuffer.indexOf("Film chargé") >= 0);
        idle(2000);
        PlayerActivity player = ready(Robolectric.buildActivity(PlayerActivity.class, shadowOf(debug).getNextStartedActivity()).setup());
        assertEquals(14832, player.clipId);
        // The & after the id keeps a longer id that begins with 14832 from matching.
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString().contains("type=movie&id=14832&"));
    }
}
