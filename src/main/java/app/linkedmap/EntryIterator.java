/*
 * Walks a chain of linked entries from a start entry to an end entry, both included. It follows
 * next links when direction is 0 and previous links otherwise. The map calls onEntryRemoved before
 * it unlinks a node, so the removed node's own links can still be followed here.
 */
package app.linkedmap;

import java.util.Iterator;

public final class EntryIterator extends RemovalListener implements Iterator {
    public final int direction;
    public LinkedEntry last;
    public LinkedEntry next;

    public EntryIterator(LinkedEntry start, LinkedEntry end, int direction) {
        this.direction = direction;
        this.last = end;
        this.next = start;
    }

    // Keeps the iterator usable when the map unlinks an entry it points at.
    @Override
    public final void onEntryRemoved(LinkedEntry node) {
        LinkedEntry adjacent;

        // Removing the only entry still to be visited ends the iteration.
        if (this.last == node && node == this.next) {
            this.next = null;
            this.last = null;
        }

        // If the end entry is removed, the end moves one step back toward the start.
        if (this.last == node) {
            switch (this.direction) {
                case 0:
                    adjacent = node.previous;
                    break;
                default:
                    adjacent = node.next;
                    break;
            }
            this.last = adjacent;
        }

        // If the entry about to be returned is removed, the iterator skips to the one after it, or
        // stops if that entry was the end.
        if (this.next == node) {
            this.next = (node != this.last && this.last != null) ? adjacent(node) : null;
        }
    }

    public final LinkedEntry adjacent(LinkedEntry current) {
        switch (direction) {
            case 0:
                return current.next;
            default:
                return current.previous;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override
    public final Object next() {
        LinkedEntry entry = this.next;
        // Example: for A, B, C with end C, returning B moves next to C, and returning C sets next
        // to null, so hasNext becomes false.
        this.next = (entry != this.last && this.last != null) ? adjacent(entry) : null;
        return entry;
    }
}
