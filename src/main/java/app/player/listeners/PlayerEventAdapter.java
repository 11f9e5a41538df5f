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

import ui.LoadingViewHolder;

import android.view.View;
import android.widget.ProgressBar;

import com.lansalia.streaming.player.PlayerActivity;

import java.util.List;

/**
 * Shared player listener, dispatched by mode. Mode 0 targets a PlayerActivity and advances the
 * queue when playback ends; any other mode targets a LoadingViewHolder and toggles its spinner.
 * The target is cast unchecked, so a mismatched target and mode throws ClassCastException.
 */
public final class PlayerEventAdapter implements PlayerEventListener {
    public final int mode;
    public final Object target;

    @Override
    public void u(int playbackState) {
        switch (mode) {
            case 0 -> {
                PlayerActivity activity = (PlayerActivity) target;
                // 4: playback ended
                if (playbackState == 4 && !activity.clipQueue.isEmpty()) {
                    activity.advanceQueue();
                }
            }
            default -> {
                LoadingViewHolder holder = (LoadingViewHolder) target;
                // 3: ready, 2: buffering
                if (playbackState == 3) {
                    ((ProgressBar) holder.loadingView).setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    ((ProgressBar) holder.loadingView).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Interface callbacks with no body are deliberate no-ops; this adapter reacts only to u.
     */
    @Override
    public void a(int value) {
    }

    private void setCueList(List cues) {
    }

    private void setSkipFlag(boolean flag) {
    }

    private void setMediaErrorInfo(PlayerException error) {
    }

    private void setViewportInfo(FoldersActivityRef ref) {
    }

    private void setRenderedFlag(boolean flag) {
    }

    private void setTrackInfo(TrackInfo trackInfo) {
    }

    private void setVolumeScale(float scale) {
    }

    private void setPlaybackParams(PlaybackParameters parameters) {
    }

    private void setCueInfo(CueInfo cueInfo) {
    }

    private void setPositionFlag(int value, boolean flag) {
    }

    private void setEndedFlag(boolean flag) {
    }

    private void setPlayWhenReadyFlag(boolean flag) {
    }

    private void reportCueList(List cues) {
    }

    private void setMetadataInfo(PlayerException error) {
    }

    private void setRepeatModeValue(int value) {
    }

    private void setVolumeLevel(int value) {
    }

    private void setTimelineRefresh(MediaItem mediaItem, int reason) {
    }

    private void setPositionChange(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private void reportViewportInfo(FoldersActivityRef ref) {
    }

    private void reportRepeatMode(int value) {
    }

    private void reportTrackInfo(TrackInfo trackInfo) {
    }

    private void reportCueInfo(CueInfo cueInfo) {
    }

    private void reportSizeChange(int width, int height) {
    }

    private void reportVolumeScale(float scale) {
    }

    private void reportPositionChange(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private void setPlaybackInfo(PlaybackInfo playbackInfo) {
    }

    private void reportPlaybackInfo(PlaybackInfo playbackInfo) {
    }

    private void reportPlaybackParams(PlaybackParameters parameters) {
    }

    private void setRepeatFlag(int value, boolean flag) {
    }

    private void reportBufferState(int value) {
    }

    private void reportMediaError(PlayerException error) {
    }

    private void reportSeekState() {
    }

    private void reportRepeatFlag(int value, boolean flag) {
    }

    private void setSeekState() {
    }

    private void setTimelineUpdate(MediaItem mediaItem, int reason) {
    }

    private void reportVolumeLevel(int value) {
    }

    private void reportPositionFlag(int value, boolean flag) {
    }

    private void reportMetadataInfo(PlayerException error) {
    }

    private void setBufferState(int value) {
    }

    private void reportVideoSize(VideoSize videoSize) {
    }

    private void reportPlayerError(MediaDefaults defaults) {
    }

    private void setFullscreenFlag(boolean flag) {
    }

    private void setVideoSizeInfo(VideoSize videoSize) {
    }

    private void setSizeChange(int width, int height) {
    }

    private void setPlayerErrorInfo(MediaDefaults defaults) {
    }

    private void setLoadingFlag(boolean flag) {
    }

    private void setShuffleFlag(boolean flag) {
    }

    private void setPlayingFlag(boolean flag) {
    }

    private void setPlaybackErrorInfo(PlaybackError error) {
    }

    private void reportPlaybackError(PlaybackError error) {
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
    public void D(int width, int height) {
    }

    @Override
    public void K(boolean flag) {
    }

    @Override
    public void i(boolean flag) {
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
    public void g(boolean flag) {
    }

    @Override
    public void y(PlaybackParameters parameters) {
    }

    @Override
    public void F(PlayerException error) {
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

    public PlayerEventAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
