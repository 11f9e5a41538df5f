/*
 * Routes a broadcast to the main activity by mode: 0 reloads its data, and any other value opens
 * the authorization dialog using the request extras.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lansalia.streaming.activities.MainActivity;

public final class MainBroadcastReceiver extends BroadcastReceiver {
    private final int mode;
    private final MainActivity activity;

    public MainBroadcastReceiver(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void onAuthRequest(Context ctx, Intent intent) {
        Log.d("MainActivity", "!!! BROADCAST REÇU !!!");

        // A missing request_id becomes 0, and missing string extras arrive as null and are passed
        // on unchanged.
        int requestId = intent.getIntExtra("request_id", 0);
        String deviceCode = intent.getStringExtra("device_code");
        String deviceName = intent.getStringExtra("device_name");

        activity.showAuthDialog(requestId, deviceCode, deviceName);
    }

    private final void onRefresh(Context ctx, Intent intent) {
        activity.loadData();
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context ctx, Intent intent) {
        switch (this.mode) {
            case 0:
                onRefresh(ctx, intent);
                break;
            default:
                onAuthRequest(ctx, intent);
                break;
        }
    }
}
