/*
 * Checks a license key against a remote HTTP endpoint and reports, through a callback, whether it
 * is a valid pro license along with its email. verify submits a BackgroundTask built from the key
 * and callback to one shared single-thread executor, so queued tasks run one after another.
 * fetchLicenseStatus runs checkLicense directly on the caller's thread, which must not be
 * Android's main thread because the check does blocking network I/O.
 */
package com.lansalia.streaming.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.ui.adapters.BackgroundTask;

public class LicenseVerifier {

    private static final String TAG = "LicenseVerifier";
    private static final String API_URL = "https://license-server.example/api/verify_license.php";
    /**
     * One thread serves the whole process, so tasks run in submission order, and this class never
     * shuts it down.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface LicenseCallback {
        void onSuccess(boolean isPro, String email);
        void onError(String message);
    }

    public static void verify(String key, LicenseCallback callback) {
        executor.execute(new BackgroundTask(1, key, callback));
    }

    public static void fetchLicenseStatus(String key, LicenseCallback callback) {
        checkLicense(key, callback);
    }

    private static void checkLicense(String key, LicenseCallback callback) {
        try {
            // The key is URL-encoded as UTF-8 so that characters such as + or & cannot break the
            // query string.
            String encodedKey = key != null ? URLEncoder.encode(key, "UTF-8") : null;
            URL url = new URL(API_URL + "?key=" + encodedKey);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", "LansaliaAPK/1.0");

            // getResponseCode sends the request and waits; any status other than 200 is passed to
            // onError with its code.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                JSONObject json = new JSONObject(response.toString());
                boolean valid = json.optBoolean("valid", false);
                String version = json.optString("version", "free");
                String email = json.optString("email", "");
                // Pro needs both flags: {"valid":true,"version":"PRO"} gives true, while a missing
                // version defaults to free and gives false.
                boolean isPro = valid && "pro".equalsIgnoreCase(version);

                Log.d(TAG, "License verification: valid=" + valid + ", version=" + version + ", isPro=" + isPro);
                callback.onSuccess(isPro, email);
            } else {
                String errorMsg = "Erreur serveur (code " + responseCode + ")";
                Log.e(TAG, errorMsg);
                callback.onError(errorMsg);
            }
            conn.disconnect();
        } catch (Exception e) {
            String errorMsg = "Erreur de connexion : " + e.getMessage();
            Log.e(TAG, errorMsg, e);
            callback.onError(errorMsg);
        }
    }
}
