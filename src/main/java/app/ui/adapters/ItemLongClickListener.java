/*
 * Long-press handler shared by three holder types, with classId deciding how the stored holder is
 * cast. Mode 0 is for clip list rows, 1 for clip cards, and any other value for a queue
 * CardViewHolder. In the clip modes, the first long press enters selection mode, and a long press
 * while selection mode is on opens the playlist picker. The default mode marks a queue item for
 * dragging in the player. Returning true consumes the press so no click follows it; returning
 * false leaves the press to normal handling.
 */
package app.ui.adapters;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClipsApiCallback;
import app.player.listeners.PlayerDataCallback;

import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int classId;
    /**
     * Typed as the base ViewHolder, so the actual class must match classId or the cast in
     * onLongClick throws.
     */
    public final ViewHolder holder;

    public ItemLongClickListener(ViewHolder holder, int i) {
        this.classId = i;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.classId) {
            case 0: {
                ClipListViewHolder clipListViewHolder = (ClipListViewHolder) this.holder;
                ClipsAdapter clipsAdapter = clipListViewHolder.adapter;
                int position = clipListViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ClipsApiCallback clipsApiCallback = clipsAdapter.listener;
                    if (clipsApiCallback != null) {
                        // Turning the mode on first refreshes every row to show checkboxes.
                        // toggleSelection then adds the pressed clip and reports a count of 1 when
                        // nothing was selected before.
                        if (!clipsAdapter.selectionMode) {
                            clipsAdapter.setSelectionMode(true);
                            clipsAdapter.toggleSelection(position);
                            return true;
                        }
                        // In selection mode the long press opens the playlist picker for this clip
                        // and leaves the selection unchanged.
                        clipsApiCallback.showPlaylistPicker((Clip) clipsAdapter.items.get(position));
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                ClipCardViewHolder clipCardViewHolder = (ClipCardViewHolder) this.holder;
                ClipsAdapter clipsAdapter = clipCardViewHolder.adapter;
                int position = clipCardViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ClipsApiCallback clipsApiCallback = clipsAdapter.listener;
                    if (clipsApiCallback != null) {
                        // Same behaviour as the list-row case, applied to cards.
                        if (!clipsAdapter.selectionMode) {
                            clipsAdapter.setSelectionMode(true);
                            clipsAdapter.toggleSelection(position);
                            return true;
                        }
                        clipsApiCallback.showPlaylistPicker((Clip) clipsAdapter.items.get(position));
                        return true;
                    }
                }
                return false;
            }
            default: {
                CardViewHolder cardViewHolder = (CardViewHolder) this.holder;
                int position = cardViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    PlayerDataCallback playerDataCallback = cardViewHolder.adapter.listener;
                    if (playerDataCallback != null) {
                        // The same index is stored on the activity and on its queue adapter, and
                        // the full refresh lets the queue redraw the marked row. The toast tells
                        // the user that drag mode is on.
                        Log.e("DRAG_START", "Long press sur position: " + position);
                        PlayerActivity playerActivity = playerDataCallback.activity;
                        playerActivity.selectedIndex = position;
                        ClipAdapter queueAdapter = playerActivity.queueAdapter;
                        queueAdapter.selectedPosition = position;
                        queueAdapter.notifyDataSetChanged();
                        Toast.makeText(playerActivity, "\ud83d\udd34 MODE DRAG\n\u2b06\u2b07 Fl\u00E8ches ou Swipe", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
