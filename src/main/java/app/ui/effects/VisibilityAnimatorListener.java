/*
 * Keeps the container's end-icon animating flag in step with PasswordToggleDelegate's animators:
 * kind 0, on the show set, raises it when showing starts, and kind 1, on the hide fade, clears it
 * when hiding ends.
 */
package app.ui.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final PasswordToggleDelegate owner;

    public VisibilityAnimatorListener(PasswordToggleDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int i = this.kind;
        PasswordToggleDelegate delegate = this.owner;
        switch (i) {
            case 1:
                delegate.container.setEndIconAnimating(false);
                break;
            default:
                // Other kind and callback pairs fall through to the adapter's empty default, so a
                // show ending or a hide starting leaves the flag as is.
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int i = this.kind;
        PasswordToggleDelegate delegate = this.owner;
        switch (i) {
            case 0:
                delegate.container.setEndIconAnimating(true);
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
