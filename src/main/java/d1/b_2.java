/*
 * Wraps a Drawable as a Glide resource in two kinds: kind 0 treats it as a plain drawable, any
 * other kind casts it to f1.b_2 and works through the object reached by e.b. c() estimates memory
 * size, d() reports the resource class, e() releases the resource, get() returns a drawable for
 * callers, and a() prepares the backing bitmap for drawing. The non-zero paths of c() and e()
 * throw ClassCastException if the wrapped drawable is not an f1.b_2.
 */
package d1;

import L0.e_2;

import R0.d;

import U0.A_2;
import U0.x_2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;

import n1.f_2;

public final class b_2 implements A_2, x_2 {
    /**
     * 0 selects plain-drawable handling in c(), d() and e(); a() instead branches on 1, so its
     * default path covers kind 0 and any other value.
     */
    public final int h;
    public final Drawable e;

    public b_2(Drawable drawable, int kind) {
        this.h = kind;
        f_2.c("Argument must not be null", drawable);
        this.e = drawable;
    }

    private final void b() {
    }

    @Override
    public final int c() {
        switch (this.h) {
            case 0:
                Drawable d2 = this.e;
                int intrinsicWidth = d2.getIntrinsicWidth();
                int intrinsicHeight = d2.getIntrinsicHeight();
                // Four bytes per pixel: a 100x50 drawable counts 20,000. A drawable without
                // intrinsic size reports -1, so -1 x 200 x 4 gives -800 and the floor of 1
                // applies; the floor also covers a zero size.
                return Math.max(1, intrinsicWidth * intrinsicHeight * 4);
            default:
                f1.f_2 gifDrawable = (f1.f_2) ((f1.b_2) this.e).e.b;
                d decoder = gifDrawable.a;
                // Sums the int array at 4 bytes per entry, the buffer's limit, the byte array's
                // length and the field n.
                return decoder.j.length * 4 + decoder.d.limit() + decoder.i.length + gifDrawable.n;
        }
    }

    @Override
    public final Class d() {
        switch (this.h) {
            case 0:
                // The concrete drawable class is reported for kind 0; other kinds always report
                // f1.b_2.
                return this.e.getClass();
            default:
                return f1.b_2.class;
        }
    }

    @Override
    public final void e() {
        switch (this.h) {
            case 0:
                // Kind 0 holds nothing pooled, so release does nothing.
                break;
            default:
                f1.b_2 animatedDrawable = (f1.b_2) this.e;
                // Release order: stop the drawable and set j, clear c, hand back bitmap l, free
                // three frames through the manager, then return the decoder's arrays and bitmap to
                // the pools and null the references.
                animatedDrawable.stop();
                animatedDrawable.j = true;
                f1.f_2 gifDrawable = (f1.f_2) animatedDrawable.e.b;
                l_2 manager = gifDrawable.d;
                gifDrawable.c.clear();
                Bitmap bitmap = gifDrawable.l;
                if (bitmap != null) {
                    // The bitmap is handed to e.m and the field nulled, so a repeated call skips
                    // it.
                    gifDrawable.e.m(bitmap);
                    gifDrawable.l = null;
                }
                gifDrawable.f = false;
                f1.d frame = gifDrawable.i;
                if (frame != null) {
                    manager.l(frame);
                    gifDrawable.i = null;
                }
                frame = gifDrawable.k;
                if (frame != null) {
                    manager.l(frame);
                    gifDrawable.k = null;
                }
                frame = gifDrawable.m;
                if (frame != null) {
                    manager.l(frame);
                    gifDrawable.m = null;
                }
                d decoder = gifDrawable.a;
                e_2 pixelPool = decoder.c;
                decoder.l = null;
                byte[] arr = decoder.i;
                // Each array is returned only when both it and the pool in pixelPool.i are
                // non-null; otherwise nothing is returned for it.
                if (arr != null) {
                    V0.f_2 arrayPool = (V0.f_2) pixelPool.i;
                    if (arrayPool != null) {
                        arrayPool.h(arr);
                    }
                }
                int[] intArray = decoder.j;
                if (intArray != null) {
                    V0.f_2 arrayPool = (V0.f_2) pixelPool.i;
                    if (arrayPool != null) {
                        arrayPool.h(intArray);
                    }
                }
                Bitmap bitmap2 = decoder.m;
                if (bitmap2 != null) {
                    ((V0.a_2) pixelPool.h).m(bitmap2);
                }
                // These references are cleared whether or not a pool took the bitmap.
                decoder.m = null;
                decoder.d = null;
                decoder.s = null;
                byte[] arr2 = decoder.e;
                if (arr2 != null) {
                    V0.f_2 arrayPool = (V0.f_2) pixelPool.i;
                    if (arrayPool != null) {
                        arrayPool.h(arr2);
                    }
                }
                // j is set only after everything above has been released.
                gifDrawable.j = true;
                break;
        }
    }

    @Override
    public final Object get() {
        Drawable d2 = this.e;
        Drawable.ConstantState constantState = d2.getConstantState();
        // A new drawable from the constant state shares image data but has its own bounds and
        // alpha, so callers cannot alter the wrapped one; without a constant state the same
        // instance is returned.
        return constantState == null ? d2 : constantState.newDrawable();
    }

    @Override
    public void a() {
        switch (this.h) {
            case 1:
                ((f1.f_2) ((f1.b_2) this.e).e.b).l.prepareToDraw();
                return;
            default:
                Drawable drawable = this.e;
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                    return;
                } else {
                    // The default path still checks for f1.b_2, so a wrapped f1.b_2 gets the same
                    // preparation; any other drawable is left untouched.
                    if (drawable instanceof f1.b_2) {
                        ((f1.f_2) ((f1.b_2) drawable).e.b).l.prepareToDraw();
                        return;
                    }
                    return;
                }
        }
    }
}
