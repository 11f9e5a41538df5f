/*
 * Stores a two-dimensional grid of bits in an int array, row by row. Each row uses stride ints,
 * and the bits within each int go lowest first. getBit reads one cell, and clone copies the array
 * so the copy is independent. equals and hashCode cover all three dimensions and the bits;
 * toString draws the grid.
 */
package app.util.bits;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {
    public int height;
    public int stride;
    public int[] bits;
    public int width;

    public final boolean getBit(int x, int y) {
        // Cell (x, y) lives in word y*stride + x/32, at bit x mod 32. For example, with stride 2,
        // cell (37, 2) is bit 5 of word 5.
        return ((this.bits[(y * this.stride) + (x / 32)] >>> (x & 0x1F)) & 1) != 0;
    }

    public final Object clone() {
        int width = this.width;
        int height = this.height;
        int stride = this.stride;
        // The clone gets its own array, so setting bits in one matrix does not change the other.
        int[] copy = (int[]) this.bits.clone();
        BitMatrix bitMatrix = new BitMatrix();
        bitMatrix.width = width;
        bitMatrix.height = height;
        bitMatrix.stride = stride;
        bitMatrix.bits = copy;
        return bitMatrix;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof BitMatrix)) {
            return false;
        }
        BitMatrix bitMatrix = (BitMatrix) obj;
        if (this.width != bitMatrix.width || this.height != bitMatrix.height || this.stride != bitMatrix.stride || !Arrays.equals(this.bits, bitMatrix.bits)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Arrays.hashCode(this.bits) + ((((this.width * 31 + this.width) * 31 + this.height) * 31 + this.stride) * 31);
    }

    public final String toString() {
        int height = this.height;
        int width = this.width;
        StringBuilder sb = new StringBuilder((width + 1) * height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each cell prints as two characters, "X " when set or two spaces when clear; each
                // row ends with a newline.
                sb.append(getBit(x, y) ? "X " : "  ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
