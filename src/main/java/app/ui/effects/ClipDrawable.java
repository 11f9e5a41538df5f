/*
 * Draws a shape with an optional rectangle cut out of it, the rectangle held in a
 * ClipConstantState that setClipRect edits in place.
 */
package app.ui.effects;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

import compat.ReceiverRegistrar;
import shape.ShapeDrawableBase;
import shape.ShapeDrawableState;

public final class ClipDrawable extends ShapeDrawableBase {
    public static final int CLIP_MODE;
    public ClipConstantState clipState;

    static {
        CLIP_MODE = 0;
    }

    public ClipDrawable(ShapeDrawableState state) {
        super(state);
    }

    @Override
    public final void drawShape(Canvas canvas) {
        ClipConstantState clipConstantState = this.clipState;
        // An empty rectangle means nothing is cut out, so the shape is drawn without touching the
        // canvas clip.
        if (clipConstantState.clipRect.isEmpty()) {
            super.drawShape(canvas);
            return;
        }
        // save and the matching restore keep the exclusion clip from affecting whatever the canvas
        // draws after this shape.
        canvas.save();
        if (Build.VERSION.SDK_INT >= 26) {
            ReceiverRegistrar.clipOut(canvas, clipConstantState.clipRect);
        } else {
            canvas.clipRect(clipConstantState.clipRect, Region.Op.DIFFERENCE);
        }
        super.drawShape(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        // Swaps in a new state built by the copy constructor, so this drawable no longer holds the
        // same ClipConstantState object as before.
        this.clipState = new ClipConstantState(this.clipState);
        return this;
    }

    public final void setClipRect(float left, float top, float right, float bottom) {
        RectF rectF = this.clipState.clipRect;
        // Unchanged coordinates return early, skipping a needless invalidateSelf and redraw.
        if (left == rectF.left && top == rectF.top && right == rectF.right && bottom == rectF.bottom) {
            return;
        }
        rectF.set(left, top, right, bottom);
        invalidateSelf();
    }
}
