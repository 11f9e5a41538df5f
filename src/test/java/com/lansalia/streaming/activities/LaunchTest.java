/*
 * Starts the app the way the launcher does and checks where the splash sends it once its intro
 * video ends. Each test calls launchAfterIntro, which returns the intent for the next screen.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends StubServerTest {

    private Intent launchAfterIntro() {
        // Uses the same intent the home screen launcher would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        VideoView intro = splash.findViewById(R.id.splashVideo);
        // Calls the video's completion listener by hand, as if the intro had ended; that is what
        // makes the splash choose and start the next screen.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Prints the chosen screen to the test output.
        System.out.println("Lansalia started: SplashActivity -> " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void freshInstallOpensServerConfig() {
        // With the preferences cleared, the splash opens server setup; the next test, which keeps
        // them, reaches profile selection instead.
        app.prefs.edit().clear().commit();
        assertEquals(ServerConfigActivity.class.getName(), launchAfterIntro().getComponent().getClassName());
    }

    @Test
    public void savedServerWithoutLoginListsTheServersProfiles() throws Exception {
        Intent next = launchAfterIntro();
        assertEquals(ProfileSelectionActivity.class.getName(), next.getComponent().getClassName());

        ProfileSelectionActivity profiles = Robolectric.buildActivity(ProfileSelectionActivity.class, next).setup().get();
        RecyclerView grid = profiles.findViewById(R.id.profiles_grid);
        // The grid is filled by an asynchronous answer, so the test waits for at least one item.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals("bruno", profiles.users.get(1).getUsername());
    }
}
