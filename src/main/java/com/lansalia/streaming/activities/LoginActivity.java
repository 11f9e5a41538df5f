/*
 * Login screen: it collects an email, a password and a code. The login button's clicks go to an
 * AppClickListener. The email field is pre-filled with the last server URL stored in the
 * application. showError and setLoadingState are the hooks that update the error text, the
 * progress bar and the button.
 */
package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import app.callbacks.AppClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    public static final int defaultFlags = 0;

	public EditText emailInput;
	public EditText passwordInput;
	public EditText codeInput;

	public Button loginButton;
	public ProgressBar progressBar;
	public TextView errorText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		emailInput = findViewById(R.id.emailInput);
		passwordInput = findViewById(R.id.passwordInput);
		codeInput = findViewById(R.id.codeInput);

		loginButton = findViewById(R.id.loginButton);

		progressBar = findViewById(R.id.progressBar);

		errorText = findViewById(R.id.errorText);

		loginButton.setOnClickListener(
				new AppClickListener(this, 4)
		);

		String lastServer = LansaliaApplication.instance.getServerUrl();

		// getServerUrl must not return null here. An empty value leaves the field blank.
		if (!lastServer.isEmpty()) {

			emailInput.setText(lastServer);
		}
	}

	/**
	 * Makes the error text visible; nothing in this class hides it again.
	 */
	public final void showError(String message) {

		errorText.setText(message);

		errorText.setVisibility(View.VISIBLE);
	}

	public final void setLoadingState(boolean loading) {

		progressBar.setVisibility(
				loading ? View.VISIBLE : View.GONE
		);

		// The button is disabled while loading so the login cannot be submitted twice.
		loginButton.setEnabled(!loading);
	}
}
