/*
 * Animates an end icon in with a combined fade and scale and out with a fade alone, choosing
 * between them from focus and text in the attached EditText. setUp builds showAnimatorSet and
 * hideAnimator, animateEndIcon starts one and cancels the other, and VisibilityAnimatorListener
 * raises the container's animating flag when showing starts and clears it when hiding ends. setUp
 * must run before animateEndIcon, since both animator fields are null until then.
 */
package app.ui.effects;

import app.dispatch.DelayedRunnable;
import animation.DefaultInterpolators;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleDelegate extends EndIconDelegate {
    /**
     * Null until onEditTextAttached, and hasActiveText and postEditTextUpdate both check it.
     */
    public EditText editText;
    public final com.google.android.material.datepicker.l_2 clickListener;
    public final FocusChangeHandler focusListener;
    public ValueAnimator hideAnimator;
    public final TimeInterpolator fadeInterpolator;
    public final int fadeDuration;
    public final TimeInterpolator scaleInterpolator;
    public final int scaleDuration;
    public AnimatorSet showAnimatorSet;

    public PasswordToggleDelegate(TextInputContainer textInputContainer) {
        super(textInputContainer);
        this.clickListener = new com.google.android.material.datepicker.l_2(this, 1);
        this.focusListener = new FocusChangeHandler(this, 0);
        this.fadeDuration = com.bumptech.glide.d.O(textInputContainer.getContext(), 2130969440, 100);
        this.scaleDuration = com.bumptech.glide.d.O(textInputContainer.getContext(), 2130969440, 150);
        this.fadeInterpolator = com.bumptech.glide.d.P(textInputContainer.getContext(), 2130969449, DefaultInterpolators.fastOutSlowIn);
        this.scaleInterpolator = com.bumptech.glide.d.P(textInputContainer.getContext(), 2130969447, DefaultInterpolators.linearOutSlowIn);
    }

    public final void animateEndIcon(boolean show) {
        // When the icon already has the requested visibility, jump straight to the end state.
        boolean skipAnimation = this.container.isEndIconVisible() == show;
        boolean hide = false;
        // Trace: show true with the set idle runs the show branch, show true while the set runs
        // returns and leaves it uninterrupted, and show false always takes the hide branch.
        if (!show || this.showAnimatorSet.isRunning()) {
            if (show) {
                return;
            } else {
                hide = true;
            }
        }
        if (hide) {
            this.showAnimatorSet.cancel();
            this.hideAnimator.start();
            // Starting then ending jumps the fade to its final value at once and still fires the
            // end listener, which clears the animating flag.
            if (skipAnimation) {
                this.hideAnimator.end();
                return;
            }
            return;
        }
        // Cancelling the hide first stops a fade-out from fighting the fade-in over the same
        // alpha.
        this.hideAnimator.cancel();
        this.showAnimatorSet.start();
        if (skipAnimation) {
            this.showAnimatorSet.end();
        }
    }

    public final boolean hasActiveText() {
        EditText editText = this.editText;
        // For example, a focused field with empty text gives false, so the icon hides until a
        // character is typed.
        return editText != null && (editText.hasFocus() || this.endIconView.hasFocus()) && this.editText.getText().length() > 0;
    }

    @Override
    public final void updateIconState() {
        // Animation runs here only when the container has no editText, and onStateChanged covers
        // the opposite case.
        if (this.container.editText != null) {
            return;
        }
        animateEndIcon(hasActiveText());
    }

    @Override
    public final int getContentDescriptionRes() {
        return 2131951668;
    }

    @Override
    public final int getIconRes() {
        return 2131231060;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getIconFocusListener() {
        return this.focusListener;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // Sets the starting visibility directly, without animation, from the newly attached text.
        this.inputLayout.setEndIconVisible(hasActiveText());
    }

    @Override
    public final void onStateChanged(boolean visible) {
        if (this.container.editText == null) {
            return;
        }
        animateEndIcon(visible);
    }

    @Override
    public final void setUp() {
        // Showing grows the icon from 0.8 to full size while fading alpha from 0 to 1, and
        // playTogether runs both side by side.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        scaleAnimator.setInterpolator(this.scaleInterpolator);
        scaleAnimator.setDuration(this.scaleDuration);
        scaleAnimator.addUpdateListener(new FadeScaleUpdateListener(this, 1));
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(this.fadeInterpolator);
        fadeInAnimator.setDuration(this.fadeDuration);
        fadeInAnimator.addUpdateListener(new FadeScaleUpdateListener(this, 0));
        AnimatorSet animatorSet = new AnimatorSet();
        this.showAnimatorSet = animatorSet;
        animatorSet.playTogether(scaleAnimator, fadeInAnimator);
        this.showAnimatorSet.addListener(new VisibilityAnimatorListener(this, 0));
        // Hiding fades alpha from 1 to 0 with the fade timing but leaves scale alone, so the next
        // show restarts from 0.8.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(this.fadeInterpolator);
        fadeOutAnimator.setDuration(this.fadeDuration);
        fadeOutAnimator.addUpdateListener(new FadeScaleUpdateListener(this, 0));
        this.hideAnimator = fadeOutAnimator;
        fadeOutAnimator.addListener(new VisibilityAnimatorListener(this, 1));
    }

    @Override
    public final void postEditTextUpdate() {
        final EditText editText = this.editText;
        if (editText != null) {
            // Posting defers the update until the edit text's queue runs it, and with no attached
            // edit text nothing happens.
            editText.post(new DelayedRunnable(this, 18));
        }
    }
}
