/*
 * Keeps int keys in ascending order in a pair of parallel keys/values arrays, with size counting
 * the used slots. put appends cheaply when the key is larger than the last one, and otherwise
 * falls back to insert, which binary-searches and shifts entries. A value equal to TOMBSTONE marks
 * a slot that get treats as absent and that insert may reuse in place. Both arrays grow together
 * and keep the same length.
 */
package app.sparse;

public final class SortedIntMap implements Cloneable {
 
    public int[] keys;
    public Object[] values;
    public int size;
    
    public SortedIntMap() {
        // Picks the first (1<<i)-12 that is at least 40. The candidates are 4, 20, then 52, so
        // both arrays start with 52/4 = 13 slots.
        int idealCapacity = 0;
        for (int i = 4; i < 32; i++) {
            idealCapacity = (1 << i) - 12;
            if (40 <= idealCapacity) {
                break;
            }
        }
        
        this.keys = new int[idealCapacity/4];
        this.values = new Object[idealCapacity/4];
    }
    
    public void put(int key, Object value) {
        // Appending a key that is not above the current last one would break the order, so it goes
        // through the search path instead; an equal key is overwritten there.
        if (size != 0 && key <= this.keys[size - 1]) {
            this.insert(key, value);
            return;
        }

        // Grows to the smallest (1<<i)-12 that holds (size+1)*4, divided by 4. At size 13, n*4 =
        // 56 skips 52 and takes 116, giving 29 slots.
        if (size >= keys.length) {
            int n = size + 1;
            int idealCapacity = 0;
            for (int i = 4; i < 32; i++) {
                idealCapacity = (1 << i) - 12;
                if (n * 4 <= idealCapacity) {
                    break;
                }
            }

            int[] nkeys = new int[idealCapacity/4];
            Object[] nvalues = new Object[idealCapacity/4];

            // Copies the full old length, so slots past size carry only leftovers.
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }
        this.keys[size] = key;
        this.values[size] = value;
        size = size + 1;
    }
    
    @Override
    public SortedIntMap clone() {
        SortedIntMap clone = null;
        try {
            clone = (SortedIntMap) super.clone();
            // Gives the copy its own arrays so that later puts on either map do not change the
            // other; the value objects themselves are shared.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        } catch (CloneNotSupportedException cnse) {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError(cnse); 
        }
        return clone;
    }
    
    /**
     * Shared marker value; a slot holding it counts as empty for get and can be reused by insert.
     */
    public static final Object TOMBSTONE = new Object();

    public Object get(int key, Integer valueIfKeyNotFound) {
        // Searches only the first size keys. A negative result encodes the insertion point as its
        // complement.
        int i = SortedArrays.binarySearch(size, key, keys);
        if (i >= 0) {
            if (values[i] != TOMBSTONE) {
                return values[i];
            }
        }

        // Returns the fallback both for a missing key and for a key whose slot holds TOMBSTONE.
        return valueIfKeyNotFound;
    }

    public void insert(int key, Object value) {
        int keyIndex = SortedArrays.binarySearch(size, key, keys);
        if (keyIndex >= 0) {
            values[keyIndex] = value;
        } else {
            // Recovers the insertion point from the complement: a result of -3 gives index 2.
            keyIndex = ~keyIndex;

            // When the slot at the insertion point is a tombstone, the new key takes it without
            // any shifting. Order still holds, since the key lies between its neighbours.
            if (keyIndex < size && values[keyIndex] == TOMBSTONE) {
                keys[keyIndex] = key;
                values[keyIndex] = value;
                return;
            }

            if (size >= keys.length) {
                int n = size + 1;
                int idealCapacity = 0;
                for (int i = 4; i < 32; i++) {
                    idealCapacity = (1 << i) - 12;
                    if (n * 4 <= idealCapacity) {
                        break;
                    }
                }

                int[] nkeys = new int[idealCapacity/4];
                Object[] nvalues = new Object[idealCapacity/4];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail one place right to open the slot; arraycopy copes with the
            // overlapping source and target ranges.
            int n = size - keyIndex;
            if (n != 0) {
                System.arraycopy(keys, keyIndex, keys, keyIndex + 1, n);
                System.arraycopy(values, keyIndex, values, keyIndex + 1, size - keyIndex);
            }
            keys[keyIndex] = key;
            values[keyIndex] = value;
            size++;
        }
    }
    
    @Override
    public String toString() {
        if (size <= 0) {
            return "{}";
        }
        // Sizes the builder at about 28 characters per entry; it still grows if the output is
        // longer.
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keys[i]);
            sb.append('=');
            Object value = values[i];
            // Prints a placeholder for a value that is this map, so the call does not recurse into
            // itself.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
