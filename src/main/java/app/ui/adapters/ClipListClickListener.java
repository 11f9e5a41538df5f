/*
 * Handles clicks inside a clip list row. It reads the row's adapter position at click time and
 * ignores the click when there is none. For the row click and the playlist action, the listener
 * stored on ClipsAdapter decides the outcome. In selection mode a row click toggles selection;
 * otherwise it plays the clip. Action 1 shows the playlist picker for that clip.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClipsApiCallback;

import com.lansalia.streaming.models.Clip;

/**
 * One listener for clip rows: action 0 is the row click, 1 calls showPlaylistPicker, and any other value
 * toggles selection.
 */
public final class ClipListClickListener implements View.OnClickListener {

    public final int action;
    public final ClipListViewHolder holder;

    public ClipListClickListener(ClipListViewHolder clipListViewHolder, int action) {
        this.action = action;
        this.holder = clipListViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ClipListViewHolder clipListViewHolder = this.holder;
                // The position is read at click time so it stays correct after items move; it is
                // NO_POSITION while the holder is not bound to a position.
                int c = clipListViewHolder.getBindingAdapterPosition();
                if (c != RecyclerView.NO_POSITION) {
                    ClipsAdapter clipsAdapter = clipListViewHolder.adapter;
                    ClipsApiCallback clipsApiCallback = clipsAdapter.listener;
                    // With no listener set, a row click does nothing, even in selection mode.
                    if (clipsApiCallback != null) {
                        if (clipsAdapter.selectionMode) {
                            clipsAdapter.toggleSelection(c);
                            return;
                        } else {
                            // The item at this position is cast to Clip before it is played.
                            clipsApiCallback.playClip((Clip) clipsAdapter.items.get(c));
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                ClipListViewHolder clipListViewHolder3 = this.holder;
                int c3 = clipListViewHolder3.getBindingAdapterPosition();
                if (c3 != RecyclerView.NO_POSITION) {
                    ClipsAdapter clipsAdapter2 = clipListViewHolder3.adapter;
                    ClipsApiCallback clipsApiCallback2 = clipsAdapter2.listener;
                    if (clipsApiCallback2 != null) {
                        clipsApiCallback2.showPlaylistPicker((Clip) clipsAdapter2.items.get(c3));
                    }
                }
                return;
            default:
                ClipListViewHolder clipListViewHolder2 = this.holder;
                // Toggles through the adapter directly, without the listener check the row click
                // makes.
                int c2 = clipListViewHolder2.getBindingAdapterPosition();
                if (c2 != RecyclerView.NO_POSITION) {
                    clipListViewHolder2.adapter.toggleSelection(c2);
                    return;
                }
                return;
        }
    }
}
