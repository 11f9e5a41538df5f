/*
 * Holds the views of the subtitle track panel together with the SubtitlesManager they reflect, and
 * refreshes the labels and the highlighted track from it. The update methods read current values
 * from the manager's stored preferences or fields, so they must be called after each change, as
 * SubtitleControlClickListener does.
 */
package app.subtitles;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.models.Subtitle;

import app.player.listeners.CastDialogCallback;
import app.player.listeners.SubtitlesManager;
import app.ui.adapters.SubtitleAdapter;

public final class SubtitleListHolder {
    public SubtitlesManager subtitleManager;
    public CastDialogCallback playerBridge;
    public AlertDialog dialog;
    public SubtitleAdapter subtitleAdapter;

    public ImageView toggleIcon;
    public RecyclerView listView;
    public TextView statusText;
    public TextView sizeText;
    public TextView positionText;
    public Button sizeDownButton;
    public Button sizeUpButton;
    public Button positionDownButton;
    public Button positionUpButton;
    public LinearLayout controlsLayout;
    public LinearLayout positionRow;

    public final void updatePositionLabel() {
        SharedPreferences prefs = (SharedPreferences) this.subtitleManager.preferences.target;
        // Uses the same default of 10 as the click handler, so an unset value reads "10%".
        int pos = prefs.getInt("subtitle_position", 10);
        this.positionText.setText(pos + "%");
    }

    public final void updateSelection() {
        SubtitlesManager manager = this.subtitleManager;

        // The toggle icon is hidden while the manager is pending.
        int visibility = manager.pending ? View.GONE : View.VISIBLE;
        this.toggleIcon.setVisibility(visibility);

        Subtitle selected = manager.selectedSubtitle;
        if (selected != null) {
            // When no track's path matches, the loop ends without touching the adapter, so the old
            // highlight stays.
            for (int i = 0; i < manager.tracks.size(); i++) {
                Subtitle track = (Subtitle) manager.tracks.get(i);
                // Tracks are matched by path, not by object, and a track with a null path never
                // matches. The old and new rows are both redrawn so the previous highlight clears.
                if (track.getPath() != null && track.getPath().equals(selected.getPath())) {
                    SubtitleAdapter adapter = this.subtitleAdapter;
                    int oldIndex = adapter.selectedIndex;
                    adapter.selectedIndex = i;
                    if (oldIndex >= 0) {
                        adapter.notifyItemChanged(oldIndex);
                    }
                    if (i >= 0) {
                        adapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        } else {
            // With no track chosen the highlight is removed; -1 means no row.
            SubtitleAdapter adapter = this.subtitleAdapter;
            int oldIndex = adapter.selectedIndex;
            adapter.selectedIndex = -1;
            if (oldIndex >= 0) {
                adapter.notifyItemChanged(oldIndex);
            }
        }
    }

    public final void updateSizeLabel() {
        SharedPreferences prefs = (SharedPreferences) this.subtitleManager.preferences.target;
        float size = prefs.getFloat("subtitle_size", 1.0f);
        // Shows a rounded percentage: 0.9 gives 90%, and the rounding hides float drift such as
        // 0.90000004.
        this.sizeText.setText(Math.round(size * 100.0f) + "%");
    }
}
