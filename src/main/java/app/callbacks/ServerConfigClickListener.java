/*
 * Handles the two buttons of the server setup screen, both of which normalize the typed URL so it
 * starts with a scheme and ends with a slash. Mode 0 checks the server in the background before
 * anything is saved. Any other mode saves a non-empty URL without checking it, resets the API
 * client and moves on to login.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.LoginActivity;
import com.lansalia.streaming.activities.ServerConfigActivity;

import app.dispatch.ExceptionReportTask;

public final class ServerConfigClickListener implements View.OnClickListener {
    /**
     * 0 verifies the server first, and any other value skips the check.
     */
    public final int mode;
    public final ServerConfigActivity activity;

    public ServerConfigClickListener(ServerConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ServerConfigActivity serverConfigActivity = activity;
                String urlText = serverConfigActivity.urlInput.getText().toString().trim();

                if (TextUtils.isEmpty(urlText)) {
                    Toast.makeText(serverConfigActivity, "Veuillez entrer l'URL du serveur", Toast.LENGTH_SHORT).show();
                    return;
                }

                String formattedUrl = urlText;
                if (!formattedUrl.startsWith("http://") && !formattedUrl.startsWith("https://")) {
                    formattedUrl = "http://" + formattedUrl;
                }
                if (!formattedUrl.endsWith("/")) {
                    formattedUrl = formattedUrl + "/";
                }

                serverConfigActivity.statusText.setText("🔍 Vérification du serveur...");
                // The confirm button is disabled before the check is queued, so repeated taps
                // cannot start overlapping checks. ServerConnectionResultRunnable enables it
                // again.
                serverConfigActivity.confirmButton.setEnabled(false);
                serverConfigActivity.executor.execute(new ExceptionReportTask(27, serverConfigActivity, formattedUrl));
                return;

            default:
                ServerConfigActivity serverConfigActivity1 = activity;
                String urlText1 = serverConfigActivity1.urlInput.getText().toString().trim();

                // An empty field keeps the previously stored server URL and still goes on to
                // login.
                if (!TextUtils.isEmpty(urlText1)) {
                    String url = urlText1;
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    if (!url.endsWith("/")) {
                        url = url + "/";
                    }
                    LansaliaApplication.instance.setServerUrl(url);
                    com.lansalia.streaming.api.ApiClient.reset();
                }

                // finish removes the setup screen, so pressing back from login does not return to
                // it.
                serverConfigActivity1.startActivity(new Intent(serverConfigActivity1, LoginActivity.class));
                serverConfigActivity1.finish();
        }
    }
}
