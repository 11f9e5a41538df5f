/*
 * Runs one of three poll loops, chosen by kind, each of which reposts this same instance on a
 * Handler until a flag on its owner stops it. Kind 22 hands a check to the LicenseActivity
 * executor every 5 s while isRunning holds. Kind 23 takes the next URL from
 * ThematicMoviesActivity.backgroundPosters in turn and reposts every 8 s. Kind 25 runs
 * checkPendingRequests on the ValidationService executor every 5 s while polling holds. Because
 * the same instance is reposted, index survives between runs; any other kind does nothing.
 */
package app.runner;

import android.content.Intent;
import android.util.Log;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.LicenseActivity;
import com.lansalia.streaming.activities.ThematicMoviesActivity;
import com.lansalia.streaming.services.ValidationService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.CodeGenerator;
import app.dispatch.ExceptionReportTask;

/**
 * Self-rescheduling poll loops: kind 22 checks the activation code, 23 rotates the thematic
 * background posters, 25 looks for phone validation requests. activity is the screen or service
 * that owns the loop.
 */
public final class CodeRunnable implements Runnable {
    public final int kind;
    public final Object activity;
    /**
     * Kind 23: index of the next background poster.
     */
    public int index;

    public CodeRunnable(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 22: {
                LicenseActivity act = (LicenseActivity) activity;
                // Stops once activation succeeded, expired or the screen was destroyed.
                if (act.isRunning) {
                    act.executor.execute(new CodeGenerator(act, 2));
                    // The check runs on the executor rather than on the Handler's thread.
                    // Reposting this instance keeps it a single loop.
                    act.handler.postDelayed(this, 5000L);
                }
                return;
            }
            case 23: {
                ThematicMoviesActivity act = (ThematicMoviesActivity) activity;
                if (act.isFinishing() || act.backgroundPosters.isEmpty()) {
                    return;
                }
                // Example: with 3 posters and index 2, the URL at position 2 is used and index
                // wraps to 0. The modulo on read also keeps the index in range if the list has
                // shrunk between runs.
                String url = act.backgroundPosters.get(index % act.backgroundPosters.size());
                index = (index + 1) % act.backgroundPosters.size();
                // Kind 28 downloads the poster off the main thread and cross-fades it in.
                new Thread(new ExceptionReportTask(28, this, url)).start();
                // With a single poster there is nothing to rotate, so the loop ends after showing
                // it once.
                if (act.backgroundPosters.size() > 1) {
                    act.uiHandler.postDelayed(this, 8000L);
                }
                return;
            }
            case 25: {
                final ValidationService service = (ValidationService) activity;
                if (!service.polling) {
                    return;
                }
                // A shut-down executor would reject the task, so the check is skipped. The loop
                // still reposts as long as polling stays true.
                if (!service.executor.isShutdown()) {
                    service.executor.execute(() -> checkPendingRequests(service));
                }
                service.handler.postDelayed(this, 5000L);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Kind 25, off the main thread: asks the server for the validation requests waiting for this
     * user and broadcasts each new one to MainActivity, which shows the approve / refuse dialog.
     */
    private static void checkPendingRequests(ValidationService service) {
        LansaliaApplication app = LansaliaApplication.instance;
        String token = app.getAuthToken();
        String serverUrl = app.getServerUrl();
        // Without a token or a server URL the request cannot be built, so this run does nothing
        // and the next poll tries again.
        if (token.isEmpty() || serverUrl.isEmpty()) {
            return;
        }
        try {
            int userId = app.prefs.getInt("user_id", 0);
            // serverUrl is joined directly to the path, so it must already end with a slash. When
            // no user_id is stored, 0 is sent.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl
                    + "api/validation_requests.php?action=pending&user_id=" + userId).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any answer other than 200 is dropped until the next poll.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                JSONObject json = new JSONObject(sb.toString());
                JSONArray requests = json.optJSONArray("data");
                if (json.optBoolean("success") && requests != null) {
                    for (int i = 0; i < requests.length(); i++) {
                        JSONObject request = requests.getJSONObject(i);
                        int requestId = request.getInt("id");
                        // Requests already shown are not broadcast again.
                        if (requestId <= service.lastCode) {
                            continue;
                        }
                        service.lastCode = requestId;
                        Intent intent = new Intent("com.lansalia.streaming.SHOW_VALIDATION_POPUP");
                        // setPackage limits delivery to receivers of this app's own package.
                        intent.setPackage(service.getPackageName());
                        intent.putExtra("request_id", requestId);
                        intent.putExtra("device_code", request.optString("device_code"));
                        intent.putExtra("device_name", request.optString("device_name"));
                        service.sendBroadcast(intent);
                    }
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            // Network, HTTP and JSON errors are only logged; the next scheduled poll tries again.
            Log.e("ValidationService", "Erreur polling validation", e);
        }
    }
}
