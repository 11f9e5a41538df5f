/*
 * Button handler for the series screen's exit dialog. Mode 0 only dismisses the dialog; any other
 * mode dismisses it and then finishes every activity in the task through finishAffinity.
 */
package app.callbacks;

public final class SeriesExitDialogListener implements android.view.View.OnClickListener {
    public final int mode;
    public final com.lansalia.streaming.activities.SeriesActivity activity;
    public SeriesExitDialogListener(com.lansalia.streaming.activities.SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (mode) {
            case 0:
                activity.exitDialog.dismiss();
                break;
            default:
                activity.exitDialog.dismiss();
                activity.finishAffinity();
                break;
        }
    }
}
