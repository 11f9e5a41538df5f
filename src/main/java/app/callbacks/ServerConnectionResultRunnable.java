/*
 * Applies the outcome of a server check to the setup screen. It touches views, so it must run on
 * the main thread. On success it stores the URL, resets the API client, shows a green status and
 * schedules a follow-up step one second later. On failure it shows a red status and a long toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.ServerConfigActivity;

import app.dispatch.DelayedRunnable;

public final class ServerConnectionResultRunnable implements Runnable {
    public final ServerConfigActivity activity;
    public final boolean connected;
    public final String url;

    public ServerConnectionResultRunnable(ServerConfigActivity activity, boolean connected, String url) {
        this.activity = activity;
        this.connected = connected;
        this.url = url;
    }

    @Override
    public final void run() {
        ServerConfigActivity serverConfigActivity = activity;
        // Re-enabled whichever way the check went, so the user can retry or continue.
        serverConfigActivity.confirmButton.setEnabled(true);

        if (connected) {
            LansaliaApplication.instance.setServerUrl(url);
            com.lansalia.streaming.api.ApiClient.reset();
            serverConfigActivity.statusText.setText("✅ Serveur connecté !");
            serverConfigActivity.statusText.setTextColor(0xff4caf50);

            // The follow-up runs after 1000 ms through the status text's message queue, leaving
            // the success message visible until then. DelayedRunnable receives the activity and
            // code 26.
            serverConfigActivity.statusText.postDelayed(new DelayedRunnable(serverConfigActivity, 26), 1000);
            return;
        }

        serverConfigActivity.statusText.setText("❌ Impossible de se connecter au serveur");
        serverConfigActivity.statusText.setTextColor(0xffff6b6b);

        Toast.makeText(serverConfigActivity,
                "Vérifiez l'URL et que le serveur Lansalia est bien démarré",
                Toast.LENGTH_LONG).show();
    }
}
