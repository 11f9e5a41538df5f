/*
 * One watcher instance is shared by the three time fields of a dialog. It decides where focus goes
 * from whichever field currently holds focus, not from the Editable that changed.
 */
package app.player.listeners;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Moves focus through the hour, minute and second fields and then to the confirm button once a field holds 2 or more
 * characters.
 */
public final class TimeFieldWatcher implements TextWatcher {
    public final AlertDialog dialog;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final Button confirmButton;

    public TimeFieldWatcher(AlertDialog dialog, EditText firstField, EditText secondField, EditText thirdField, Button confirmButton) {
        this.dialog = dialog;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.confirmButton = confirmButton;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any two characters trigger the move, not only digits, and a longer paste moves focus on
        // as well.
        if (s.length() >= 2) {
            View currentFocus = dialog.getCurrentFocus();
            EditText editText = this.firstField;
            EditText editText2 = this.secondField;
            if (currentFocus == editText) {
                editText2.requestFocus();
                return;
            }
            EditText editText3 = this.thirdField;
            if (currentFocus == editText2) {
                editText3.requestFocus();
            } else if (currentFocus == editText3) {
                confirmButton.requestFocus();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
