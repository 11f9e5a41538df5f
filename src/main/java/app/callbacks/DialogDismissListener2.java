package app.callbacks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Ferme le dialogue au clic ; `kind` distingue les appelants.
 */
public final class DialogDismissListener2 implements View.OnClickListener {
    private final int kind;
    private final AlertDialog dialog;
    public DialogDismissListener2(AlertDialog dialog, int kind) { this.dialog = dialog; this.kind = kind; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0 -> dialog.dismiss();
            case 1 -> dialog.dismiss();
            case 2 -> dialog.dismiss();
            case 3 -> dialog.dismiss();
            default -> dialog.dismiss();
        }
    }
}
