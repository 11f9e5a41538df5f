package tasks;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.update.ReleaseEntry;
import app.update.UpdateChecker;
import app.update.UpdateDialogTask;
import util.UrlUtils;

/**
 * Update check run on the checker's executor. Kind 1, the only one created: the user's server
 * lists the app releases (GET api/app_update.php, answer
 * {success, data:[{version, published_at "yyyy-MM-dd", notes, download_url}]}); when the newest
 * one is newer than the installed version, the update dialog is shown on the UI thread.
 * last_check is written once the server has answered, or at once when no server is set, so a
 * network failure is retried at the next start.
 */
public final class UpdateCheckTask implements Runnable {
    public final UpdateChecker checker;
    public final SharedPreferences prefs;
    public final long now;
    public final int kind;

    public UpdateCheckTask(UpdateChecker checker, SharedPreferences prefs, long now, int kind) {
        this.checker = checker;
        this.prefs = prefs;
        this.now = now;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                checkReleases();
                break;
        }
    }

    private void checkReleases() {
        String serverUrl = LansaliaApplication.instance.getServerUrl();
        if (serverUrl == null || serverUrl.isEmpty()) {
            prefs.edit().putLong("last_check", now).apply();
            return;
        }
        MainActivity activity = checker.activity;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(UrlUtils.resolveUrl(serverUrl, "api/app_update.php")).openConnection();
            // Connecting and each read wait at most 10 seconds, so an unreachable server does not
            // hold the executor indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String token = LansaliaApplication.instance.getAuthToken();
            // With an empty token no Authorization header is sent.
            if (!token.isEmpty()) connection.setRequestProperty("Authorization", "Bearer " + token);
            int code = connection.getResponseCode();
            if (code != 200) {
                connection.disconnect();
                // Any non-200 answer still counts as a finished check, so it is stamped and not
                // retried at the next start.
                prefs.edit().putLong("last_check", now).apply();
                Log.d("UpdateChecker", "Pas de liste de versions (HTTP " + code + ")");
                return;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) body.append(line);
            reader.close();
            connection.disconnect();
            // Stamped before parsing, so a malformed body also counts as checked.
            prefs.edit().putLong("last_check", now).apply();

            JSONObject json = new JSONObject(body.toString());
            JSONArray releases = json.optJSONArray("data");
            // With success false or no data array, no update is offered.
            if (!json.optBoolean("success") || releases == null) return;

            // The installed version counts from its own release date when it is listed, else from
            // the time it was installed.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String installed = info.versionName != null ? info.versionName : "";
            // Starts from the install time; replaced below when the installed version appears in
            // the list.
            ReleaseEntry installedEntry = new ReleaseEntry(installed, info.lastUpdateTime);
            ReleaseEntry latest = null;
            JSONObject latestJson = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (int i = 0; i < releases.length(); i++) {
                JSONObject release = releases.getJSONObject(i);
                String version = release.optString("version", "");
                // An entry without a version is skipped and can never be offered.
                if (version.isEmpty()) continue;
                long published = 0;
                try {
                    // Locale.US keeps the digits parsing the same on every device; the date is
                    // read as midnight in the device time zone.
                    published = dateFormat.parse(release.optString("published_at", "")).getTime();
                } catch (Exception e) {
                    // A release without a readable date sorts first.
                }
                ReleaseEntry entry = new ReleaseEntry(version, published);
                // If the installed version is listed several times, the last entry wins.
                if (version.equals(installed)) installedEntry = entry;
                // Only a strictly greater entry replaces the current one, so among equal entries
                // the first listed is kept.
                if (latest == null || entry.compareTo(latest) > 0) {
                    latest = entry;
                    latestJson = release;
                }
            }
            // No update when no entry has a version, when the newest has the installed name, or
            // when it does not rank above the installed entry.
            if (latest == null || latest.versionName.equals(installed) || latest.compareTo(installedEntry) <= 0) {
                Log.d("UpdateChecker", "Application à jour");
                return;
            }
            String downloadPath = latestJson.optString("download_url", "");
            // A release without a file cannot be installed, so it is not offered.
            if (downloadPath.isEmpty()) return;
            String downloadUrl = UrlUtils.resolveUrl(serverUrl, downloadPath);
            // The dialog is built on the UI thread, because this method runs on the checker's
            // executor.
            activity.runOnUiThread(new UpdateDialogTask(checker, latest.versionName,
                    latestJson.optString("notes", ""), downloadUrl, latestJson.optString("published_at", "")));
        } catch (IOException e) {
            Log.e("UpdateChecker", "Erreur réseau: " + e.getMessage());
        } catch (Exception e) {
            Log.e("UpdateChecker", "Erreur vérification: " + e.getMessage());
        }
    }
}
