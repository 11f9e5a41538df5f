/*
 * Runs a repeating CodeRunnable on the main thread from a started, unbound service. onCreate
 * builds a main-looper Handler and a single-thread executor. onStartCommand posts the task once,
 * with the polling flag blocking duplicates when the service is started again. onDestroy clears
 * the flag, removes queued posts of the task and shuts the executor down.
 */
package com.lansalia.streaming.services;

import app.runner.CodeRunnable;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ValidationService extends Service {

    public Handler handler;
    public CodeRunnable pollTask;
    public boolean polling = false;
    public ExecutorService executor;
    public int lastCode = -1;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("ValidationService", "Service créé");
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (!polling) {
            polling = true;
            Log.d("ValidationService", "Démarrage du polling");
            pollTask = new CodeRunnable(this, 25);
            handler.post(pollTask);
        }
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent may be null; this method never reads it.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        polling = false;
        if (handler != null && pollTask != null) {
            // Removes any post of the task still queued on the main looper, so it does not run
            // after destruction.
            handler.removeCallbacks(pollTask);
        }
        if (executor != null) executor.shutdown();
        Log.d("ValidationService", "Service détruit");
    }
}
