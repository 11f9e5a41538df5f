/*
 * Handles the Go button of the go-to-time dialog. It reads hours, minutes and seconds, converts
 * them to total seconds, then seeks within the current player. For files whose extension is in a
 * fixed list, it instead rebuilds the media source from the server stream starting at that time.
 * It then closes the dialog and shows the entered time in a toast.
 */
package app.player.listeners;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.player.PlayerActivity;

public final class SeekTimeClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final EditText hoursField;
    public final EditText minutesField;
    public final EditText secondsField;
    public final AlertDialog dialog;

    public SeekTimeClickListener(
            PlayerActivity activity,
            EditText hoursField,
            EditText minutesField,
            EditText secondsField,
            AlertDialog dialog) {
        this.activity = activity;
        this.hoursField = hoursField;
        this.minutesField = minutesField;
        this.secondsField = secondsField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText etH = hoursField;
        EditText etM = minutesField;
        EditText etS = secondsField;
        AlertDialog d = dialog;

        // Each field is parsed on its own, and empty or non-numeric text becomes 0. For example,
        // "1" in hours with the other two empty gives 3600 s.
        int hours = 0;
        try {
            hours = Integer.parseInt(etH.getText().toString());
        } catch (Exception ignored) {
        }
        int minutes = 0;
        try {
            minutes = Integer.parseInt(etM.getText().toString());
        } catch (Exception ignored) {
        }
        int secondsOnly = 0;
        try {
            secondsOnly = Integer.parseInt(etS.getText().toString());
        } catch (Exception ignored) {
        }

        // The sum is computed in long: 1, 2 and 5 give 3600 + 120 + 5 = 3725 s, and two-digit
        // fields top out at 362439 s.
        long totalSeconds = (long) hours * 3600 + minutes * 60L + secondsOnly;

        PlayerActivity playerActivity = activity;
        // With no player, the click does nothing and the dialog stays open.
        if (playerActivity.player != null) {

            String filePath = playerActivity.getIntent().getStringExtra("file_path");
            boolean needsReloadForSeek = false;
            if (filePath != null && filePath.contains(".")) {
                // The text after the last dot is lowercased, so "Film.Part.MKV" yields "mkv"; a
                // path without a dot always uses a plain seek.
                String ext = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();

                java.util.List<String> remuxFormats = java.util.Arrays.asList("mkv", "avi", "wmv", "flv");
                needsReloadForSeek = remuxFormats.contains(ext);
            }

            // For these extensions the server stream is reopened at the target time through t,
            // rather than seeking inside the current stream.
            if (needsReloadForSeek) {

                LansaliaApplication appInstance = LansaliaApplication.instance;
                String serverUrl = appInstance.getServerUrl();
                if (serverUrl.endsWith("/")) {
                    serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                }
                String authToken = appInstance.getAuthToken();

                // The type comes from isSeries alone; the media_type extra is not consulted here.
                String mediaType =
                        playerActivity.isSeries
                                ? "episode"
                                : "movie";

                // The token is sent both as a query parameter and, below, as an Authorization
                // header.
                String streamUrl =
                        (serverUrl
                                + "/api/stream.php?type="
                                + mediaType
                                + "&id="
                                + playerActivity.clipId
                                + "&token="
                                + authToken)
                                + "&t="
                                + totalSeconds;

                java.util.Map<String, String> headers = new java.util.HashMap<>();
                headers.put("Authorization", "Bearer " + authToken);

                DefaultHttpDataSource.Factory streamConfig = new DefaultHttpDataSource.Factory();
                // Allowing cross-protocol redirects lets the data source follow the server from
                // http to https or back.
                streamConfig.setAllowCrossProtocolRedirects(true);
                streamConfig.setDefaultRequestProperties(headers);

                android.net.Uri uri = android.net.Uri.parse(streamUrl);
                MediaSource source = PlayerActivity.buildMediaSource(uri, streamConfig);

                ExoPlayer player = playerActivity.player;
                // setMediaSources replaces the current playlist, so playback starts at the
                // beginning of the new stream, which the server begins at the requested time.
                player.setMediaSources(java.util.Collections.singletonList(source));
                player.prepare();
                player.play();
            } else {
                // ExoPlayer seeks in milliseconds, so 3725 s becomes 3725000.
                playerActivity.player.seekTo(totalSeconds * 1000L);
            }

            d.dismiss();
            Toast.makeText(
                            playerActivity,
                            "⏱ " + String.format("%02d:%02d:%02d", hours, minutes, secondsOnly),
                            Toast.LENGTH_SHORT
                    ).show();
        }
    }
}
