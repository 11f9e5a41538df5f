/*
 * Activation screen. onCreate sets up a main-thread handler and calls generateCode, which shows a
 * placeholder and hands a CodeGenerator task to a single background thread. A CodeRunnable field
 * can hold a task posted to that handler. BACK only offers to quit. onDestroy clears isRunning,
 * removes any pending CodeRunnable and shuts down the executor.
 */
package com.lansalia.streaming.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalia.streaming.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks.CodeGenerator;
import app.callbacks.DialogClickListener;
import app.runner.CodeRunnable;

public class LicenseActivity extends AppCompatActivity {
    public static final int defaultFlags = 0;

	public ImageView iconView;
	public TextView titleText;
	public TextView codeText;

	/**
	 * Bound to the main looper, so runnables posted to it can touch the views.
	 */
	public Handler handler;
	public CodeRunnable pollRunnable;

	public String code = "";
	public boolean isRunning = false;

	/**
	 * A single thread means code generation tasks run one at a time, in submission order.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);

		iconView = findViewById(R.id.iconView);
		titleText = findViewById(R.id.titleText);
		codeText = findViewById(R.id.codeText);

		handler = new Handler(Looper.getMainLooper());

		generateCode();
	}

	public final void generateCode() {
		codeText.setText("Génération du code...");

		executor.execute(new CodeGenerator(this, 0));
	}

	@Override
	public final void onBackPressed() {
		// BACK never leaves directly. "Rester" has no listener, so it only closes the dialog.
		new android.app.AlertDialog.Builder(this)
				.setTitle("Activation requise")
				.setMessage("L'activation est nécessaire pour utiliser l'application.\n\nQuitter ?")
				.setPositiveButton("Quitter", new DialogClickListener(this, 1))
				.setNegativeButton("Rester", null)
				.show();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// isRunning is cleared and the pending CodeRunnable removed before the executor shuts
		// down.
		isRunning = false;

		if (pollRunnable != null) {
			handler.removeCallbacks(pollRunnable);
		}

		executor.shutdown();
	}
}
