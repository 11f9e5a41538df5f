package menu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Hamburger side menu drawn over the activity's content root. Entries are added once, then
 * refresh() rebuilds their views; toggle() opens or closes the panel from a bottom-bar item.
 */
public final class SideMenu implements View.OnClickListener {
    public final Activity activity;

    // One entry per index: label, whether it can be clicked, and the action it runs (null for a
    // header line).
    private final ArrayList<String> labels = new ArrayList<>();
    /**
     * The three lists always have the same length and share indexes, because addItem appends to
     * all three together.
     */
    private final ArrayList<Boolean> enabled = new ArrayList<>();
    private final ArrayList<Runnable> actions = new ArrayList<>();

    private ScrollView panel;
    private LinearLayout itemsLayout;

    public SideMenu(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the hidden panel at the start side of android.R.id.content; calling it again does
     * nothing.
     */
    public final void setup() {
        if (panel != null) return;
        FrameLayout root = activity.findViewById(android.R.id.content);
        // Without a content root the panel stays null, so toggle and close do nothing and a later
        // setup can try again.
        if (root == null) return;
        // Sizes are in dp and are turned into pixels; with density 2 the 260 dp panel is 520 px
        // wide and the padding 32 px.
        float density = activity.getResources().getDisplayMetrics().density;
        panel = new ScrollView(activity);
        // The top byte is the alpha, so the dark panel is slightly see-through.
        panel.setBackgroundColor(0xF0141414);
        panel.setVisibility(View.GONE);
        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * density);
        itemsLayout.setPadding(0, pad, 0, pad);
        panel.addView(itemsLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gravity.START puts the panel on the left in left-to-right layouts and on the right in
        // right-to-left ones.
        root.addView(panel, new FrameLayout.LayoutParams(
                (int) (260 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /**
     * With enabled false and a null action the entry is a plain header line that cannot be
     * clicked.
     */
    public final void addItem(String label, boolean enabled, Runnable action) {
        labels.add(label);
        this.enabled.add(enabled);
        actions.add(action);
    }

    /**
     * Rebuilds the entry views from the stored entries; the open or closed state is kept.
     */
    public final void refresh() {
        // Before setup, refresh does nothing; the stored entries appear on a later refresh.
        if (itemsLayout == null) return;
        itemsLayout.removeAllViews();
        float density = activity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            TextView item = new TextView(activity);
            item.setText(labels.get(i));
            item.setTextSize(16);
            item.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
            // An entry is clickable only with both the flag and an action; missing either gives a
            // grey line with no tag or listener.
            boolean clickable = enabled.get(i) && actions.get(i) != null;
            if (clickable) {
                item.setTextColor(Color.WHITE);
                item.setFocusable(true);
                item.setClickable(true);
                item.setBackgroundResource(android.R.drawable.list_selector_background);
                // The index in the tag tells onClick which action to run.
                item.setTag(i);
                item.setOnClickListener(this);
            } else {
                item.setTextColor(Color.GRAY);
            }
            itemsLayout.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Opens the panel when it is closed (focus goes to the first clickable entry), and closes it
     * when it is open.
     */
    public final void toggle() {
        if (panel == null) return;
        if (panel.getVisibility() == View.VISIBLE) {
            close();
            return;
        }
        panel.setVisibility(View.VISIBLE);
        // The panel is raised above views added to the root after setup.
        panel.bringToFront();
        // Focus moves to the first focusable entry; with none, focus is left where it was.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            if (child.isFocusable()) {
                child.requestFocus();
                break;
            }
        }
    }

    public final void close() {
        if (panel != null) panel.setVisibility(View.GONE);
    }

    /**
     * The menu closes before the action runs, so an action that opens another screen does not
     * leave it open behind.
     */
    @Override
    public void onClick(View view) {
        // Only clickable entries carry an Integer tag and this listener, and the lists only grow,
        // so the index is always valid.
        int index = (Integer) view.getTag();
        close();
        Runnable action = actions.get(index);
        if (action != null) action.run();
    }
}
