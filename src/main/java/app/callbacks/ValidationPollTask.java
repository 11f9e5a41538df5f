/*
 * Runs the two pairing poll loops by reposting itself every 2000 ms. Kind 0, on mainHandler, runs
 * DeviceQrTask kind 2 while isPolling is set. Kind 1, on timeoutHandler, runs kind 3 while the
 * executor is still running. Either loop ends when it stops reposting, once isCancelled or
 * isPaused is set.
 */
package app.callbacks;

import android.util.Log;

import com.lansalia.streaming.activities.DeviceQRActivity;

public final class ValidationPollTask implements Runnable {
    public final int kind;
    public final DeviceQRActivity activity;

    public ValidationPollTask(DeviceQRActivity deviceQRActivity, int i) {
        this.kind = i;
        this.activity = deviceQRActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.activity.isPolling && !this.activity.isCancelled && !this.activity.isPaused) {
                    this.activity.backgroundExecutor.execute(new DeviceQrTask(this.activity, 2));
                    // The next tick is scheduled right after queuing, not after the request ends,
                    // so slow requests can overlap.
                    this.activity.mainHandler.postDelayed(this, 2000L);
                    return;
                }
                return;
            default:
                Log.e("DeviceQR", ">>> PHONE POLLING TICK");
                // An ExecutorService rejects execute after shutdown, so the loop stops here
                // instead.
                if (!this.activity.isCancelled && !this.activity.isPaused && !this.activity.backgroundExecutor.isShutdown()) {
                    this.activity.backgroundExecutor.execute(new DeviceQrTask(this.activity, 3));
                    this.activity.timeoutHandler.postDelayed(this, 2000L);
                    return;
                } else {
                    Log.e("DeviceQR", ">>> PHONE POLLING ARRÊTÉ - validated=" + this.activity.isCancelled + ", navigating=" + this.activity.isPaused);
                    return;
                }
        }
    }
}
