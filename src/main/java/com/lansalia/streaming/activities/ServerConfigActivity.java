/*
 * First-run screen that collects the server URL. If the application already holds a non-empty URL,
 * onCreate jumps straight to ProfileSelectionActivity and finishes before inflating any layout;
 * otherwise it shows an input prefilled with a local network prefix and gives both buttons a
 * ServerConfigClickListener bound to this activity. A single-thread executor is kept for the
 * activity's lifetime and shut down in onDestroy. Back asks for confirmation instead of leaving.
 */
package com.lansalia.streaming.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks.DialogClickListener;
import app.callbacks.ServerConfigClickListener;

public class ServerConfigActivity extends AppCompatActivity {

    public EditText urlInput;
    public Button confirmButton;
    public TextView statusText;
    public Button secondaryButton;

    /**
     * One worker thread, so tasks submitted to it run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onBackPressed() {
        // Back does not call super, so the screen stays open unless the positive button's listener
        // acts; "Annuler" passes null, which just dismisses the dialog.
        new AlertDialog.Builder(this)
            .setTitle("Quitter ?")
            .setMessage("Vous devez configurer le serveur pour utiliser l'application.")
            .setPositiveButton("Quitter", new DialogClickListener(this, 3))
            .setNegativeButton("Annuler", null)
            .show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String savedUrl = LansaliaApplication.instance.getServerUrl();
        // Both null and the empty string count as not configured.
        if (savedUrl != null && !savedUrl.isEmpty()) {
            startActivity(new Intent(this, ProfileSelectionActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_server_config);

        urlInput            = findViewById(R.id.urlInput);
        confirmButton       = findViewById(R.id.confirmButton);
        secondaryButton     = findViewById(R.id.secondaryButton);
        statusText          = findViewById(R.id.statusText);

        urlInput.setText("http://192.168.1.");
        // Places the cursor after the prefilled text so typing continues the address.
        urlInput.setSelection(urlInput.getText().length());

        confirmButton.setOnClickListener(new ServerConfigClickListener(this, 0));

        secondaryButton.setOnClickListener(new ServerConfigClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets already queued tasks finish but rejects new ones; it also runs when
        // onCreate returned early.
        executor.shutdown();
    }
}
