/*
 * Runs one of five steps of a device-activation flow, picked by mode, for a license screen. Mode 0
 * fetches a new activation code and its QR address over HTTP. Mode 2 asks the server for that
 * code's status. Both pass results back through runOnUiThread, so they must run on a background
 * thread. When mode 2 finds the code expired, it queues mode 3 on the UI thread, which stops
 * polling and requests a fresh code. Mode 1 just calls generateCode, and any other mode opens
 * profile selection. The activity's code field is shared: mode 0 writes it and mode 2 reads it.
 */
package app.callbacks;

import android.content.Intent;

import app.runner.CodeRunnable;

import com.lansalia.streaming.activities.LicenseActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;

import actions.ShowMovieDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.dispatch.ExceptionReportTask;

public final class CodeGenerator implements Runnable {
    public final int mode;
    public final LicenseActivity activity;

    public CodeGenerator(LicenseActivity licenseActivity, int mode) {
        this.mode = mode;
        this.activity = licenseActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LicenseActivity licenseActivity = this.activity;
        switch (mode) {
            case 0: {
                int flags = LicenseActivity.defaultFlags;
                try {
                    // Connecting and reading each time out after 10 seconds; a timeout throws and
                    // ends in the catch block below.
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://activation.example/api/activation_code.php?action=generate").openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 is ignored: no code is stored and nothing is
                    // posted to the UI.
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        // Lines are joined without separators, which keeps a JSON body intact but
                        // drops its line breaks.
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                        reader.close();
                        JSONObject json = new JSONObject(sb.toString());
                        // getBoolean and getString throw a JSONException when a key is missing,
                        // and the catch block treats that as a failure. The code is stored before
                        // the UI task is posted.
                        if (json.getBoolean("success")) {
                            licenseActivity.code = json.getString("code");
                            String qrUrl = json.getString("qr_url");
                            licenseActivity.runOnUiThread(new ExceptionReportTask(20, licenseActivity, qrUrl));
                        }
                    }
                    connection.disconnect();
                    return;
                } catch (Exception e) {
                    // Every failure, whether network or JSON parsing, is forwarded to the UI
                    // thread together with the exception itself.
                    licenseActivity.runOnUiThread(new ExceptionReportTask(21, licenseActivity, e));
                    return;
                }
            }
            case 1: {
                int flags = LicenseActivity.defaultFlags;
                licenseActivity.generateCode();
                return;
            }
            case 2: {
                int flags = LicenseActivity.defaultFlags;
                try {
                    // The code stored by mode 0 is appended to the query exactly as it is.
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://activation.example/api/activation_code.php?action=status&code=" + licenseActivity.code).openConnection();
                    connection.setRequestMethod("GET");
                    // Status polls use 5-second timeouts, shorter than the 10 seconds used for
                    // code generation.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                        reader.close();
                        JSONObject json = new JSONObject(sb.toString());
                        // An unsuccessful reply only matters when its status is expired; optString
                        // with a default keeps a missing status from throwing.
                        if (!json.getBoolean("success")) {
                            if ("expired".equals(json.optString("status", ""))) {
                                // Mode 3 changes views, so it is posted to the UI thread instead
                                // of running here.
                                licenseActivity.runOnUiThread(new CodeGenerator(licenseActivity, 3));
                            }
                        } else if ("activated".equals(json.getString("status"))) {
                            // Only the activated status acts. All three credential fields must be
                            // present, or getString throws and the catch returns quietly.
                            String serverUrl = json.getString("server_url");
                            String username = json.getString("username");
                            String authToken = json.getString("auth_token");
                            licenseActivity.runOnUiThread(new ShowMovieDetails(licenseActivity, serverUrl, username, authToken, 2));
                        }
                    }
                    connection.disconnect();
                    return;
                } catch (Exception e) {
                    // Poll errors are swallowed with no UI feedback.
                    return;
                }
            }
            case 3: {
                int flags = LicenseActivity.defaultFlags;
                // Clearing the running flag and removing the pending poll callback from the
                // handler cancel a queued status check before a new code is requested. The null
                // check covers polling that was never set up.
                licenseActivity.isRunning = false;
                CodeRunnable codeRunnable = licenseActivity.pollRunnable;
                if (codeRunnable != null) {
                    licenseActivity.handler.removeCallbacks(codeRunnable);
                }
                licenseActivity.codeText.setText("⏱️ Code expiré. Nouveau code...");
                licenseActivity.generateCode();
                return;
            }
            default: {
                int flags = LicenseActivity.defaultFlags;
                licenseActivity.getClass();
                // The next screen is started before finish, so the license screen does not stay on
                // the back stack.
                licenseActivity.startActivity(new Intent(licenseActivity, ProfileSelectionActivity.class));
                licenseActivity.finish();
                return;
            }
        }
    }
}
