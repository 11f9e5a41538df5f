package com.lansalia.streaming;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.LoginRequest;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.MediaServerStub;

/**
 * Starts the stand-in media server (stubs/) on 127.0.0.1 and points the app's server_url setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected MediaServerStub server;
    protected LansaliaApplication app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl carries whichever one it chose.
        server = MediaServerStub.start(0);
        app = (LansaliaApplication) RuntimeEnvironment.getApplication();
        app.setServerUrl(server.baseUrl());
        // The reset comes after the URL change, so the next getApi builds a client for this test's
        // server instead of reusing an earlier one.
        ApiClient.reset();
    }

    @After
    public void stopServer() {
        // Each test gets a fresh server, so ids such as request 1 start over.
        server.stop();
    }

    /**
     * Logs in on the stand-in and writes the session as the screens behind the licence gate expect it;
     * the test itself writes license_valid, which the stand-in never grants.
     */
    protected String signIn(String email, String password) throws Exception {
        ApiResponse<Map<String, Object>> login =
                ApiClient.getApi().login(new LoginRequest(email, password, ""), "login").execute().body();
        // The token is stored bare, and callers add "Bearer " themselves.
        String token = (String) ((Map<?, ?>) login.getData().get("tokens")).get("auth_token");
        app.prefs.edit().putBoolean("is_logged_in", true).putBoolean("license_valid", true)
                .putString("auth_token", token).commit();
        return token;
    }

    /** Runs the main looper, where background calls post their results, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Pending main-thread posts are drained before each check. The sleep gives background
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }
}
