package app.callbacks;

import android.media.MediaPlayer;

import com.lansalia.streaming.activities.SplashActivity;

/** Règle le volume du lecteur à 30 % une fois prêt. */
public final class VolumeOnPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override public void onPrepared(MediaPlayer mp) { mp.setVolume(0.3f, 0.3f); }
}
