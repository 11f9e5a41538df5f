/*
 * Click handler for an exit dialog's buttons. Mode 0 only dismisses the dialog. Any other mode
 * also calls finishAffinity, which closes this activity and those below it in the task.
 */
package app.callbacks;

import android.view.View;

import com.lansalia.streaming.activities.MainActivity;

public final class ExitDialogListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ExitDialogListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.exitDialog.dismiss();
                return;
            default:
                MainActivity mainActivity = this.activity;
                mainActivity.exitDialog.dismiss();
                mainActivity.finishAffinity();
                return;
        }
    }
}
