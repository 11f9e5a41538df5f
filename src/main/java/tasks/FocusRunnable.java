package tasks;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * Posted when a view gains focus. Kind 1: the hero banner's buttons got focus, so their scroll
 * container is brought back to the top to show the whole banner.
 */
public final class FocusRunnable implements Runnable {
    public final View view;
    public final int kind;

    public FocusRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // NestedScrollView is not a ScrollView, so each needs its own cast; both animate,
                // while any other view jumps to the top at once.
                if (view instanceof NestedScrollView) {
                    ((NestedScrollView) view).smoothScrollTo(0, 0);
                } else if (view instanceof ScrollView) {
                    ((ScrollView) view).smoothScrollTo(0, 0);
                } else {
                    view.scrollTo(0, 0);
                }
                break;
        }
    }
}
