/*
 * Handles the result of the login request. On success it takes an auth token from one of three
 * response shapes and stores it in the application's preferences, with the logged-in flag and
 * optional user details. It then opens the license screen or profile selection, depending on a
 * license record kept in a separate preferences file. Network failures, HTTP errors, API errors
 * and unusable tokens each end with an error message on the login screen.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.LicenseActivity;
import com.lansalia.streaming.activities.LoginActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.api.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        int flags = LoginActivity.defaultFlags;
        LoginActivity loginActivity = this.activity;
        // Loading is cleared first in both callbacks, so the form becomes usable again whatever
        // the outcome.
        loginActivity.setLoadingState(false);
        loginActivity.showError("Erreur réseau: " + error.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int flags = LoginActivity.defaultFlags;
        LoginActivity loginActivity = this.activity;
        loginActivity.setLoadingState(false);
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();
            if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                Map data = (Map) apiResponse.getData();
                // Only field names are logged; token values stay out of the log
                Log.e("LOGIN_FULL", "Réponse brute: " + data.keySet());
                String token = null;
                // Lookup order is a nested tokens map's auth_token, then a top-level auth_token,
                // then a top-level token. If none of these keys exists, the token stays null and
                // is rejected below.
                if (data.containsKey("tokens")) {
                    Map tokens = (Map) data.get("tokens");
                    Log.e("LOGIN_TOKENS", "Tokens: " + tokens.keySet());
                    token = (String) tokens.get("auth_token");
                } else if (data.containsKey("auth_token")) {
                    token = (String) data.get("auth_token");
                } else if (data.containsKey("token")) {
                    token = (String) data.get("token");
                }
                Log.e("LOGIN_TOKEN", "Token extrait: [" + (token == null ? null : token.length() + " caractères") + "]");
                // The literal text null counts as missing, just like a null or empty token.
                if (token == null || token.isEmpty() || token.equals("null")) {
                    Log.e("LOGIN_ERROR", "Token invalide!");
                    loginActivity.showError("Erreur: token invalide reçu du serveur");
                    return;
                }
                // apply writes to memory at once and to disk in the background, so later reads in
                // this process already see the values.
                LansaliaApplication.instance.prefs.edit().putString("auth_token", token).apply();
                LansaliaApplication.instance.prefs.edit().putBoolean("is_logged_in", true).apply();
                Log.e("LOGIN_SAVED", "Token sauvegardé OK");
                Map user = (Map) data.get("user");
                if (user != null) {
                    // The id is cast from Double, so it must arrive as a floating-point number
                    // (42.0 is stored as 42). Username and role are stored as given.
                    LansaliaApplication.instance.prefs.edit().putInt("user_id", ((Double) user.get("id")).intValue()).putString("username", (String) user.get("username")).putString("role", (String) user.get("role")).apply();
                }
                SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("LansaliaLicense", 0);
                String licenseKey = sharedPreferences.getString("license_key", (String) null);
                boolean licenseValid = sharedPreferences.getBoolean("license_valid", false);
                // A missing date defaults to 0, so the age equals the current epoch time and the
                // license counts as expired.
                long licenseDate = sharedPreferences.getLong("license_date", 0);
                // Example: a license saved eight days ago is 691,200,000 ms old, which is not
                // under 604,800,000 (7 × 24 × 3,600,000), so the user is sent to the license
                // screen.
                long currentTimeMillis = System.currentTimeMillis();
                // A stored license is trusted for seven days
                if (licenseKey == null || !licenseValid || currentTimeMillis - licenseDate >= 604800000) {
                    loginActivity.startActivity(new Intent(loginActivity, LicenseActivity.class));
                    loginActivity.finish();
                    return;
                }
                loginActivity.startActivity(new Intent(loginActivity, ProfileSelectionActivity.class));
                loginActivity.finish();
                return;
            }
            // An API-level failure shows the server's error message when one is present, and a
            // generic message otherwise.
            loginActivity.showError(apiResponse.getError() != null ? apiResponse.getError().getMessage() : "Erreur de connexion");
            return;
        }
        // A non-2xx response or an empty body reports only the HTTP status code.
        loginActivity.showError("Erreur serveur: " + response.code());
    }
}
