/*
 * Covers the licence gate in two ways. The first test signs in, drops license_valid, and follows
 * home to the licence screen, where the activation request fails on the network and back asks for
 * confirmation instead of quitting. The second calls LicenseVerifier directly and waits for its
 * error callback.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.LicenseVerifier;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LicenseActivityTest extends StubServerTest {

    @Test
    public void signedInWithoutLicenceIsSentToActivationWhichFailsAndAsksBeforeQuitting() throws Exception {
        signIn("bruno@lansalia.test", "bruno123");
        // Removing the key leaves the licence state unknown, which is enough for the home screen
        // to redirect.
        app.prefs.edit().remove("license_valid").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        // The home screen finishes itself after starting the licence screen, so back cannot return
        // to it.
        assertTrue(main.isFinishing());

        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        // Activation fails with a network error here, so the code text keeps its placeholder and
        // the code field stays empty.
        waitUntil(() -> license.titleText.getText().toString().startsWith("❌ Erreur réseau : "));
        assertEquals("Génération du code...", license.codeText.getText().toString());
        assertEquals("", license.code);

        // Back opens an "Activation requise" dialog and leaves the screen running.
        license.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Activation requise", shadowOf(dialog).getTitle().toString());
        assertFalse(license.isFinishing());
    }

    @Test
    public void verifierReportsAnErrorWhenTheLicenceHostIsUnreachable() throws Exception {
        // The future bridges the asynchronous callback to the test thread; a success is recorded
        // as "onSuccess", so the prefix check below fails on it.
        CompletableFuture<String> result = new CompletableFuture<>();
        LicenseVerifier.verify("CLE-TEST", new LicenseVerifier.LicenseCallback() {
            public void onSuccess(boolean isPro, String email) { result.complete("onSuccess"); }
            public void onError(String message) { result.complete(message); }
        });
        // Waits at most 30 seconds; a timeout throws and fails the test.
        assertTrue(result.get(30, TimeUnit.SECONDS).startsWith("Erreur de connexion : "));
    }
}
