/*
 * Sends an approve or reject answer for one validation request to the server as a form-encoded
 * POST. When the server replies 200, it notifies the main screen on the UI thread. The work is
 * blocking network I/O, so it must run off the main thread, as it does on the activity's executor.
 */
package app.callbacks;

import android.util.Log;

import com.lansalia.streaming.activities.MainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import validation.ValidationResultTask;

public final class RespondValidationTask implements Runnable {
    public final boolean approved;
    public final MainActivity activity;
    public final String serverUrl;
    public final int requestId;

    public RespondValidationTask(MainActivity mainActivity, String serverUrl, int requestId, boolean approved) {
        this.activity = mainActivity;
        this.serverUrl = serverUrl;
        this.requestId = requestId;
        this.approved = approved;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        String serverUrl = this.serverUrl;
        int requestId = this.requestId;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(serverUrl + "api/validation_requests.php").openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Body for request 7 approved: action=respond&request_id=7&approved=true. Every part
            // is ASCII, so the default charset of getBytes does not change it.
            StringBuilder sb = new StringBuilder("action=respond&request_id=");
            sb.append(requestId);
            sb.append("&approved=");
            boolean approved = this.approved;
            sb.append(approved ? "true" : "false");
            String body = sb.toString();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(body.getBytes());
            outputStream.flush();
            outputStream.close();
            // Only status 200 reaches the UI; other codes do nothing, and exceptions are only
            // logged.
            if (httpURLConnection.getResponseCode() == 200) {
                mainActivity.runOnUiThread(new ValidationResultTask(approved, 1, mainActivity));
            }
        } catch (Exception e) {
            Log.e("MainActivity", "Erreur respondToValidation", e);
        } finally {
            // Runs on every path once the connection was opened, including after an exception.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }
}
