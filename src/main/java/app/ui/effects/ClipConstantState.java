/*
 * Holds the shape state plus the rectangle to cut out, and builds ClipDrawable instances that read
 * it.
 */
package app.ui.effects;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import shape.ShapeDrawableState;
import shape.ShapeModel;

public final class ClipConstantState extends ShapeDrawableState {
    public final RectF clipRect;

    public ClipConstantState(ShapeModel drawableWrapperState, RectF rectF) {
        super(drawableWrapperState);
        this.clipRect = rectF;
    }

    public ClipConstantState(ClipConstantState clipConstantState) {
        super(clipConstantState);
        this.clipRect = clipConstantState.clipRect;
    }

    @Override
    public final Drawable newDrawable() {
        ClipDrawable drawable = new ClipDrawable(this);
        // The ClipDrawable constructor only passes the state to its superclass, so clipState must
        // be set here before drawShape or setClipRect read it.
        drawable.clipState = this;
        drawable.invalidateSelf();
        return drawable;
    }
}
