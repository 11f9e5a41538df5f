/*
 * A growable sequence of bits, stored lowest bit first in int words, where size counts the bits
 * appended so far. addBit and addBits append bits, each calling ensureCapacity before writing so
 * that every target word exists. clone and the int constructor build a copy without allocating the
 * default storage.
 */
package app.util.bits;

import java.util.Arrays;

public final class BitVector implements Cloneable {
    /**
     * Every new vector starts on this shared empty array. Growth swaps in a new array instead of
     * writing into this one, so the shared array is never changed.
     */
    public static final int[] EMPTY = new int[0];
    public int size;
    public int[] words;

    public BitVector() {
        this.size = 0;
        this.words = EMPTY;
    }

    public final void addBit(boolean value) {
        ensureCapacity(this.size + 1);
        if (value) {
            int currentSize = this.size;
            int[] w = this.words;
            int index = currentSize / 32;
            // Only set bits are written; the fresh words from growth are already zero, so clear
            // bits need no write.
            w[index] = w[index] | (1 << (currentSize & 0x1F));
        }
        this.size++;
    }

    public final void addBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        int nextSize = this.size;
        ensureCapacity(nextSize + numBits);
        // Appends the low numBits of value, highest first. For example, value 5 with numBits 3
        // appends 1, 0, 1.
        for (int numBitsLeft = numBits - 1; numBitsLeft >= 0; numBitsLeft--) {
            if ((value & (1 << numBitsLeft)) != 0) {
                int[] w = this.words;
                int index = nextSize / 32;
                w[index] = w[index] | (1 << (nextSize & 0x1F));
            }
            nextSize++;
        }
        this.size = nextSize;
    }

    public final void ensureCapacity(int requiredBits) {
        if (requiredBits > this.words.length * 32) {
            // Reserves about a third more bits than asked, rounded up to whole words. For example,
            // 33 bits gives ceil(44) = 44, and (44 + 31) / 32 = 2 words.
            int newLength = ((int) Math.ceil(requiredBits / 0.75f) + 31) / 32;
            int[] tmp = new int[newLength];
            int[] w = this.words;
            System.arraycopy(w, 0, tmp, 0, w.length);
            this.words = tmp;
        }
    }

    @Override
    public final Object clone() {
        int[] wa = (int[]) this.words.clone();
        int currentSize = this.size;
        // The no-op constructor skips the default empty storage, because words and size are set
        // right after.
        BitVector bv = new BitVector(0);
        bv.words = wa;
        bv.size = currentSize;
        return bv;
    }

    public final boolean getBit(int i) {
        int bit = i & 0x1F;
        // The index is not checked against size. Bits past size but inside the array read as
        // clear; an index past the array throws.
        int word = this.words[i / 32];
        return (word & (1 << bit)) != 0;
    }

    public final int sizeInBytes() {
        // Rounds up to whole bytes; for example, 9 bits gives 2.
        return (this.size + 7) / 8;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BitVector)) {
            return false;
        }
        BitVector bitVector = (BitVector) o;
        return this.size == bitVector.size && Arrays.equals(this.words, bitVector.words);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.words) + (this.size * 31);
    }

    @Override
    public final String toString() {
        // Capacity is one character per bit plus one separator for every 8 bits.
        StringBuilder sb = new StringBuilder((this.size / 8) + 1 + this.size);
        for (int i = 0; i < this.size; i++) {
            // A space comes before each group of 8 bits, including the first; 10 set bits print as
            // " XXXXXXXX XX".
            if ((i & 7) == 0) {
                sb.append(' ');
            }
            sb.append(getBit(i) ? 'X' : '.');
        }
        return sb.toString();
    }

    // Leaves the storage unset; the caller fills in words and size.
    public BitVector(int ignored) {
    }
}
