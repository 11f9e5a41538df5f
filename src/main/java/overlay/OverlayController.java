package overlay;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Overlay host bound to an activity's content root (android.R.id.content). The screens create it
 * in onCreate and release it in onDestroy, so it must not outlive the activity.
 */
public final class OverlayController {
    public Activity activity;
    public FrameLayout root;

    public OverlayController(Activity activity, FrameLayout root) {
        this.activity = activity;
        this.root = root;
    }

    /**
     * Drops the references to the activity and its root, so nothing keeps the destroyed screen
     * alive.
     */
    public final void release() {
        // After release both fields are null, so the controller must not be used again.
        this.root = null;
        this.activity = null;
    }
}
