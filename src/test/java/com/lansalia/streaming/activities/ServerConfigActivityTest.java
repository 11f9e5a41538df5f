/*
 * Tests the server setup screen. typeAndConfirm clears the saved preferences, types an address,
 * presses confirm and waits until the button is enabled again, which marks the end of the check. A
 * reachable address must be saved and lead to the profile selection screen listing the server's
 * users. An unreachable one must show an error, leave the saved URL empty and start nothing.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lansalia.streaming.StubServerTest;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.adapters.CompactViewHolder;

public class ServerConfigActivityTest extends StubServerTest {

    private ServerConfigActivity typeAndConfirm(String address) throws Exception {
        // Clearing preferences first means any saved URL can only come from this check.
        app.prefs.edit().clear().commit();
        ServerConfigActivity config =
                Robolectric.buildActivity(ServerConfigActivity.class, new Intent(app, ServerConfigActivity.class)).setup().get();
        config.urlInput.setText(address);
        config.confirmButton.performClick();
        waitUntil(config.confirmButton::isEnabled);
        return config;
    }

    @Test
    public void reachableAddressIsSavedAndTheServersProfilesListed() throws Exception {
        ServerConfigActivity config = typeAndConfirm("127.0.0.1:" + server.port());
        assertEquals("✅ Serveur connecté !", config.statusText.getText().toString());
        assertEquals(server.baseUrl(), app.getServerUrl());

        // The main looper's clock is moved one second on before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(config).getNextStartedActivity();
        ActivityController<ProfileSelectionActivity> controller = Robolectric.buildActivity(ProfileSelectionActivity.class, next);
        // The loader waits behind this task until the screen is up; once it has answered, the list
        // that the grid shows is still unchanged until the UI thread takes the answer.
        CountDownLatch shown = new CountDownLatch(1);
        controller.get().executor.submit(() -> shown.await(10, TimeUnit.SECONDS));
        ProfileSelectionActivity profiles = controller.setup().get();
        shown.countDown();
        profiles.executor.shutdown();
        profiles.executor.awaitTermination(10, TimeUnit.SECONDS);
        assertTrue(profiles.users.isEmpty());
        waitUntil(() -> profiles.profilesGrid.getVisibility() == View.VISIBLE);
        // Position 1 must hold the user checked below, bound by a CompactViewHolder.
        CompactViewHolder bruno = (CompactViewHolder) profiles.profilesGrid.findViewHolderForAdapterPosition(1);
        assertEquals("bruno", bruno.usernameView.getText().toString());
        assertEquals("👤 Utilisateur", bruno.roleView.getText().toString());
        // A remote's focus on the row lights its card.
        bruno.itemView.requestFocus();
        assertEquals(Color.BLACK, bruno.usernameView.getCurrentTextColor());
    }

    @Test
    public void unreachableAddressIsRefusedAndNotSaved() throws Exception {
        int closedPort;
        // A ServerSocket on port 0 gets a free port from the system and is closed at once, leaving
        // a local port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServerConfigActivity config = typeAndConfirm("127.0.0.1:" + closedPort);
        assertEquals("❌ Impossible de se connecter au serveur", config.statusText.getText().toString());
        assertEquals("Vérifiez l'URL et que le serveur Lansalia est bien démarré", ShadowToast.getTextOfLatestToast());
        // An empty saved URL shows that the refused address was not stored.
        assertEquals("", app.getServerUrl());
        assertNull(shadowOf(config).getNextStartedActivity());
    }
}
