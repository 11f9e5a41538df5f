/*
 * Loads the user profiles for the profile selection screen from the server's device_activation
 * endpoint and reports the outcome on the UI thread. Mode 0 does the blocking HTTP GET and the
 * JSON parsing, so it must run off the main thread. It then posts a new ProfileLoader through
 * runOnUiThread: mode 1 for a non-JSON reply, 2 once users are stored, 3 for a parse error and 4
 * for a connection error. A success flag of false goes to ExceptionReportTask and a non-200 status
 * to ErrorRunnable. The users list and adapter are touched only from UI-thread code.
 */
package app.callbacks;

import android.util.Log;

import app.common.ErrorRunnable;
import app.dispatch.ExceptionReportTask;

import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.models.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileLoader implements Runnable {

    // 0 fetches the profiles in the background; the other values update the UI afterwards.
    public final int mode;
    public final ProfileSelectionActivity activity;

    /**
     * Only mode 0 touches the network. Modes 1 to 4 touch views, and mode 0 creates them only to
     * post them with runOnUiThread.
     */
    public ProfileLoader(ProfileSelectionActivity profileSelectionActivity, int i) {
        this.mode = i;
        this.activity = profileSelectionActivity;
    }

    @Override
    public final void run() {
        ProfileSelectionActivity profileSelectionActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Filled here, on the worker thread, and handed to the shown list on the UI thread.
                ArrayList<User> arrayList = new ArrayList<>();
                HttpURLConnection httpURLConnection = null;
                try {
                    // baseUrl is joined with no separator, so it must end with "/". Without it,
                    // its last path segment runs straight into "api/device_activation.php".
                    String str = profileSelectionActivity.baseUrl + "api/device_activation.php?action=list_users";
                    Log.d("ProfileSelection", "Chargement profils depuis : " + str);
                    httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Both timeouts are 10000 ms, so an unresponsive server fails after about ten
                    // seconds per phase and lands in mode 4 through the outer catch.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    int responseCode = httpURLConnection.getResponseCode();
                    Log.d("ProfileSelection", "Code réponse : " + responseCode);
                    // Only exactly 200 is read. Any other code, such as 204 or 500, goes to
                    // ErrorRunnable together with that code.
                    if (responseCode == 200) {
                        // The stream is decoded with the platform default charset. Lines are
                        // joined without their line breaks, which JSON parsing does not need.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        bufferedReader.close();
                        String sb2 = sb.toString();
                        Log.d("ProfileSelection", "Réponse brute : " + sb2);
                        // A body that does not start with "{" or "[" after trimming, such as an
                        // HTML error page, is reported as "Erreur API" through mode 1 without
                        // being parsed.
                        if (!sb2.trim().startsWith("{") && !sb2.trim().startsWith("[")) {
                            profileSelectionActivity.runOnUiThread(new ProfileLoader(profileSelectionActivity, 1));
                            return;
                        }
                        try {
                            // A reply starting with "[" passes the check above but fails here as a
                            // JSONObject, which ends in mode 3.
                            JSONObject jSONObject = new JSONObject(sb2);
                            // getBoolean and getJSONObject throw on missing keys, and that also
                            // ends in mode 3.
                            if (jSONObject.getBoolean("success")) {
                                JSONArray jSONArray = jSONObject.getJSONObject("data").getJSONArray("users");
                                // The shown list is replaced only once the reply parsed and
                                // reported success, so a failed reload keeps the earlier profiles.
                                arrayList.clear();
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                    User user = new User();
                                    // id, username and role are required, and one missing entry
                                    // aborts the whole list. avatar and email default to empty,
                                    // is_active to true.
                                    user.setId(jSONObject2.getInt("id"));
                                    user.setUsername(jSONObject2.getString("username"));
                                    user.setRole(jSONObject2.getString("role"));
                                    user.setAvatar(jSONObject2.optString("avatar", ""));
                                    user.setEmail(jSONObject2.optString("email", ""));
                                    user.setActive(jSONObject2.optBoolean("is_active", true));
                                    arrayList.add(user);
                                }
                                // The lambda captures arrayList, which is effectively final. On
                                // the UI thread it copies the entries into users, then runs mode 2
                                // directly to refresh the view.
                                profileSelectionActivity.runOnUiThread(() -> {
                                    profileSelectionActivity.users.clear();
                                    profileSelectionActivity.users.addAll(arrayList);
                                    new ProfileLoader(profileSelectionActivity, 2).run();
                                });
                            } else {
                                // A reply with success false shows the server's "error" text, or
                                // "Erreur inconnue" when there is none.
                                profileSelectionActivity.runOnUiThread(new ExceptionReportTask(25, profileSelectionActivity, jSONObject.optString("error", "Erreur inconnue")));
                            }
                        } catch (Exception e) {
                            Log.e("ProfileSelection", "Erreur parsing JSON", e);
                            profileSelectionActivity.runOnUiThread(new ProfileLoader(profileSelectionActivity, 3));
                        }
                    } else {
                        profileSelectionActivity.runOnUiThread(new ErrorRunnable(responseCode, 5, profileSelectionActivity));
                    }
                    return;
                } catch (Exception e2) {
                    Log.e("ProfileSelection", "Erreur connexion", e2);
                    profileSelectionActivity.runOnUiThread(new ProfileLoader(profileSelectionActivity, 4));
                    return;
                } finally {
                    // The connection is closed on every path, an exception or an early return too.
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                }
            // Mode 1 and the modes after it run on the UI thread, and each first ends the loading
            // state.
            case 1:
                profileSelectionActivity.setLoading(false);
                profileSelectionActivity.showError("Erreur API");
                return;
            case 2:
                profileSelectionActivity.setLoading(false);
                profileSelectionActivity.adapter.notifyDataSetChanged();
                // An empty but successful list still refreshes the adapter and then shows "Aucun
                // utilisateur".
                if (profileSelectionActivity.users.isEmpty()) {
                    profileSelectionActivity.showError("Aucun utilisateur");
                    return;
                }
                return;
            case 3:
                profileSelectionActivity.setLoading(false);
                profileSelectionActivity.showError("Erreur parsing");
                return;
            default:
                profileSelectionActivity.setLoading(false);
                profileSelectionActivity.showError("Erreur connexion");
                return;
        }
    }
}
