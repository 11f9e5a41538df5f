package state;

/**
 * Base of the player's tracking states: holds the index of the current entry, -1 for none.
 */
public abstract class StateHolder {
    /**
     * Check for -1 before using the index to read an entry.
     */
    public int index;
}
