/*
 * Handles the clip screen's toolbar and dialog buttons, with one ClipsActivity per listener and
 * the mode choosing the action. The selection modes read the adapter's items and its shared
 * selectedIds set to play the selected clips as a folder playlist, fetch playlists to add them to,
 * or select every clip. Other modes leave selection mode, scroll to the top, close or confirm the
 * exit dialog, switch to a one-column compact list, or start shuffled playback.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;

import app.handlers.SelectedClipsPlaylistsCallback;
import app.ui.adapters.ClipsAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public final class ClipsClickListener implements View.OnClickListener {
    /**
     * 0 plays the selection, 1 adds it to a playlist, 2 selects all, 3 leaves selection mode, 4
     * scrolls to the top, 5 dismisses the exit dialog, 6 quits, and 7 switches to the compact
     * list. Any other value plays shuffled.
     */
    public final int mode;
    public final ClipsActivity activity;

    public ClipsClickListener(ClipsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ClipsActivity clipsActivity = activity;
                ClipsAdapter clipsAdapter = clipsActivity.adapter;
                ArrayList<Clip> folderClips = new ArrayList<>();
                // Walking items rather than selectedIds keeps the adapter's display order and
                // skips entries that are not Clip. Selected ids that no longer match an item are
                // dropped.
                for (Object itemObj : clipsAdapter.items) {
                    if (itemObj instanceof Clip) {
                        Clip item = (Clip) itemObj;
                        if (clipsAdapter.selectedIds.contains(item.getId())) {
                            folderClips.add(item);
                        }
                    }
                }

                if (folderClips.isEmpty()) {
                    Toast.makeText(clipsActivity, "Aucun clip sélectionné", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Two parallel lists: index i of clipIds and index i of clipTitles describe the
                // same clip, with titles written as title - artist.
                ArrayList<Integer> clipIds = new ArrayList<>();
                ArrayList<String> clipTitles = new ArrayList<>();
                for (Clip c : folderClips) {
                    clipIds.add(c.getId());
                    clipTitles.add(c.getTitle() + " - " + c.getArtist());
                }

                Intent intent = new Intent(clipsActivity, PlayerActivity.class);
                // The player starts at the first clip, position 0, and receives the whole id and
                // title lists to continue through in folder mode.
                intent.putExtra("clip_id", clipIds.get(0));
                intent.putExtra("title", clipTitles.get(0));
                intent.putExtra("is_clip", true);
                intent.putExtra("folder_mode", true);
                intent.putIntegerArrayListExtra("folder_clips", clipIds);
                intent.putStringArrayListExtra("clip_titles", clipTitles);
                intent.putExtra("start_position", 0);
                clipsActivity.startActivity(intent);

                // Retour en mode normal
                clipsActivity.adapter.setSelectionMode(false);
                return;

            case 1:
                ClipsActivity clipsActivity1 = activity;
                ClipsAdapter clipsAdapter1 = clipsActivity1.adapter;
                // The selection is copied into a new set, so the callback works on the ids chosen
                // at tap time even if the adapter's set changes while playlists load.
                HashSet<Integer> selectedIds = new HashSet<>(clipsAdapter1.selectedIds);

                if (selectedIds.isEmpty()) {
                    Toast.makeText(clipsActivity1, "Aucun clip sélectionné", Toast.LENGTH_SHORT).show();
                    return;
                }

                String authToken = LansaliaApplication.instance.getAuthToken();
                // Playlists are fetched asynchronously. The callback receives the activity and the
                // copied ids.
                ApiClient.getApi()
                        .getPlaylists(authToken, "get_playlists")
                        .enqueue(new SelectedClipsPlaylistsCallback(clipsActivity1, selectedIds));
                return;

            case 2:
                ClipsActivity clipsActivity2 = activity;
                ClipsAdapter clipsAdapter2 = clipsActivity2.adapter;
                HashSet<Integer> selectedIds1 = clipsAdapter2.selectedIds;
                // The adapter's own set is cleared and refilled in place, so everything holding
                // that set sees the new selection. Items that are not Clip are skipped.
                selectedIds1.clear();
                for (Object itemObj2 : clipsAdapter2.items) {
                    if (itemObj2 instanceof Clip) {
                        Clip item2 = (Clip) itemObj2;
                        selectedIds1.add(item2.getId());
                    }
                }
                // refresh the list
                clipsAdapter2.notifyDataSetChanged();

                // The selection-count listener, when set, is told the new total, for example 12
                // for a list holding 12 clips.
                ClipsApiCallback callbacks = clipsAdapter2.selectionCallbacks;
                if (callbacks != null) {
                    callbacks.updateSelectionCount(selectedIds1.size());
                }
                return;

            case 3:
                activity.adapter.setSelectionMode(false);
                return;

            case 4:
                activity.clipList.smoothScrollToPosition(0);
                return;

            case 5:
                activity.exitDialog.dismiss();
                return;

            case 6:
                activity.exitDialog.dismiss();
                activity.finishAffinity();
                return;

            case 7:
                activity.compactMode = true;

                // A one-column GridLayoutManager turns the grid into a list. compactMode is set
                // first and the adapter's gridLayout flag next, then the list is refreshed.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
                activity.clipList.setLayoutManager(layoutManager);
                ClipsAdapter clipsAdapter3 = activity.adapter;
                clipsAdapter3.gridLayout = true;
                // refresh the list
                clipsAdapter3.notifyDataSetChanged();

                // applyButtonStyles runs after compactMode is set. The menu button, if present, is
                // then tinted red.
                activity.applyButtonStyles();

                View btnMenu = activity.menuButton;
                if (btnMenu != null) {
                    btnMenu.setBackgroundColor(Color.parseColor("#e50914"));
                }

                Toast.makeText(activity, "Mode liste", Toast.LENGTH_SHORT).show();
                return;

            default:
                activity.playShuffledClips();
        }
    }
}
