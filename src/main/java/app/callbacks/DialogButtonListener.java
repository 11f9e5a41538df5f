/*
 * Handles a button of a validation-request dialog: mode 0 sends an approval and any other mode
 * sends a rejection for the stored request id. The dialog's which argument is not used.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.lansalia.streaming.activities.MainActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final int requestId;

    public DialogButtonListener(MainActivity mainActivity, int requestId, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.requestId = requestId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        int requestId = this.requestId;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0: {
                // A missing server_url gives an empty string, so the URL has no scheme;
                // RespondValidationTask then throws inside its own try block and logs the error.
                // The network call runs on the activity's executor.
                String serverUrl = mainActivity.getSharedPreferences("lansalia_prefs", 0).getString("server_url", "");
                mainActivity.executor.execute(new RespondValidationTask(mainActivity, serverUrl, requestId, true));
                return;
            }
            default: {
                String serverUrl = mainActivity.getSharedPreferences("lansalia_prefs", 0).getString("server_url", "");
                mainActivity.executor.execute(new RespondValidationTask(mainActivity, serverUrl, requestId, false));
                return;
            }
        }
    }
}
