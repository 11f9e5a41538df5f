/*
 * Abstract ConstraintLayout that also implements LayoutContract; its only constructor passes a
 * null Context and null attributes upward.
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.LayoutContract;

public abstract class BaseConstraintLayout extends ConstraintLayout implements LayoutContract {

    public static final int NONE = 0;

    protected BaseConstraintLayout() {
        super((Context) null, (AttributeSet) null);
    }
}
