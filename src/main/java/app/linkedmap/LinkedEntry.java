/*
 * Immutable key-value pair that is also a node of a doubly linked list; only its next and previous
 * links change.
 */
package app.linkedmap;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Equal only to another LinkedEntry with an equal key and value. Key and value must be
     * non-null, because equals and hashCode call methods on them.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LinkedEntry)) return false;
        LinkedEntry otherEntry = (LinkedEntry) other;
        return this.key.equals(otherEntry.key) && this.value.equals(otherEntry.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // XOR of the key and value hashes, the formula that Map.Entry defines.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object newValue) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
