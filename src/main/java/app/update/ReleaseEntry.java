/*
 * Pairs a version name with a timestamp; entries compare by timestamp alone, so sorting puts older
 * entries first and ignores the version name.
 */
package app.update;

public final class ReleaseEntry implements Comparable {
    public final long timestamp;
    public final String versionName;

    public ReleaseEntry(String versionName, long timestamp) {
        this.timestamp = timestamp;
        this.versionName = versionName;
    }

    @Override
    public int compareTo(Object o) {
        ReleaseEntry other = (ReleaseEntry) o;
        return Long.compare(timestamp, other.timestamp);
    }
}
