package ui;

import android.view.View;

/**
 * Holds the spinner that PlayerEventAdapter shows while buffering and hides when ready (its
 * modes other than 0).
 */
public final class LoadingViewHolder {
    /**
     * Public and non-final, so the adapter assigns and toggles it directly.
     */
    public View loadingView;
}
