/*
 * Carries out the network and screen steps of pairing this device with an account, reading and
 * writing state on the shared DeviceQRActivity. Kind 0 asks the server for a code, stores it in
 * pairingCode and passes the validation URL to QrCodeDisplayTask, which starts the loop that runs
 * kind 2. Kind 6 asks the server to send a request to the phone and starts a second loop that runs
 * kind 3, which runs kind 2 on approval or kind 5 on rejection. A validated kind 2 hands the
 * credentials to LoginSaveTask, which later posts kind 4. Kinds 0, 2, 3 and 6 block on HTTP and
 * must stay off the UI thread, while the others touch views and are posted to it.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.common.ErrorRunnable;
import app.dispatch.ExceptionReportTask;

import com.lansalia.streaming.activities.DeviceQRActivity;
import com.lansalia.streaming.activities.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class DeviceQrTask implements Runnable {
    public final int kind;
    public final DeviceQRActivity activity;

    public DeviceQrTask(DeviceQRActivity deviceQRActivity, int i) {
        this.kind = i;
        this.activity = deviceQRActivity;
    }

    // kind selects the step: 0 generate code, 2 check validation, 3 check phone status,
    // 6 request phone validation, the others update the UI
    @Override
    public final void run() {
        int kind = this.kind;
        DeviceQRActivity deviceQRActivity = this.activity;
        switch (kind) {
            case 0: {
                try {
                    // serverUrl must end with a slash because the path is appended directly; every
                    // URL built below relies on the same rule.
                    String url = deviceQRActivity.serverUrl + "api/device_activation.php";
                    Log.e("DeviceQR", "Appel API: " + url);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // user_id goes into the form body without URL encoding.
                    String body = "action=generate_code&user_id=" + deviceQRActivity.userId;
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(body.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    // getResponseCode sends the request and blocks for the reply; any status other
                    // than 200 goes to the ErrorRunnable branch without reading a body.
                    int responseCode = connection.getResponseCode();
                    Log.e("DeviceQR", "Réponse HTTP: " + responseCode);
                    if (responseCode == 200) {
                        // Lines are joined without separators, which leaves the JSON intact
                        // because line breaks between tokens are only whitespace.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        String json = builder.toString();
                        Log.e("DeviceQR", "JSON reçu: " + json);
                        JSONObject object = new JSONObject(json);
                        // A missing success or data key, or a body that is not JSON, throws
                        // JSONException and ends in the catch below, not in either branch.
                        if (object.getBoolean("success")) {
                            JSONObject data = object.getJSONObject("data");
                            // pairingCode is set before the UI task is posted, so the display and
                            // every later poll read the new code.
                            deviceQRActivity.pairingCode = data.getString("code");
                            String validationUrl = data.getString("validation_url");
                            Log.e("DeviceQR", "CODE GÉNÉRÉ: " + deviceQRActivity.pairingCode);
                            deviceQRActivity.runOnUiThread(new QrCodeDisplayTask(deviceQRActivity, validationUrl, 0));
                        } else {
                            // Falls back to Erreur when the response has no error field.
                            String error = object.optString("error", "Erreur");
                            Log.e("DeviceQR", "Erreur API: " + error);
                            deviceQRActivity.runOnUiThread(new QrCodeDisplayTask(deviceQRActivity, error, 1));
                        }
                    } else {
                        Log.e("DeviceQR", "Erreur HTTP " + responseCode);
                        deviceQRActivity.runOnUiThread(new ErrorRunnable(responseCode, 3, deviceQRActivity));
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("DeviceQR", "EXCEPTION generateCode", e);
                    // Network failures and malformed JSON both reach the screen through
                    // ExceptionReportTask.
                    deviceQRActivity.runOnUiThread(new ExceptionReportTask(19, deviceQRActivity, e));
                }
                return;
            }
            case 1: {
                Toast.makeText(deviceQRActivity, "Erreur réseau", 0).show();
                return;
            }
            case 2: {
                try {
                    // Needs pairingCode from a successful kind 0; until then the query carries the
                    // text null as the code.
                    String url = deviceQRActivity.serverUrl + "api/device_activation.php?action=check_validation&code=" + deviceQRActivity.pairingCode;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Five-second limits stop a stalled poll from holding its worker with no time
                    // limit, and the loop queues the next poll every 2 s anyway, so requests can
                    // overlap.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        String json = builder.toString();
                        JSONObject object = new JSONObject(json);
                        if (object.getBoolean("success")) {
                            JSONObject data = object.getJSONObject("data");
                            boolean validated = data.getBoolean("validated");
                            Log.e("DeviceQR", "POLLING: validated=" + validated);
                            // Both flags are set before any other work, so later responses that
                            // reach this check do nothing and both poll loops stop rescheduling.
                            if (validated && !deviceQRActivity.isCancelled && !deviceQRActivity.isPaused) {
                                deviceQRActivity.isCancelled = true;
                                deviceQRActivity.isPaused = true;
                                Log.e("DeviceQR", "========================================");
                                Log.e("DeviceQR", "✅ CODE VALIDÉ !");
                                Log.e("DeviceQR", "========================================");
                                deviceQRActivity.stopPolling();
                                // If user or token is missing, the throw lands in the catch below
                                // with both flags already set, so polling does not resume.
                                JSONObject user = data.getJSONObject("user");
                                String token = data.getString("token");
                                // license_valid defaults to false when absent; id, username, role
                                // and token are required.
                                boolean licenseValid = data.optBoolean("license_valid", false);
                                int userId = user.getInt("id");
                                String username = user.getString("username");
                                String role = user.getString("role");
                                Log.e("DeviceQR", "USER:");
                                Log.e("DeviceQR", "  id=" + userId);
                                Log.e("DeviceQR", "  username=" + username);
                                Log.e("DeviceQR", "  role=" + role);
                                Log.e("DeviceQR", "  token=<hidden>");
                                Log.e("DeviceQR", "  license_valid=" + licenseValid);
                                // The preference writes and view changes happen in LoginSaveTask
                                // on the UI thread.
                                deviceQRActivity.runOnUiThread(new LoginSaveTask(deviceQRActivity, userId, username, role, token, licenseValid));
                            }
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Failures are only logged; the next poll tick, if one is still scheduled,
                    // tries again.
                    Log.e("DeviceQR", "EXCEPTION checkValidation", e);
                }
                return;
            }
            case 3: {
                try {
                    // The phone path queries a different endpoint, keyed by device_code.
                    String url = deviceQRActivity.serverUrl + "api/validation_requests.php?action=check_status&device_code=" + deviceQRActivity.pairingCode;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        JSONObject object = new JSONObject(builder.toString());
                        if (object.getBoolean("success")) {
                            String status = object.getString("status");
                            // Approval triggers an immediate kind 2 to fetch the token; any other
                            // status does nothing and waits for the next tick.
                            if ("approved".equals(status)) {
                                deviceQRActivity.backgroundExecutor.execute(new DeviceQrTask(deviceQRActivity, 2));
                            } else if ("rejected".equals(status)) {
                                // Rejection only updates the screen; no flag changes here, so
                                // phone poll ticks keep running.
                                deviceQRActivity.runOnUiThread(new DeviceQrTask(deviceQRActivity, 5));
                            }
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("DeviceQR", "Erreur checkPhoneValidationStatus", e);
                }
                return;
            }
            case 4: {
                Log.e("DeviceQR", ">>> LANCEMENT MainActivity <<<");
                Intent intent = new Intent(deviceQRActivity, MainActivity.class);
                intent.setFlags(268468224);
                deviceQRActivity.startActivity(intent);
                // finishAffinity closes this screen and the activities below it in the task, so
                // back does not return to pairing.
                deviceQRActivity.finishAffinity();
                Log.e("DeviceQR", ">>> finishAffinity() <<<");
                return;
            }
            case 5:
                deviceQRActivity.statusText.setText("❌ Validation refusée");
                Toast.makeText(deviceQRActivity, "Validation refusée depuis le téléphone", 1).show();
                return;
            case 6: {
                try {
                    String url = deviceQRActivity.serverUrl + "api/validation_requests.php";
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Sends the pairingCode from kind 0, so the phone request refers to the code
                    // shown on screen.
                    String body = "action=create&user_id=" + deviceQRActivity.userId + "&device_code=" + deviceQRActivity.pairingCode;
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(body.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    // Any status other than 200 ends with no phone poll and no message.
                    if (connection.getResponseCode() == 200) {
                        deviceQRActivity.runOnUiThread(new DeviceQrTask(deviceQRActivity, 7));
                        Log.e("DeviceQR", ">>> DÉMARRAGE PHONE POLLING");
                        // The handle is kept on the activity so onDestroy can cancel this loop.
                        ValidationPollTask phonePoll = deviceQRActivity.expiryTask = new ValidationPollTask(deviceQRActivity, 1);
                        // The first tick runs as soon as timeoutHandler reaches it; each tick then
                        // reposts itself after 2000 ms.
                        deviceQRActivity.timeoutHandler.post(phonePoll);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("DeviceQR", "Erreur requestPhoneValidation", e);
                    // Kind 1 shows the network error toast on the UI thread.
                    deviceQRActivity.runOnUiThread(new DeviceQrTask(deviceQRActivity, 1));
                }
                return;
            }
            default: {
                // Handles kind 7, posted after a successful phone request, and any kind not listed
                // above.
                Toast.makeText(deviceQRActivity, "✅ Demande envoyée ! Vérifiez votre téléphone", 1).show();
                deviceQRActivity.statusText.setText("📱 En attente de validation sur votre téléphone...");
                return;
            }
        }
    }
}
