/*
 * Applies a highlight to a view when it gains focus and a resting look when it loses focus, using
 * scale, elevation, background or text color. Most modes animate scale through the view animator
 * over 150 ms; mode 13 uses 200 ms, and mode 7 sets scale directly. A new focus change starts a
 * fresh animation from the current scale. Unfocused states write fixed values, such as elevation 4
 * or 0, a transparent or null background, and white or gray text, rather than values saved from
 * the view.
 */
package app.callbacks;

// Focus highlight effects; the mode selects the effect applied to the view.
public final class FocusEffectListener implements android.view.View.OnFocusChangeListener {
    public final int mode;
    public FocusEffectListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean focused) {
        switch (mode) {
            // Mode 0 is the strongest lift: when focused, the view grows to 1.2 times with
            // elevation 20; when unfocused, it drops to elevation 8 rather than the 4 most other
            // modes use.
            case 0:
                if (focused) {
                    view.setElevation(20f);
                    view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150L).start();
                } else {
                    view.setElevation(8f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // Modes 1, 4, 6 and 18 share elevation 12 when focused and 4 when not, and differ only
            // in scale: 1.15, 1.1, 1.05 and 1.1. This makes modes 4 and 18 identical.
            case 1:
                if (focused) {
                    view.setElevation(12f);
                    view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
                } else {
                    view.setElevation(4f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // Mode 2 also recolors text, but only when the view is a Button; other views get just
            // the scale and elevation change.
            case 2:
                if (focused) {
                    view.setElevation(20f);
                    view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
                    if (view instanceof android.widget.Button)
                        ((android.widget.Button) view).setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
                } else {
                    view.setElevation(4f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    if (view instanceof android.widget.Button)
                        ((android.widget.Button) view).setTextColor(android.graphics.Color.parseColor("#CCCCCC"));
                }
                break;
            case 3:
                if (focused) {
                    view.setElevation(16f);
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150L).start();
                } else {
                    view.setElevation(4f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            case 4:
                if (focused) {
                    view.setElevation(12f);
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150L).start();
                } else {
                    view.setElevation(4f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // 0x33FF6B35 is an ARGB int with alpha 0x33, about 20 percent opaque, over the same
            // RGB as the #FF6B35 used in other modes.
            case 5:
                if (focused) {
                    view.setBackgroundColor(0x33FF6B35);
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150L).start();
                } else {
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            case 6:
                if (focused) {
                    view.setElevation(12f);
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150L).start();
                } else {
                    view.setElevation(4f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // Mode 7 sets scale immediately instead of animating and swaps the whole background
            // drawable. Losing focus sets the background to null, which clears whatever background
            // the view had before.
            case 7:
                if (focused) {
                    view.setScaleX(1.15f);
                    view.setScaleY(1.15f);
                    view.setElevation(20f);
                    view.setBackground(view.getContext().getDrawable(com.lansalia.streaming.R.drawable.bg_card_focused_premium));
                } else {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    view.setElevation(0f);
                    view.setBackground(null);
                }
                break;
            // Modes 8, 9 and 13 cast the view to TextView without checking, so they must be
            // attached only to a TextView or a subclass such as Button.
            case 8:
                if (focused) {
                    ((android.widget.TextView) view).setTextColor(android.graphics.Color.parseColor("#FF6B35"));
                    view.setBackgroundColor(android.graphics.Color.parseColor("#33FF6B35"));
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150L).start();
                } else {
                    ((android.widget.TextView) view).setTextColor(android.graphics.Color.WHITE);
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            case 9:
                if (focused) {
                    // A new GradientDrawable is built on each focus gain, with a 3 px stroke, an 8
                    // px corner radius and a faint fill at alpha 0x1A over the stroke's RGB.
                    android.graphics.drawable.GradientDrawable bgGrad = new android.graphics.drawable.GradientDrawable();
                    bgGrad.setColor(android.graphics.Color.parseColor("#1AFF6B35"));
                    bgGrad.setStroke(3, android.graphics.Color.parseColor("#FF6B35"));
                    bgGrad.setCornerRadius(8f);
                    ((android.widget.TextView) view).setBackground(bgGrad);
                    ((android.widget.TextView) view).setTextColor(android.graphics.Color.parseColor("#FF6B35"));
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150L).start();
                } else {
                    ((android.widget.TextView) view).setBackground(null);
                    ((android.widget.TextView) view).setTextColor(android.graphics.Color.WHITE);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // Modes 10 and 11 are identical. Mode 12 differs only in leaving a translucent red
            // background at alpha 0x66 when unfocused.
            case 10:
                if (focused) {
                    view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
                    view.setBackgroundColor(android.graphics.Color.parseColor("#FF6B35"));
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
                break;
            case 11:
                if (focused) {
                    view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
                    view.setBackgroundColor(android.graphics.Color.parseColor("#FF6B35"));
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
                break;
            case 12:
                if (focused) {
                    view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
                    view.setBackgroundColor(android.graphics.Color.parseColor("#FF6B35"));
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    view.setBackgroundColor(android.graphics.Color.parseColor("#66FF0000"));
                }
                break;
            // Mode 13 pairs #FFD700 text with a background of the same RGB at alpha 0x33, the same
            // tint that modes 15 to 17 apply as a background only.
            case 13:
                if (focused) {
                    ((android.widget.TextView) view).setTextColor(android.graphics.Color.parseColor("#FFD700"));
                    view.setBackgroundColor(android.graphics.Color.parseColor("#33FFD700"));
                    view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(200L).start();
                } else {
                    ((android.widget.TextView) view).setTextColor(android.graphics.Color.WHITE);
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
                }
                break;
            // Mode 14 uses the smallest scale, 1.02, and drops elevation to 0 when unfocused.
            case 14:
                if (focused) {
                    view.setElevation(16f);
                    view.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150L).start();
                } else {
                    view.setElevation(0f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // Modes 15, 16 and 17 behave the same: no scaling, just a translucent tint when
            // focused and a fully transparent background when not.
            case 15:
                view.setBackgroundColor(focused ? 0x33FFD700 : 0x00000000);
                break;
            case 16:
                view.setBackgroundColor(focused ? 0x33FFD700 : 0x00000000);
                break;
            case 17:
                view.setBackgroundColor(focused ? 0x33FFD700 : 0x00000000);
                break;
            case 18:
                if (focused) {
                    view.setElevation(12f);
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150L).start();
                } else {
                    view.setElevation(4f);
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                break;
            // Mode 19 does nothing for views that are not Buttons. Modes 20, 23 and the default
            // cast without checking and therefore need a Button.
            case 19:
                if (view instanceof android.widget.Button) {
                    ((android.widget.Button) view).setTextColor(focused ? 0xFF000000 : 0xFFFFFFFF);
                    view.setBackgroundColor(focused ? 0xFFFFD700 : 0x33FFFFFF);
                }
                break;
            case 20:
                ((android.widget.Button) view).setTextColor(focused ? 0xFF000000 : 0xFF888888);
                view.setBackgroundColor(focused ? 0xFFFFD700 : 0x22FFFFFF);
                break;
            // Modes 21 and 22 change only the text color and differ only in the unfocused color,
            // white versus gray 0xFF888888; they skip views that are not Buttons.
            case 21:
                if (view instanceof android.widget.Button)
                    ((android.widget.Button) view).setTextColor(focused ? 0xFF000000 : 0xFFFFFFFF);
                break;
            case 22:
                if (view instanceof android.widget.Button)
                    ((android.widget.Button) view).setTextColor(focused ? 0xFF000000 : 0xFF888888);
                break;
            case 23:
                ((android.widget.Button) view).setTextColor(focused ? 0xFF000000 : 0xFFFFFFFF);
                view.setBackgroundColor(focused ? 0xFFFFD700 : 0x33FFFFFF);
                break;
            // The default branch repeats mode 23, so any mode above 23 or below 0 gets this button
            // style.
            default:
                ((android.widget.Button) view).setTextColor(focused ? 0xFF000000 : 0xFFFFFFFF);
                view.setBackgroundColor(focused ? 0xFFFFD700 : 0x33FFFFFF);
                break;
        }
    }
}
