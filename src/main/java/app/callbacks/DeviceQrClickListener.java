/*
 * Handles clicks on the device pairing screen by a kind fixed at construction, so one class serves
 * several buttons: 0 opens the text of urlText in a browser, 1 stops polling and closes the
 * screen, and any other value queues DeviceQrTask kind 6, the phone validation request.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalia.streaming.activities.DeviceQRActivity;

public final class DeviceQrClickListener implements View.OnClickListener {
    public final int kind;
    public final DeviceQRActivity activity;

    public DeviceQrClickListener(DeviceQRActivity deviceQRActivity, int i) {
        this.kind = i;
        this.activity = deviceQRActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DeviceQRActivity deviceQRActivity = this.activity;
                TextView textView = deviceQRActivity.urlText;
                // Nothing happens when urlText is absent or its text is empty.
                if (textView != null && !textView.getText().toString().isEmpty()) {
                    String charSequence = deviceQRActivity.urlText.getText().toString();
                    if (!charSequence.startsWith("http://") && !charSequence.startsWith("https://")) {
                        charSequence = "http://".concat(charSequence);
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(charSequence));
                    try {
                        deviceQRActivity.startActivity(intent);
                        return;
                    } catch (Exception unused) {
                        Toast.makeText(deviceQRActivity, "Impossible d'ouvrir le lien", 0).show();
                        return;
                    }
                }
                return;
            case 1:
                Log.e("DeviceQR", "BOUTON RETOUR cliqué");
                DeviceQRActivity deviceQRActivity2 = this.activity;
                deviceQRActivity2.stopPolling();
                deviceQRActivity2.finish();
                return;
            default:
                // Runs on the background executor because kind 6 blocks on an HTTP request.
                this.activity.backgroundExecutor.execute(new DeviceQrTask(this.activity, 6));
                return;
        }
    }
}
