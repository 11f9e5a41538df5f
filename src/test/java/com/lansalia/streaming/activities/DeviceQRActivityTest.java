/*
 * Runs device pairing end to end against the local server behind server.baseUrl(). A profile is
 * picked in the selection grid, and the QR screen it starts shows a pairing code. A plain HTTP
 * POST then approves that code, playing the phone's part. Each test waits for the screen's status
 * to read validated, after which the app's shared preferences hold a session. The first test also
 * checks that the saved token is accepted by the API, and that the home screen goes on to the
 * licence screen because license_valid is stored false.
 */
package com.lansalia.streaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.lansalia.streaming.R;
import com.lansalia.streaming.StubServerTest;
import com.lansalia.streaming.api.ApiClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceQRActivityTest extends StubServerTest {

    /** Bruno's profile picked in the grid; the pairing screen once its code is shown. */
    private DeviceQRActivity pickBruno() throws Exception {
        ProfileSelectionActivity profiles =
                Robolectric.buildActivity(ProfileSelectionActivity.class, new Intent(app, ProfileSelectionActivity.class)).setup().get();
        // The grid stays hidden until the profile list has arrived, so clicking earlier would find
        // no view holder; adapter position 1 is the second profile, the one LaunchTest asserts is
        // "bruno".
        waitUntil(() -> profiles.profilesGrid.getVisibility() == View.VISIBLE);
        profiles.profilesGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The started intent is reused as is, so the QR screen gets the extras the grid click put
        // in it.
        DeviceQRActivity qr = Robolectric.buildActivity(DeviceQRActivity.class, shadowOf(profiles).getNextStartedActivity()).setup().get();
        // The pairing code arrives asynchronously, so the wait needs both the field to be set and
        // the label to show that same code.
        waitUntil(() -> qr.pairingCode != null && qr.codeText.getText().toString().equals("CODE : " + qr.pairingCode));
        return qr;
    }

    /** What the phone sends to the stand-in; the answer's body. */
    private String phonePosts(String path, String form) throws Exception {
        HttpURLConnection phone = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // setDoOutput turns the request into a POST carrying the form as its body.
        phone.setDoOutput(true);
        try (OutputStream out = phone.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The output stream is closed by the try block before the answer is read; getInputStream
        // throws on an HTTP error status, so a refused post fails the test instead of returning a
        // page.
        return new String(phone.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void awaitValidation(DeviceQRActivity qr) throws Exception {
        // Advances the Robolectric main-looper clock by two seconds so that delayed work posted by
        // the screen can run before the status text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> qr.statusText.getText().toString().equals("✅ VALIDÉ !"));
    }

    @Test
    public void pickedProfileIsPairedFromThePhoneAndStopsAtTheLicenceGate() throws Exception {
        DeviceQRActivity qr = pickBruno();
        assertEquals("Profil : bruno", qr.profileText.getText().toString());
        assertNotNull(((BitmapDrawable) qr.qrImage.getDrawable()).getBitmap());
        assertEquals(server.baseUrl() + "valider-appareil.php", qr.urlText.getText().toString());

        String page = phonePosts("valider-appareil.php", "code=" + qr.pairingCode + "&email=bruno@lansalia.test&password=bruno123");
        assertTrue(page.contains("Appareil validé pour bruno"));
        awaitValidation(qr);
        assertTrue(app.prefs.getBoolean("is_logged_in", false));
        assertEquals("bruno", app.prefs.getString("username", null));
        assertEquals("user", app.prefs.getString("role", null));
        // The default is true, so this passes only when license_valid has been written as false.
        assertFalse(app.prefs.getBoolean("license_valid", true));
        String token = app.prefs.getString("auth_token", null);
        // Proves that the token the pairing stored is one the server accepts, not just a non-null
        // string.
        assertTrue(ApiClient.getApi().getUserStats("Bearer " + token).execute().isSuccessful());

        // One more second of main-looper time lets the pairing screen start its next activity,
        // which is then taken from qr's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(qr).getNextStartedActivity()).setup().get();
        // With license_valid false, the home screen sends the user on to LicenseActivity.
        assertEquals(LicenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requestSentToThePhoneAndApprovedThereLogsTheDeviceIn() throws Exception {
        DeviceQRActivity qr = pickBruno();
        // The button with id btn_cancel switches the screen to asking the phone, which the status
        // text below confirms.
        qr.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> qr.statusText.getText().toString().equals("📱 En attente de validation sur votre téléphone..."));

        // request_id=1 relies on this being the first validation request the server holds in this
        // test; the JSON answer names the approved state.
        assertTrue(phonePosts("api/validation_requests.php", "action=respond&request_id=1&approved=true").contains("\"approved\""));
        awaitValidation(qr);
        assertTrue(app.prefs.getBoolean("is_logged_in", false));
    }
}
