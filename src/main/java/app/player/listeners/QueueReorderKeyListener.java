/*
 * Lets D-pad keys reorder the player activity's clip queue while an item is selected, that is
 * while selectedIndex is 0 or more. Up and down swap the selected clip with its neighbour in both
 * the adapter's clips list and the activity's clipQueue. The selection moves with the clip and the
 * view scrolls to it. Enter or center clears the selection. Both lists are moved by the same
 * index, so they must hold the same order for the queue to stay in step with what is shown.
 */
package app.player.listeners;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ClipAdapter;

import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class QueueReorderKeyListener implements View.OnKeyListener {
    public final PlayerActivity activity;
    /**
     * The RecyclerView that is scrolled so the moved item stays in view.
     */
    public final RecyclerView queueView;

    public QueueReorderKeyListener(PlayerActivity activity, RecyclerView queueView) {
        this.activity = activity;
        this.queueView = queueView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events return false and pass on to other handlers; with no selection, every key
        // is passed on too.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PlayerActivity playerActivity = this.activity;
            if (playerActivity.selectedIndex >= 0) {
                Log.e("KEY_DRAG", "Touche: " + keyCode + " position=" + playerActivity.selectedIndex);
                RecyclerView recyclerView = this.queueView;
                int i;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (playerActivity.selectedIndex > 0) {
                        ClipAdapter adapter = playerActivity.queueAdapter;
                        i = playerActivity.selectedIndex;
                        Collections.swap(adapter.clips, i, i - 1);
                        adapter.selectedPosition = i - 1;
                        adapter.notifyDataSetChanged();
                        // Removing and reinserting one place earlier moves the id up, so [7,8,9]
                        // with index 2 becomes [7,9,8].
                        playerActivity.clipQueue.add(playerActivity.selectedIndex - 1, (Integer) playerActivity.clipQueue.remove(playerActivity.selectedIndex));
                        playerActivity.selectedIndex--;
                        recyclerView.scrollToPosition(playerActivity.selectedIndex);
                        Toast.makeText(playerActivity, "\u2b06 MONT\u00c9", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ArrayList clips = playerActivity.queueAdapter.clips;
                    // The lower bound uses the adapter's list size, and clipQueue must be at least
                    // as long for the remove and add below to stay in range.
                    if (playerActivity.selectedIndex < clips.size() - 1) {
                        ClipAdapter adapter2 = playerActivity.queueAdapter;
                        i = playerActivity.selectedIndex;
                        Collections.swap(adapter2.clips, i, i + 1);
                        adapter2.selectedPosition = i + 1;
                        adapter2.notifyDataSetChanged();
                        playerActivity.clipQueue.add(playerActivity.selectedIndex + 1, (Integer) playerActivity.clipQueue.remove(playerActivity.selectedIndex));
                        playerActivity.selectedIndex++;
                        recyclerView.scrollToPosition(playerActivity.selectedIndex);
                        Toast.makeText(playerActivity, "\u2b07 DESCENDU", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Setting selectedIndex to -1 ends reordering, and later keys fall through to
                    // return false until something selects an item again.
                    playerActivity.selectedIndex = -1;
                    ClipAdapter adapter3 = playerActivity.queueAdapter;
                    adapter3.selectedPosition = -1;
                    adapter3.notifyDataSetChanged();
                    Toast.makeText(playerActivity, "\u2705 VALID\u00c9", Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    return false;
                }
                // Up/down at the edge of the list: the key is still consumed
                return true;
            }
        }
        return false;
    }
}
