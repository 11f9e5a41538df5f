/*
 * Runs on the UI thread, with message holding either the validation URL from a generate call or
 * the server's error text. After a successful generate call it also shows pairingCode and the
 * address of the manual validation page, then turns on isPolling and posts the first
 * ValidationPollTask kind 0 on mainHandler, which keeps polling every 2 s.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.lansalia.streaming.activities.DeviceQRActivity;

public final class QrCodeDisplayTask implements Runnable {
    public final int kind;
    public final DeviceQRActivity activity;
    public final String message;

    public QrCodeDisplayTask(DeviceQRActivity deviceQRActivity, String str, int i) {
        this.kind = i;
        this.activity = deviceQRActivity;
        this.message = str;
    }

    // kind 0 draws the QR code and starts polling, other kinds show an error
    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        String message = this.message;
        DeviceQRActivity deviceQRActivity = this.activity;
        switch (kind) {
            case 0: {
                try {
                    // An empty URL is thrown as WriterException so the same catch logs it; the
                    // code text, status and polling still follow.
                    if (message.isEmpty()) throw new com.google.zxing.WriterException("URL vide");
                    com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(message, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
                    int width = matrix.getWidth();
                    int height = matrix.getHeight();
                    // The bitmap size comes from the matrix, not the requested 400; RGB_565 has no
                    // alpha channel, and none is needed for black and white modules.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // One setPixel call per pixel, 160000 calls for a 400 by 400 matrix,
                            // all on the UI thread.
                            bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    deviceQRActivity.qrImage.setImageBitmap(bitmap);
                    Log.e("DeviceQR", "QR Code affiché");
                } catch (com.google.zxing.WriterException e) {
                    Log.e("DeviceQR", "Erreur QR Code", e);
                }
                deviceQRActivity.codeText.setText("CODE : " + deviceQRActivity.pairingCode);
                deviceQRActivity.statusText.setText("📱 Scannez OU allez sur :");
                TextView textView = deviceQRActivity.urlText;
                if (textView != null) {
                    textView.setText(deviceQRActivity.serverUrl + "valider-appareil.php");
                }
                // isPolling must be true before the first tick, because the tick stops at once
                // when it is false.
                deviceQRActivity.isPolling = true;
                Log.e("DeviceQR", "=== DÉMARRAGE POLLING ===");
                ValidationPollTask pollTask = deviceQRActivity.pollTask = new ValidationPollTask(deviceQRActivity, 0);
                deviceQRActivity.mainHandler.post(pollTask);
                return;
            }
            default:
                // Here message is the error text passed in by DeviceQrTask.
                deviceQRActivity.statusText.setText("❌ " + message);
                return;
        }
    }
}
