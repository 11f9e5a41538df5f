package app.callbacks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Ferme le dialogue au clic ; `kind` distingue les appelants.
 */
public final class CloseDialogButtonListener implements View.OnClickListener {
    private final int kind;
    private final AlertDialog dialog;
    public CloseDialogButtonListener(AlertDialog dialog, int kind) { this.dialog = dialog; this.kind = kind; }
    /**
     * Every kind behaves the same here: the click only dismisses the dialog it was built with.
     */
    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
