/*
 * Tests the settings screen for a signed-in user with progress saved for two movies. settings()
 * signs in, stores the username, records that progress through the API and builds the screen. The
 * tests then check the stats and info views, the cache and player-choice buttons, and logout.
 * Logout is reached either from the side menu or, with a TV manufacturer set, from the TV menu.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

public class SettingsActivityTest extends StubServerTest {

    private SettingsActivity settings() throws Exception {
        String token = signIn("bruno@lansalia.test", "bruno123");
        app.prefs.edit().putString("username", "bruno").commit();
        // bruno has watched two action films to the end.
        ApiClient.getApi().updateProgress("Bearer " + token, Map.of("movie_id", 1, "position", 6720)).execute();
        // 6720 seconds plus 5880 seconds is 12600 seconds, which is the 3h 30min checked below.
        ApiClient.getApi().updateProgress("Bearer " + token, Map.of("movie_id", 2, "position", 5880)).execute();
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    @Test
    public void showsTheUsersStatsVersionServerAndUser() throws Exception {
        SettingsActivity settings = settings();
        // The other views are read only after the count view shows 2, as the stats come from the
        // server after setup.
        waitUntil(() -> settings.accountTitleView.getText().toString().equals("2"));
        assertEquals("3h 30min", settings.accountSubtitleView.getText().toString());
        assertEquals("Action", settings.cacheLabelView.getText().toString());
        assertEquals("Le Dernier Convoi", settings.downloadsLabelView.getText().toString());
        assertEquals("1.0", settings.versionView.getText().toString());
        // The server view shows host and port only, without a scheme or path.
        assertEquals("127.0.0.1:" + server.port(), settings.serverUrlView.getText().toString());
        assertEquals("bruno", settings.usernameView.getText().toString());
    }

    @Test
    public void buttonsClearTheCacheAndResetThePlayerChoice() throws Exception {
        File poster = new File(app.getCacheDir(), "poster.jpg");
        // A 2048-byte file in the cache directory makes the cache size nonzero before the screen
        // is built.
        Files.write(poster.toPath(), new byte[2048]);
        app.getSharedPreferences("player_prefs", 0).edit().putBoolean("always_use_internal", true).commit();
        SettingsActivity settings = settings();
        assertNotEquals("0 B", settings.cacheSizeView.getText().toString());

        // actionButton empties the cache, and btnRefreshWatchlist resets the player choice. The
        // preference is read back with a default of true, so the key must be stored as false; a
        // removed key would fail the check.
        settings.actionButton.performClick();
        assertFalse(poster.exists());
        assertEquals("0 B", settings.cacheSizeView.getText().toString());
        settings.findViewById(R.id.btnRefreshWatchlist).performClick();
        assertFalse(app.getSharedPreferences("player_prefs", 0).getBoolean("always_use_internal", true));
    }

    @Test
    public void logoutFromTheSideMenuEndsTheSessionSoTheNextStartAsksToSignIn() throws Exception {
        SettingsActivity settings = settings();
        View logout = Screens.withText(settings.findViewById(android.R.id.content), "🚪 Déconnexion");
        // The settings tab opens and closes the side menu; the screen selects that tab itself on resume.
        if (!logout.isShown()) settings.bottomNav.findViewById(R.id.nav_settings).performClick();
        logout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Both session keys must be removed, not merely set to false.
        assertFalse(app.prefs.contains("is_logged_in") || app.prefs.contains("auth_token"));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent starts the splash screen, and its video's completion listener is
        // fired by hand. With the session ended, this must lead to profile selection.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.splashVideo)).getOnCompletionListener().onCompletion(null);
        assertEquals(ProfileSelectionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onTvMenuTwiceShowsTheBarAndTheAccountMenuWhoseLogoutEndsTheSession() throws Exception {
        // The code tells a TV by an Amazon maker, an AFT model or the leanback feature.
        ShadowBuild.setManufacturer("Amazon");
        SettingsActivity settings = settings();
        assertEquals(View.GONE, settings.bottomNav.getVisibility());
        // After two MENU key-downs, the bar, hidden on a TV, must be visible.
        for (int i = 0; i < 2; i++) settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, settings.bottomNav.getVisibility());
        LinearLayout subMenu = settings.findViewById(R.id.mainContentLayout);
        // mainContentLayout holds the account menu, which must have five entries.
        assertEquals(5, subMenu.getChildCount());

        // The bar's settings item takes the focus, then UP moves into the sub-menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(settings.bottomNav.findViewById(R.id.nav_settings).hasFocus());
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(subMenu.getChildAt(0).hasFocus());

        Screens.withText(subMenu, "🚪 Déconnexion").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.prefs.contains("is_logged_in"));
        // Logging out from the TV menu must also hide the bar again.
        assertEquals(View.GONE, settings.bottomNav.getVisibility());
    }
}
