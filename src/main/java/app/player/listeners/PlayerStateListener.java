package app.player.listeners;

import media.PlayerException;
import media.PlaybackParameters;
import media.VideoSize;
import media.PlaybackError;
import media.PlayerEventListener;
import media.PositionInfo;
import media.PlaybackInfo;
import media.MediaItem;
import media.MediaDefaults;

import folders.FoldersActivityRef;

import cues.CueInfo;

import tracks.TrackInfo;

import callbacks.ProgressCallback;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.player.PlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;
import java.util.List;

/**
 * Reacts to player state changes: it reports completion on end, toggles the spinner, and closes
 * the activity on error.
 */
public final class PlayerStateListener implements PlayerEventListener {
    public final PlayerActivity activity;
    public final boolean allowFinish;

    public PlayerStateListener(PlayerActivity activity, boolean allowFinish) {
        this.activity = activity;
        this.allowFinish = allowFinish;
    }

    @Override
    public final void u(int playbackState) {
        int zeroValue = PlayerActivity.zeroValue;
        String stateName;
        if (playbackState == 1) {
            stateName = "IDLE";
        }
        else if (playbackState == 2) {
            stateName = "BUFFERING";
        }
        else if (playbackState == 3) {
            stateName = "READY";
        }
        else if (playbackState != 4) {
            stateName = "UNKNOWN";
        }
        else {
            stateName = "ENDED";
        }
        Log.d("PLAYER_STATE", "State changed to: ".concat(stateName));
        PlayerActivity playerActivity = this.activity;
        if (playbackState == 4) {
            // Pending watchdog saves are cancelled first so that a periodic save cannot overwrite
            // the completed record.
            playerActivity.watchdogHandler.removeCallbacksAndMessages(null);
            // Completion is posted only for a positive clipId.
            if (playerActivity.clipId > 0) {
                String authHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
                HashMap<String, Object> progressData = new HashMap<>();
                progressData.put("movie_id", playerActivity.clipId);
                // Without a known duration, fall back to 7200
                int position = playerActivity.fileDuration;
                // Position and duration both fall back to 7200 when fileDuration is 0 or negative,
                // which keeps them equal at 100%.
                progressData.put("position", position <= 0 ? 7200 : position);
                int totalDuration = playerActivity.fileDuration;
                progressData.put("duration", totalDuration > 0 ? totalDuration : 7200);
                progressData.put("progress_percent", 100);
                progressData.put("completed", Boolean.TRUE);
                progressData.put("media_type", playerActivity.isSeries ? "episode" : "movie");
                Log.e("PROGRESS_COMPLETE", "Marking movie " + playerActivity.clipId + " as completed");
                ApiClient.getApi().updateProgress(authHeader, progressData).enqueue(new ProgressCallback(23));
            }
            // The activity stays open in playlist or folder mode, or when allowFinish is set and a
            // next episode has loaded.
            if (!playerActivity.playlistMode && !playerActivity.folderMode
                    && (!this.allowFinish || playerActivity.currentEpisode == null)) {
                playerActivity.finish();
            }
        }
        else if (playbackState == 3) {
            playerActivity.progressBar.setVisibility(View.GONE);
            Log.e("RESUME_DEBUG", "STATE_READY - lastPosition: " + playerActivity.lastPosition);
            // The view call runs only when the player reports a positive, set duration.
            long duration = playerActivity.player.A();
            // -9223372036854775807L marks an unset time
            if (duration > 0L && duration != -9223372036854775807L) {
                PlayerView view = playerActivity.playerView;
                view.g(view.f());
            }
            playerActivity.showMediaTitle();
        }
        else if (playbackState == 2) {
            playerActivity.progressBar.setVisibility(View.VISIBLE);
        }
        else if (playbackState == 1) {
            playerActivity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void n(int value, boolean flag) {
    }

    @Override
    public void q(float value) {
    }

    @Override
    public void h() {
    }

    @Override
    public void i(boolean flag) {
    }

    @Override
    public void D(int width, int height) {
    }

    @Override
    public void K(boolean flag) {
    }

    @Override
    public void f(VideoSize videoSize) {
    }

    @Override
    public void z(MediaItem mediaItem, int reason) {
    }

    @Override
    public void b(int value) {
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void g(boolean flag) {
    }

    @Override
    public void y(PlaybackParameters parameters) {
    }

    @Override
    public void F(PlayerException error) {
        Log.e("PLAYER_ERROR", "Error: " + error.getMessage());
        PlayerActivity playerActivity = this.activity;
        playerActivity.progressBar.setVisibility(View.GONE);
        Toast.makeText(playerActivity, "Erreur de lecture", Toast.LENGTH_LONG).show();
        // Any player error closes the activity after a long toast.
        playerActivity.finish();
    }

    @Override
    public void k(PlaybackError error) {
    }

    @Override
    public void c(MediaDefaults defaults) {
    }

    @Override
    public void I(CueInfo cueInfo) {
    }

    @Override
    public void B(boolean flag) {
    }

    @Override
    public void H(FoldersActivityRef ref) {
    }

    @Override
    public void G(TrackInfo trackInfo) {
    }

    @Override
    public void d(int value) {
    }

    @Override
    public void A(PlaybackInfo playbackInfo) {
    }

    @Override
    public void j(List cues) {
    }

    @Override
    public void w(PlayerException error) {
    }

    @Override
    public void m(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    @Override
    public void p(int value, boolean flag) {
    }

}
