/*
 * Skips the splash video when playback fails, by logging and going straight to the next screen.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.util.Log;

import com.lansalia.streaming.activities.SplashActivity;

public final class SplashVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final SplashActivity activity;

    public SplashVideoErrorListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        SplashActivity splashActivity = this.activity;
        Log.e("SPLASH", "Erreur vidéo - skip direct");
        splashActivity.openNextScreen();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
