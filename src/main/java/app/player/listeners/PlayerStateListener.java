/*
 * Drives the player activity from ExoPlayer state changes and errors. When playback ends, it
 * clears the watchdog handler and posts a completion record for movies and episodes. It then
 * finishes the activity unless playlist or folder mode is on, or allowFinish is set and a next
 * episode sits in currentEpisode. Ready hides the progress bar, shows the controller when the
 * duration is known and shows the media title. Buffering shows the progress bar and idle hides it.
 * A playback error hides the progress bar, shows a toast and finishes the activity.
 */
package app.player.listeners;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;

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

public final class PlayerStateListener implements Player.Listener {
    public final PlayerActivity activity;
    /**
     * When true, a loaded currentEpisode keeps the activity open at the end of playback; when
     * false, the activity finishes whatever currentEpisode holds.
     */
    public final boolean allowFinish;

    public PlayerStateListener(PlayerActivity activity, boolean allowFinish) {
        this.activity = activity;
        this.allowFinish = allowFinish;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // stateName only feeds the log line, and any value outside the four known states is logged
        // as UNKNOWN.
        String stateName;
        if (playbackState == Player.STATE_IDLE) {
            stateName = "IDLE";
        }
        else if (playbackState == Player.STATE_BUFFERING) {
            stateName = "BUFFERING";
        }
        else if (playbackState == Player.STATE_READY) {
            stateName = "READY";
        }
        else if (playbackState != Player.STATE_ENDED) {
            stateName = "UNKNOWN";
        }
        else {
            stateName = "ENDED";
        }
        Log.d("PLAYER_STATE", "State changed to: ".concat(stateName));
        PlayerActivity playerActivity = this.activity;
        if (playbackState == Player.STATE_ENDED) {
            // Passing null removes every pending callback and message, including the 10-second
            // progress-saving PlayerTaskRunnable if it was posted on this handler.
            playerActivity.watchdogHandler.removeCallbacksAndMessages(null);
            // Completion is posted only for a positive clipId of a movie or episode (not a clip).
            if (playerActivity.clipId > 0 && !playerActivity.isClip) {
                // String.concat throws NullPointerException if getAuthToken returns null.
                String authHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
                HashMap<String, Object> progressData = new HashMap<>();
                // The id is sent as movie_id even for episodes; media_type below tells the two
                // apart.
                progressData.put("movie_id", playerActivity.clipId);
                // Without a known duration, fall back to 7200
                int position = playerActivity.fileDuration;
                // The position sent equals the full duration, so fileDuration 5400 sends position
                // 5400 and duration 5400, while 0 or a negative value sends 7200 for both.
                progressData.put("position", position <= 0 ? 7200 : position);
                int totalDuration = playerActivity.fileDuration;
                progressData.put("duration", totalDuration > 0 ? totalDuration : 7200);
                // Completion is always reported as 100 percent with completed true, whatever
                // position the player actually reached.
                progressData.put("progress_percent", 100);
                progressData.put("completed", Boolean.TRUE);
                progressData.put("media_type", playerActivity.isSeries ? "episode" : "movie");
                Log.e("PROGRESS_COMPLETE", "Marking movie " + playerActivity.clipId + " as completed");
                // The request is asynchronous and its result goes to a ProgressCallback built with
                // 23, so finish() below does not wait for it.
                ApiClient.getApi().updateProgress(authHeader, progressData).enqueue(new ProgressCallback(23));
            }
            // For example, a single movie with allowFinish false finishes here, while an episode
            // with allowFinish true and a loaded currentEpisode keeps the activity open.
            if (!playerActivity.playlistMode && !playerActivity.folderMode
                    && (!this.allowFinish || playerActivity.currentEpisode == null)) {
                playerActivity.finish();
            }
        }
        else if (playbackState == Player.STATE_READY) {
            playerActivity.progressBar.setVisibility(View.GONE);
            Log.e("RESUME_DEBUG", "STATE_READY - lastPosition: " + playerActivity.lastPosition);
            // ExoPlayer reports C.TIME_UNSET while the duration is unknown, so the controller is
            // shown only for a positive, known duration.
            long duration = playerActivity.player.getDuration();
            if (duration > 0L && duration != C.TIME_UNSET) {
                PlayerView view = playerActivity.playerView;
                view.showController();
            }
            // The title is shown on every move to the ready state, including after each buffering
            // pause.
            playerActivity.showMediaTitle();
        }
        else if (playbackState == Player.STATE_BUFFERING) {
            playerActivity.progressBar.setVisibility(View.VISIBLE);
        }
        else if (playbackState == Player.STATE_IDLE) {
            playerActivity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e("PLAYER_ERROR", "Error: " + error.getMessage());
        PlayerActivity playerActivity = this.activity;
        playerActivity.progressBar.setVisibility(View.GONE);
        Toast.makeText(playerActivity, "Erreur de lecture", Toast.LENGTH_LONG).show();
        // Any playback error ends the activity, even in playlist or folder mode, unlike the ended
        // state.
        playerActivity.finish();
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onCues(List<Cue> cues) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

}
