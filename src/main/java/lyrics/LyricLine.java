package lyrics;

/**
 * One timed line of a clip's LRC lyrics; lines sort by their start time.
 */
public final class LyricLine implements Comparable<LyricLine> {
    public final String text;
    // Start time from the beginning of the clip, in milliseconds.
    public final long timeMs;

    public LyricLine(String text, long timeMs) {
        this.text = text;
        this.timeMs = timeMs;
    }

    @Override
    public int compareTo(LyricLine other) {
        // Long.compare cannot overflow the way a long subtraction cast to int could on large time
        // gaps.
        return Long.compare(timeMs, other.timeMs);
    }
}
