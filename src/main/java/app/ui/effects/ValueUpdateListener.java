/*
 * Applies each frame of a float animator to a target picked by kind: the alpha of a
 * TapGestureDelegate's end icon for kind 0, or a BooleanCallback's stored value for any other
 * kind.
 */
package app.ui.effects;

import android.animation.ValueAnimator;

import widgets.BooleanCallback;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ValueUpdateListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                float alpha = (Float) valueAnimator.getAnimatedValue();
                ((TapGestureDelegate) obj).endIconView.setAlpha(alpha);
                break;
            default:
                BooleanCallback booleanCallback = (BooleanCallback) obj;
                booleanCallback.animatedValue = (Float) valueAnimator.getAnimatedValue();
                // Invalidating the callback's bounds makes the next draw pick up the new value.
                booleanCallback.invalidate(booleanCallback.bounds);
                break;
        }
    }
}
