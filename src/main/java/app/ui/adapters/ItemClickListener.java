/*
 * Handles taps on a clip card, with classId choosing the target: 0 for the card itself, 1 for its
 * action button, and any other value for its checkbox. Each branch reads the holder's current
 * adapter position and does nothing when that is NO_POSITION, as when the holder is no longer
 * bound to an item.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClipsApiCallback;

import com.lansalia.streaming.models.Clip;

public final class ItemClickListener implements View.OnClickListener {
    public final int classId;
    public final ClipCardViewHolder holder;

    public ItemClickListener(ClipCardViewHolder clipCardViewHolder, int i) {
        this.classId = i;
        this.holder = clipCardViewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.classId) {
            case 0: {
                ClipCardViewHolder clipCardViewHolder = this.holder;
                // The position is read at click time rather than at bind time, so it follows any
                // moves and inserts since the bind.
                int position = clipCardViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ClipsAdapter clipsAdapter = clipCardViewHolder.adapter;
                    ClipsApiCallback clipsApiCallback = clipsAdapter.listener;
                    // Without a listener the tap is ignored, even in selection mode. With a
                    // listener, selection mode toggles the clip, and otherwise the clip plays.
                    if (clipsApiCallback != null) {
                        if (clipsAdapter.selectionMode) {
                            clipsAdapter.toggleSelection(position);
                            return;
                        } else {
                            clipsApiCallback.playClip((Clip) clipsAdapter.items.get(position));
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 1: {
                ClipCardViewHolder clipCardViewHolder = this.holder;
                int position = clipCardViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ClipsAdapter clipsAdapter = clipCardViewHolder.adapter;
                    ClipsApiCallback clipsApiCallback = clipsAdapter.listener;
                    if (clipsApiCallback != null) {
                        // The cast relies on card items being Clips, which holds because folders
                        // get their own holder type.
                        clipsApiCallback.showPlaylistPicker((Clip) clipsAdapter.items.get(position));
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ClipCardViewHolder clipCardViewHolder = this.holder;
                int position = clipCardViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The checkbox toggles selection without checking the listener or the mode,
                    // because binding shows it only in selection mode.
                    clipCardViewHolder.adapter.toggleSelection(position);
                    return;
                }
                return;
            }
        }
    }
}
