package app.callbacks;

import android.media.MediaPlayer;

import com.lansalia.streaming.activities.SplashActivity;

/** Passe à l'écran suivant à la fin de la lecture. */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final SplashActivity activity;
    public PlaybackCompletionListener(SplashActivity activity) { this.activity = activity; }
    @Override public void onCompletion(MediaPlayer mp) { activity.openNextScreen(); }
}
