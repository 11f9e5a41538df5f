/*
 * Each of three grid-size tabs sets the clip grid to 3, 4 or 5 columns, passing the same three tab
 * views to the activity's setGridSize every time.
 */
package app.callbacks;

import android.view.View;

import com.lansalia.streaming.activities.ClipsActivity;

public final class ClipsTabClickListener implements View.OnClickListener {
    /**
     * 0 gives 3 columns, 1 gives 4, and any other value gives 5.
     */
    public final int index;
    public final ClipsActivity activity;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public ClipsTabClickListener(ClipsActivity activity, View firstView, View secondView, View thirdView, int index) {
        this.index = index;
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                activity.setGridSize(3, firstView, secondView, thirdView);
                return;
            case 1:
                activity.setGridSize(4, firstView, secondView, thirdView);
                return;
            default:
                activity.setGridSize(5, firstView, secondView, thirdView);
        }
    }
}
