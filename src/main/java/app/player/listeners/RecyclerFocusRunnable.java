/*
 * Moves focus to the first item of a RecyclerView when run; all three mode branches behave
 * identically. findViewHolderForAdapterPosition(0) returns null while position 0 has no laid-out
 * holder, and then nothing happens, so the runnable only works once the list has laid out that
 * item.
 */
package app.player.listeners;

import androidx.recyclerview.widget.RecyclerView;


public final class RecyclerFocusRunnable implements Runnable {
    public final int mode;
    public final RecyclerView recyclerView;

    public RecyclerFocusRunnable(RecyclerView recyclerView, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RecyclerView rv = recyclerView;
        switch (mode) {
            case 0:

                if (rv.findViewHolderForAdapterPosition(0) != null) {
                    rv.findViewHolderForAdapterPosition(0).itemView.requestFocus();
                }
                return;
            case 1:
                if (rv.findViewHolderForAdapterPosition(0) != null) {
                    rv.findViewHolderForAdapterPosition(0).itemView.requestFocus();
                }
                return;
            default:

                if (rv.findViewHolderForAdapterPosition(0) != null) {
                    rv.findViewHolderForAdapterPosition(0).itemView.requestFocus();
                }
                return;
        }
    }
}
