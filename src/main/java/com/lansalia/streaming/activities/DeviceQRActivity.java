/*
 * Shows a device-pairing screen for the profile given by the user_id and username extras, and
 * finishes at once if either is missing. onCreate binds the views and wires three buttons to
 * DeviceQrClickListener with indexes 0 to 2. It then queues DeviceQrTask on a single-thread
 * executor, so that work stays off the UI thread. Timed work goes through two main-looper
 * handlers: pollTask on mainHandler and expiryTask on timeoutHandler, with public isPolling,
 * isCancelled and isPaused flags holding state. stopPolling cancels the pending poll;
 * onBackPressed and onDestroy both call it, and onDestroy also removes expiryTask and shuts the
 * executor down.
 */
package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.DeviceQrClickListener;
import app.callbacks.DeviceQrTask;
import app.callbacks.ValidationPollTask;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceQRActivity extends AppCompatActivity {
    // Vues
    public ImageView qrImage;
    public TextView  codeText;
    public TextView  statusText;
    public TextView  profileText;
    public TextView  urlText;
    public Button    primaryButton;
    public Button    secondaryButton;

    // Données
    public int    userId;
    public String username;
    public String pairingCode;
    public String serverUrl;

    /**
     * A single thread, so queued background tasks run one at a time in submission order.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final Handler         mainHandler        = new Handler(Looper.getMainLooper());

    public boolean isPolling   = false;
    public boolean isCancelled = false;
    public boolean isPaused = false;
    /**
     * A separate handler on the same main looper, so removing expiryTask from it leaves pollTask
     * on mainHandler untouched.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    // Références aux Runnables pour pouvoir les annuler
    public ValidationPollTask pollTask;
    /**
     * Both references are kept so removeCallbacks can find the exact posted instances. stopPolling
     * nulls pollTask after cancelling it, but expiryTask is never nulled here.
     */
    public ValidationPollTask expiryTask;

    @Override
    public final void onCreate(Bundle savedInstance) {
        android.util.Log.e("APP_TEST", "!!! DEVICEQR ACTIVITY STARTED !!!");
        android.util.Log.e("APP_TEST", "!!! DEVICEQR ACTIVITY STARTED !!!");
        android.util.Log.e("APP_TEST", "!!! DEVICEQR ACTIVITY STARTED !!!");

        super.onCreate(savedInstance);
        android.util.Log.e("DeviceQR", ">>> onCreate START");

        setContentView(R.layout.activity_device_qr);

        // A missing user_id reads as 0, which the check below treats as invalid.
        userId  = getIntent().getIntExtra("user_id", 0);
        username = getIntent().getStringExtra("username");
        serverUrl = LansaliaApplication.instance.getServerUrl();

        android.util.Log.e("DeviceQR", "=== CRÉATION ACTIVITÉ ===");
        android.util.Log.e("DeviceQR", "userId=" + userId);
        android.util.Log.e("DeviceQR", "username=" + username);
        android.util.Log.e("DeviceQR", "serverUrl=" + serverUrl);

        if (userId == 0 || username == null) {
            Toast.makeText(this, "Erreur", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        qrImage         = findViewById(R.id.qr_image);
        codeText        = findViewById(R.id.code_text);
        statusText      = findViewById(R.id.status_text);
        profileText     = findViewById(R.id.profile_text);
        urlText         = findViewById(R.id.url_text);
        secondaryButton = findViewById(R.id.btn_secondary);
        primaryButton   = findViewById(R.id.btn_primary);

        profileText.setText("Profil : " + username);
        statusText.setText("⏳ Chargement...");

        if (primaryButton != null) {
            primaryButton.setOnClickListener(new DeviceQrClickListener(this, 0));
            primaryButton.setFocusable(true);
            primaryButton.setFocusableInTouchMode(true);
            // The primary button takes initial focus so a D-pad user lands on it.
            // focusableInTouchMode keeps it focusable after touch input as well.
            primaryButton.requestFocus();
        }

        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new DeviceQrClickListener(this, 1));
            secondaryButton.setFocusable(true);
            secondaryButton.setFocusableInTouchMode(true);
        }

        Button btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new DeviceQrClickListener(this, 2));
            btnCancel.setFocusable(true);
            btnCancel.setFocusableInTouchMode(true);
        }

        android.util.Log.e("DeviceQR", ">>> generateCode appelé");
        // Queued only after all views are bound. It runs on the executor thread, so onCreate
        // returns without waiting for it.
        backgroundExecutor.execute(new DeviceQrTask(this, 0));
        android.util.Log.e("DeviceQR", "=== FIN onCreate ===");
    }

    @Override
    public final void onDestroy() {
        android.util.Log.e("DeviceQR", "=== onDestroy ===");
        // Cancels the poll first, then removes the expiry task, then stops the executor.
        stopPolling();

        // Nettoyer le handler de timeout
        if (timeoutHandler != null && expiryTask != null) {
            timeoutHandler.removeCallbacks(expiryTask);
        }

        // shutdown lets an already running task finish but rejects any new submissions.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        android.util.Log.e("DeviceQR", "=== onBackPressed ===");
        // Stops polling before super finishes the activity. onDestroy calls stopPolling again,
        // which then only clears the flag and logs.
        stopPolling();

        super.onBackPressed();
    }

    public final void stopPolling() {
        android.util.Log.e("DeviceQR", "=== ARRÊT POLLING ===");
        isPolling = false;
        // The null check, together with nulling the field, makes a second call skip
        // removeCallbacks.
        if (pollTask != null) {
            mainHandler.removeCallbacks(pollTask);
            pollTask = null;
        }
    }
}
