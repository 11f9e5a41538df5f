package app.player.listeners;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Subtitle;
import com.lansalia.streaming.player.PlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callbacks.CallbackHandler;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subtitles of the item being played: the server's track list, the selected track, and the text
 * size and position kept in the subtitle_prefs preferences. Selecting a track downloads its file
 * (this class is the callback of that download) and adds it to the current media item.
 */
public final class SubtitlesManager implements Callback<ResponseBody> {
    public final PlayerActivity activity;
    // "movie" or "episode", with the id of that movie or episode.
    public final String mediaType;
    public final int mediaId;
    public final View subtitleView;
    /**
     * A CallbackHandler built on the activity; its target is the subtitle_prefs preferences.
     */
    public final CallbackHandler preferences;

    /**
     * This is a raw list. It stays empty until the track-list callback answers.
     */
    public List tracks = new ArrayList();
    public Subtitle selectedSubtitle;
    // True while a selected track's file is being downloaded.
    public boolean pending;
    // The track whose file is being downloaded.
    private Subtitle requestedSubtitle;

    public SubtitlesManager(PlayerActivity activity, String mediaType, int mediaId, View subtitleView) {
        this.activity = activity;
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.subtitleView = subtitleView;
        this.preferences = new CallbackHandler(activity);
        // The track list is loaded at once; CallbackHandler 13 stores it in tracks.
        String token = LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().getSubtitlesList("Bearer " + token, token, "list", mediaType, mediaId)
                .enqueue(new CallbackHandler(this, 13));
    }

    /**
     * Downloads the track's file; the track is applied when the download answers.
     */
    public final void onSubtitleSelected(Subtitle subtitle) {
        // Only the latest selection is remembered. Whichever download answers is applied to this
        // track.
        pending = true;
        requestedSubtitle = subtitle;
        String token = LansaliaApplication.instance.getAuthToken();
        ApiClient.getApi().getSubtitleFile(token, "get", mediaType, mediaId, subtitle.getType(), subtitle.getPath())
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // This is read before pending is cleared. A null track, like an error response, only shows
        // the error toast.
        Subtitle subtitle = requestedSubtitle;
        pending = false;
        if (!response.isSuccessful() || response.body() == null || subtitle == null) {
            Toast.makeText(activity, "Erreur de chargement du sous-titre", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The lowercased type is both the file extension and the MIME type key. A track with
            // no type is treated as SubRip.
            String type = subtitle.getType() != null ? subtitle.getType().toLowerCase() : "srt";
            // For example, episode 42, track index 3, type "srt" gives subtitle_episode_42_3.srt
            // in the cache directory. Selecting the same track again overwrites that file.
            File file = new File(activity.getCacheDir(), "subtitle_" + mediaType + "_" + mediaId + "_" + subtitle.getIndex() + "." + type);
            FileOutputStream out = new FileOutputStream(file);
            // The whole body is read into memory and written in one go.
            out.write(response.body().bytes());
            out.close();

            ExoPlayer player = activity.player;
            // With no player or no current item, the file is still saved and the track is still
            // marked selected, but nothing is attached.
            if (player != null && player.getCurrentMediaItem() != null) {
                MediaItem.SubtitleConfiguration config = new MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(file))
                        .setMimeType(mimeType(type))
                        .setLanguage(subtitle.getLanguage())
                        .setLabel(subtitle.getLabel())
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build();
                // The current item is set again with the subtitle attached, at the same position.
                long position = player.getCurrentPosition();
                MediaItem item = player.getCurrentMediaItem().buildUpon()
                        .setSubtitleConfigurations(Collections.singletonList(config))
                        .build();
                player.setMediaItem(item, position);
                // Text tracks are enabled again so the new subtitle can be picked even if text had
                // been turned off.
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .build());
                // The player has to be prepared again to load the item just set.
                player.prepare();
            }
            selectedSubtitle = subtitle;
            if (subtitleView != null) subtitleView.setVisibility(View.VISIBLE);
            applyTextSize();
            applyPosition();
        } catch (Exception e) {
            Log.e("SubtitlesManager", "Error applying subtitle: " + e.getMessage());
            Toast.makeText(activity, "Erreur de chargement du sous-titre", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        pending = false;
        Log.e("SubtitlesManager", "Network error: " + t.getMessage());
        Toast.makeText(activity, "Erreur réseau: " + t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The type must already be lowercase. Any unknown type falls back to SubRip.
     */
    private static String mimeType(String type) {
        switch (type) {
            case "vtt":
                return MimeTypes.TEXT_VTT;
            case "ass":
            case "ssa":
                return MimeTypes.TEXT_SSA;
            default:
                return MimeTypes.APPLICATION_SUBRIP;
        }
    }

    /**
     * Text size is the stored scale (1.0 by default) times the player's default size.
     */
    public final void applyTextSize() {
        // Only an ExoPlayer SubtitleView can be styled. Any other view is left as is.
        if (!(subtitleView instanceof SubtitleView)) return;
        // For example, a stored 1.5 gives 1.5 times the player's default text size fraction.
        float size = ((SharedPreferences) preferences.target).getFloat("subtitle_size", 1.0f);
        ((SubtitleView) subtitleView).setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * size);
    }

    /**
     * Position is the stored bottom padding in percent of the view height (10 by default).
     */
    public final void applyPosition() {
        if (!(subtitleView instanceof SubtitleView)) return;
        // For example, the default 10 gives a bottom padding of 0.10 of the view height.
        int position = ((SharedPreferences) preferences.target).getInt("subtitle_position", 10);
        ((SubtitleView) subtitleView).setBottomPaddingFraction(position / 100f);
    }
}
