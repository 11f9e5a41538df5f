package scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.activities.ClipsActivity;

/**
 * Clip list scrolling. Kind 1, the only one created: the "back to top" button shows once the list
 * has been scrolled down and hides again at the top.
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final ClipsActivity activity;
    public final int kind;

    public RecyclerScrollListener(ClipsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The button follows the list position, not the sign of dy, so it also hides after a
        // scroll back to the top.
        switch (kind) {
            case 1:
                // Without the button there is nothing to show or hide.
                if (activity.fab == null) return;
                // -1 asks whether the list can still scroll up, that is whether it is off the top.
                if (recyclerView.canScrollVertically(-1)) {
                    activity.fab.show();
                } else {
                    activity.fab.hide();
                }
                break;
        }
    }
}
