/*
 * Reaches the login form from a first start and checks both outcomes of submitting it. openLogin
 * clears the preferences, saves the local server's address through the configuration screen, and
 * builds the login screen from the intent that screen starts. submit fills the form, clicks, and
 * waits for the button to be enabled again. A good password stores a session without license_valid
 * and goes to the licence screen; an empty or refused password shows an error and starts nothing.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends StubServerTest {

    /** First start, the address saved untested with the second button, which opens the login form. */
    private LoginActivity openLogin() {
        app.prefs.edit().clear().commit();
        ServerConfigActivity config =
                Robolectric.buildActivity(ServerConfigActivity.class, new Intent(app, ServerConfigActivity.class)).setup().get();
        // The address is given without a scheme, as host and the local server's port.
        config.urlInput.setText("127.0.0.1:" + server.port());
        config.secondaryButton.performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(config).getNextStartedActivity()).setup().get();
    }

    private void submit(LoginActivity login, String email, String password) throws Exception {
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        // The button is disabled while a login request is running, so its return to enabled marks
        // the end of the attempt; if it is already enabled, the wait ends at once.
        waitUntil(login.loginButton::isEnabled);
    }

    @Test
    public void goodPasswordSavesTheSessionAndOpensTheLicenceScreen() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "bruno@lansalia.test", "bruno123");
        // A successful login goes to the licence screen, not home, and the login screen finishes
        // itself.
        assertEquals(LicenseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(app.prefs.getBoolean("is_logged_in", false));
        assertEquals("user", app.prefs.getString("role", null));
        // Login leaves the licence state unset, which is why the licence screen comes next.
        assertFalse(app.prefs.contains("license_valid"));
        String token = app.prefs.getString("auth_token", null);
        // The stored token must be accepted by the server for an authenticated call.
        assertTrue(ApiClient.getApi().getUserStats("Bearer " + token).execute().isSuccessful());
    }

    @Test
    public void missingOrRefusedPasswordShowsTheErrorAndStays() throws Exception {
        LoginActivity login = openLogin();
        // An empty password is rejected with the fill-in message.
        submit(login, "bruno@lansalia.test", "");
        assertEquals("Veuillez saisir l'email et le mot de passe", login.errorText.getText().toString());
        // A wrong password reaches the server and comes back with the refusal message.
        submit(login, "bruno@lansalia.test", "mauvais");
        assertEquals("Email ou mot de passe incorrect", login.errorText.getText().toString());
        // Neither attempt starts a screen or stores a login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing() || app.prefs.getBoolean("is_logged_in", false));
    }
}
