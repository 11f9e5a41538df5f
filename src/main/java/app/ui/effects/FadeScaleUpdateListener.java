/*
 * Forwards each frame of a float animator to the owner's end icon, as alpha for kind 0 and as
 * equal X and Y scale for any other kind.
 */
package app.ui.effects;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final PasswordToggleDelegate owner;

    public FadeScaleUpdateListener(PasswordToggleDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        PasswordToggleDelegate owner = this.owner;
        switch (i) {
            case 0:
                // The animator must produce Float values, such as the 0 to 1 and 1 to 0 fades
                // built in PasswordToggleDelegate.setUp.
                float alpha = (Float) valueAnimator.getAnimatedValue();
                owner.endIconView.setAlpha(alpha);
                break;
            default:
                float scale = (Float) valueAnimator.getAnimatedValue();
                View iconView = owner.endIconView;
                iconView.setScaleX(scale);
                iconView.setScaleY(scale);
                break;
        }
    }
}
