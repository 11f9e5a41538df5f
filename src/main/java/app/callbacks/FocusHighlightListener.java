/*
 * Restyles buttons when they gain or lose focus, with the mode choosing the style. Some modes only
 * swap the text color, one swaps a drawable background, and others also change elevation and
 * animate the scale over 150 ms. Mode 1 and the default branch compare the focused view with the
 * stored button, so one listener can serve a primary and a secondary button.
 */
package app.callbacks;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.lansalia.streaming.R;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int mode;
    /**
     * The button restyled by most modes. In mode 1 and the default branch, it only marks which
     * view is the primary one.
     */
    public final Button button;

    public FocusHighlightListener(Button button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 1:
                // Views that are not Buttons are ignored. When focused, any button is gold with
                // black text. Unfocused, the primary button is green with white text and any other
                // button is faint translucent white with grey text.
                if (v instanceof Button) {
                    if (v == button) {
                        ((Button) v).setTextColor(hasFocus ? 0xff000000 : 0xffffffff);
                        v.setBackgroundColor(hasFocus ? 0xffffd700 : 0xff0a6e0a);
                    } else {
                        ((Button) v).setTextColor(hasFocus ? 0xff000000 : 0xff888888);
                        v.setBackgroundColor(hasFocus ? 0xffffd700 : 0x22ffffff);
                    }
                    return;
                }
                return;

            case 2:
                // Modes 2 to 5 change only the text color: black on focus, otherwise white, light
                // grey or mid grey.
                button.setTextColor(hasFocus ? 0xff000000 : 0xffffffff);
                return;

            case 3:
                button.setTextColor(hasFocus ? 0xff000000 : 0xffcccccc);
                return;

            case 4:
                button.setTextColor(hasFocus ? 0xff000000 : 0xffcccccc);
                return;

            case 5:
                button.setTextColor(hasFocus ? 0xff000000 : 0xff888888);
                return;

            case 6:
                // The background swaps between two drawables and elevation between 12 and 4. The
                // animation grows the button by 10 percent and back, starting from its current
                // scale.
                if (hasFocus) {
                    button.setBackgroundResource(R.drawable.btn_player_focused);
                    button.setTextColor(0xffffffff);
                    button.setElevation(12f);
                    button.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                } else {
                    button.setBackgroundResource(R.drawable.btn_player_normal);
                    button.setTextColor(0xffffffff);
                    button.setElevation(4f);
                    button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                }
                return;

            case 0:
                // Focus enlarges the text from 12 to 14 sp and the view by 15 percent, and
                // brightens the text from grey to white.
                if (hasFocus) {
                    button.setTextColor(Color.parseColor("#FFFFFF"));
                    button.setTextSize(14f);
                    button.setElevation(12f);
                    button.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
                } else {
                    button.setTextColor(Color.parseColor("#999999"));
                    button.setTextSize(12f);
                    button.setElevation(0f);
                    button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                }
                return;

            default:
                if (v instanceof Button) {
                    if (v == button) {
                        ((Button) v).setTextColor(hasFocus ? 0xff000000 : 0xffffffff);
                        v.setBackgroundColor(hasFocus ? 0xffffd700 : 0xff0a6e0a);
                    } else {
                        ((Button) v).setTextColor(hasFocus ? 0xff000000 : 0xff888888);
                        v.setBackgroundColor(hasFocus ? 0xffffd700 : 0x22ffffff);
                    }
                }
        }
    }
}
