/*
 * Holds a reference to a series detail activity and has no behavior of its own.
 */
package app.callbacks;

public final class SeriesDetailHolder {
    public final com.lansalia.streaming.activities.SeriesDetailActivity activity;
    public SeriesDetailHolder(com.lansalia.streaming.activities.SeriesDetailActivity activity) {
        this.activity = activity;
    }

}
