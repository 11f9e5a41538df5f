/*
 * Map stored as a doubly linked list of LinkedEntry nodes from head to tail; lookups scan the list
 * linearly using equals. Each iterator it hands out is recorded in a weak map. This lets
 * removeEntry notify every live iterator before a node is unlinked, while iterators the caller
 * drops are released by garbage collection.
 */
package app.linkedmap;

import java.util.Iterator;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {
    public LinkedEntry head;
    public LinkedEntry tail;

    // Live iterators that must be told when an entry is removed.
    public final WeakHashMap<RemovalListener, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public LinkedEntry findEntry(Object key) {
        LinkedEntry current = head;
        // Returns the first entry whose key equals the argument, or null when none matches or the
        // list is empty.
        while (current != null && !current.key.equals(key)) {
            current = current.next;
        }
        return current;
    }

    public Object removeEntry(Object key) {
        LinkedEntry entry = findEntry(key);
        if (entry == null) return null;

        size--;

        // Notification must come before relinking, because iterators follow the removed node's
        // links to choose their next step, and those links are cleared below.
        if (!this.iterators.isEmpty()) {
            for (RemovalListener it : this.iterators.keySet()) {
                it.onEntryRemoved(entry);
            }
        }

        LinkedEntry prev = entry.previous;
        if (prev != null) {
            prev.next = entry.next;
        } else {
            head = entry.next;
        }

        LinkedEntry next = entry.next;
        if (next != null) {
            next.previous = prev;
        } else {
            tail = prev;
        }

        // Cleared links keep the detached node from still pointing into the list.
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LinkedEntryMap)) return false;

        LinkedEntryMap otherMap = (LinkedEntryMap) other;
        // Order matters: [a=1, b=2] and [b=2, a=1] have the same size but differ at the first
        // pair, so they are unequal.
        if (this.size != otherMap.size) return false;

        Iterator it1 = this.iterator();
        Iterator it2 = otherMap.iterator();

        while (it1.hasNext() && it2.hasNext()) {
            Object e1 = it1.next();
            Object e2 = it2.next();
            if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2))) {
                return false;
            }
        }
        return !it1.hasNext() && !it2.hasNext();
    }

    @Override
    public final int hashCode() {
        int h = 0;
        Iterator it = this.iterator();
        while (it.hasNext()) {
            // A sum of entry hashes, so equal maps always hash alike.
            h += it.next().hashCode();
        }
        return h;
    }

    @Override
    public final Iterator iterator() {
        EntryIterator it = new EntryIterator(head, tail, 0);
        // Every call registers a new iterator, including those created by equals, hashCode and
        // toString.
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    @Override
    public final String toString() {
        // Produces, for example, [a=1, b=2], or [] for an empty map.
        StringBuilder sb = new StringBuilder("[");
        Iterator it = this.iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
