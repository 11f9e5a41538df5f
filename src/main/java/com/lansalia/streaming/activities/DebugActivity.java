/*
 * Builds a single-TextView screen at runtime and logs the server URL and whether a token exists.
 * It then requests the movie whose id is in movieId, using the bearer token, and hands the reply
 * to a CallbackHandler.
 */
package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.callbacks.CallbackHandler;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.api.ApiClient;

import androidx.appcompat.app.AppCompatActivity;

public class DebugActivity extends AppCompatActivity {
    public TextView logView;
    /**
     * Holds every line appended so far, and the whole buffer is rewritten into the view on each
     * append.
     */
    public final StringBuilder logBuffer = new StringBuilder();

    // ID du film à tester
    public final int movieId = 14832;  // ← Change par un ID qui existe dans ta base

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Création dynamique d'une TextView
        logView = new TextView(this);
        logView.setPadding(20, 20, 20, 20);
        logView.setTextSize(12);
        setContentView(logView);

        appendLog("=== DEBUG ACTIVITY STARTED ===");
        appendLog("Server URL: " + LansaliaApplication.instance.getServerUrl());
        // Logs only whether the token is non-empty, never the token itself.
        appendLog("Token présent: " + (LansaliaApplication.instance.getAuthToken().length() > 0));

        appendLog("\n--- TEST 1: Chargement du film ---");
        testMovieLoad();
    }

    private void testMovieLoad() {
        String authToken = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        appendLog("Appel API pour film ID: " + movieId);

        ApiClient.getApi().getMovie(authToken, movieId).enqueue(new CallbackHandler(this, 1));
    }

    public final void appendLog(String line) {
        Log.d("DEBUG_TEST", line);
        logBuffer.append(line).append("\n");
        // runOnUiThread lets callers on other threads append; on the UI thread the update runs at
        // once.
        runOnUiThread(() -> logView.setText(logBuffer.toString()));
    }
}
