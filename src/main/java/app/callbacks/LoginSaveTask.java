/*
 * Completes a successful pairing on the UI thread: shows the validated status, saves the server
 * URL, user identity, token, license flag and logged-in flag to private preferences, then
 * schedules DeviceQrTask kind 4 to open the main screen.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.util.Log;

import com.lansalia.streaming.activities.DeviceQRActivity;

public final class LoginSaveTask implements Runnable {
    public final DeviceQRActivity activity;
    public final int userId;
    public final boolean licenseValid;
    public final String role;
    public final String token;
    public final String username;

    public LoginSaveTask(DeviceQRActivity deviceQRActivity, int i, String str, String str2, String str3, boolean z) {
        this.activity = deviceQRActivity;
        this.userId = i;
        this.username = str;
        this.role = str2;
        this.token = str3;
        this.licenseValid = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DeviceQRActivity deviceQRActivity = this.activity;
        deviceQRActivity.statusText.setText("✅ VALIDÉ !");
        // Unit 2 is scaled pixels, so the text is 16 sp.
        deviceQRActivity.codeText.setTextSize(2, 16.0f);
        deviceQRActivity.codeText.setText("Connexion...");
        SharedPreferences sharedPreferences = deviceQRActivity.getSharedPreferences("lansalia_prefs", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("server_url", deviceQRActivity.serverUrl);
        edit.putInt("user_id", this.userId);
        edit.putString("username", this.username);
        edit.putString("role", this.role);
        edit.putString("auth_token", this.token);
        edit.putBoolean("is_logged_in", true);
        edit.putBoolean("license_valid", this.licenseValid);
        // commit writes synchronously and returns whether it succeeded, so the login is stored
        // before the main screen starts; a false result is only logged, and the launch still
        // follows.
        Log.e("DeviceQR", "SharedPreferences saved=" + edit.commit());
        Log.e("DeviceQR", "VÉRIF: is_logged_in=" + sharedPreferences.getBoolean("is_logged_in", false) + ", license_valid=" + sharedPreferences.getBoolean("license_valid", false));
        // The launch waits 1000 ms on mainHandler, and the status text stays visible in the
        // meantime.
        deviceQRActivity.mainHandler.postDelayed(new DeviceQrTask(deviceQRActivity, 4), 1000L);
    }
}
