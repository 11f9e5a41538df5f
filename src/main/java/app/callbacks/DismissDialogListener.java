/*
 * Button handler that only closes the dialog it was clicked in, whatever the button.
 */
package app.callbacks;

public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
