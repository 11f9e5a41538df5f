/*
 * Forward iterator over a map's entries that starts before the head. It reads map.head only on the
 * first next call, so it sees the head as it is at that moment. Its removal handling follows the
 * removed entry's previous link, which works only if it is notified before the entry is unlinked.
 */
package app.linkedmap;

import java.util.Iterator;

public final class ForwardIterator extends RemovalListener implements Iterator {
    public boolean atHead;
    public final LinkedEntryMap map;
    public LinkedEntry current;

    public ForwardIterator(LinkedEntryMap map) {
        this.map = map;
        this.atHead = true;
    }

    // Steps back to the previous entry so that the following next() continues after it.
    @Override
    public final void onEntryRemoved(LinkedEntry entry) {
        if (entry == this.current) {
            // With no previous entry, it returns to the before-head state, so next restarts at
            // whatever the head is then.
            this.atHead = (this.current = entry.previous) == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atHead) return this.map.head != null;
        LinkedEntry entry = this.current;
        return entry != null && entry.next != null;
    }

    @Override
    public final Object next() {
        if (this.atHead) {
            this.atHead = false;
            this.current = this.map.head;
        } else {
            LinkedEntry entry = this.current;
            this.current = (entry == null) ? null : entry.next;
        }
        return this.current;
    }
}
