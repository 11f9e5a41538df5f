/*
 * Listens for children attaching to a folder row's horizontal list. For the child at adapter
 * position 0, it clears any explicit down-focus target. The owner's target must be a
 * FolderRowViewHolder, because the cast below is unchecked.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CallbackHandler;

public final class FirstItemFocusListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final CallbackHandler owner;

    public FirstItemFocusListener(CallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        FolderRowViewHolder holder = (FolderRowViewHolder) this.owner.target;
        RecyclerView.ViewHolder viewHolder = holder.rowList.getChildViewHolder(view);
        // A child with no holder counts as NO_POSITION (-1), so it never matches position 0 below.
        int position = viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION;

        if (position == 0) {
            // NO_ID removes the fixed target, so the default focus search picks the view below.
            view.setNextFocusDownId(View.NO_ID);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
