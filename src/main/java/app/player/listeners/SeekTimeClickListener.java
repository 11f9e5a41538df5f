package app.player.listeners;

import A1.N_2;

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
        int i = PlayerActivity.zeroValue;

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

        long totalSeconds = (long) hours * 3600 + minutes * 60L + secondsOnly;

        PlayerActivity playerActivity = activity;
        if (playerActivity.player != null) {

            String filePath = playerActivity.getIntent().getStringExtra("file_path");
            boolean needsReloadForSeek = false;
            if (filePath != null && filePath.contains(".")) {
                String ext = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();

                java.util.List<String> remuxFormats = java.util.Arrays.asList("mkv", "avi", "wmv", "flv");
                needsReloadForSeek = remuxFormats.contains(ext);
            }

            if (needsReloadForSeek) {

                LansaliaApplication appInstance = LansaliaApplication.instance;
                String serverUrl = appInstance.getServerUrl();
                if (serverUrl.endsWith("/")) {
                    serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                }
                String authToken = appInstance.getAuthToken();

                String mediaType =
                        playerActivity.isSeries
                                ? "episode"
                                : "movie";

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

                P1.e_2 streamConfig = new P1.e_2(1);
                streamConfig.i = true;
                streamConfig.d(headers);

                android.net.Uri uri = android.net.Uri.parse(streamUrl);
                d2.a_2 source = PlayerActivity.buildMediaSource(uri, streamConfig);

                N_2 vp = playerActivity.player;
                vp.a0();
                java.util.List<d2.a_2> sources = java.util.Collections.singletonList(source);
                vp.a0();
                vp.O(sources);
                vp.I();
                vp.h();
            } else {
                playerActivity.player.j(5, totalSeconds * 1000L);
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
