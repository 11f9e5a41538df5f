/*
 * Reacts to ExoPlayer playback state changes for one of two targets, chosen by mode, and leaves
 * every other Player.Listener callback empty. In mode 0 the target is the player activity. When
 * playback ends and clipQueue is not empty, it moves on through advanceQueue. In any other mode
 * the target is a LoadingViewHolder, whose loading view is hidden when the player is ready and
 * shown while it buffers. The target is held as Object and cast for its mode, so passing the wrong
 * kind throws ClassCastException on the first state change.
 */
package app.player.listeners;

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

import ui.LoadingViewHolder;

import android.view.View;
import android.widget.ProgressBar;

import com.lansalia.streaming.player.PlayerActivity;

import java.util.List;

public final class PlayerEventAdapter implements Player.Listener {
    public final int mode;
    /**
     * Holds a PlayerActivity in mode 0 and a LoadingViewHolder in every other mode.
     */
    public final Object target;

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (mode) {
            case 0 -> {
                PlayerActivity activity = (PlayerActivity) target;
                // Only the ended state matters here; when the queue is empty, this listener takes
                // no further action and playback stays stopped.
                if (playbackState == Player.STATE_ENDED && !activity.clipQueue.isEmpty()) {
                    activity.advanceQueue();
                }
            }
            default -> {
                LoadingViewHolder holder = (LoadingViewHolder) target;
                // Idle and ended states leave the loading view as it was, so a view shown during
                // buffering stays visible if playback then goes idle.
                if (playbackState == Player.STATE_READY) {
                    ((ProgressBar) holder.loadingView).setVisibility(View.GONE);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    ((ProgressBar) holder.loadingView).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Interface callbacks with no body are deliberate no-ops; this adapter reacts only to
     * onPlaybackStateChanged.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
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
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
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
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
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

    public PlayerEventAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
