/*
 * Wraps a StyleRule with an integer priority so items sort in ascending priority; compareTo
 * ignores the rule, so equal priorities compare as 0.
 */
package app.parser;

public final class PrioritizedItem implements Comparable {
    public final StyleRule payload;
    public final int priority;

    public PrioritizedItem(int i, StyleRule styleRule) {
        this.priority = i;
        this.payload = styleRule;
    }

    @Override
    public final int compareTo(Object obj) {
        return Integer.compare(this.priority, ((PrioritizedItem) obj).priority);
    }
}
