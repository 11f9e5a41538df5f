/*
 * Plays the bundled intro video, then routes to the first real screen. The video's prepared,
 * completion and error listeners are set before start, and if start itself throws, openNextScreen
 * runs at once. openNextScreen reads the saved server URL and login flag, pushes the URL into the
 * application, and opens configuration, profile selection or the main screen, finishing the splash
 * in every case.
 */
package com.lansalia.streaming.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.lansalia.streaming.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.PlaybackCompletionListener;
import app.callbacks.SplashVideoErrorListener;
import app.callbacks.VolumeOnPreparedListener;

public class SplashActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        VideoView videoView = findViewById(R.id.splashVideo);
        // An android.resource URI pointing at the raw intro resource of this package.
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);

        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new VolumeOnPreparedListener());
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(new SplashVideoErrorListener(this));

        try {
            videoView.start();
        } catch (Exception e) {
            android.util.Log.e("SPLASH", "Impossible de lancer la vidéo", e);
            openNextScreen();
        }
    }

    public final void openNextScreen() {
        // Reads "lansalia_prefs" directly rather than through the application object.
        android.content.SharedPreferences prefs = getSharedPreferences("lansalia_prefs", MODE_PRIVATE);
        String serverUrl  = prefs.getString("server_url", null);
        boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);

        if (serverUrl != null) com.lansalia.streaming.LansaliaApplication.instance.setServerUrl(serverUrl);

        // Only null leads to configuration; an empty stored URL counts as set and goes on to
        // profile selection.
        if (serverUrl == null) {
            // Pas de serveur → écran de config
            startActivity(new Intent(this, ServerConfigActivity.class));
        } else if (!isLoggedIn) {
            // Serveur OK mais pas connecté → sélection de profil
            startActivity(new Intent(this, ProfileSelectionActivity.class));
        } else {
            // Tout bon → écran principal
            startActivity(new Intent(this, MainActivity.class));
        }
        // finish keeps the splash off the back stack, so back from the next screen does not replay
        // the video.
        finish();
    }
}
