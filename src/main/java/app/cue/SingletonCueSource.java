/*
 * Serves one cue, or none for EMPTY, as a single segment that starts at time zero: any
 * non-negative time yields the stored list and a negative time yields an empty list.
 */
package app.cue;

import java.util.Collections;
import java.util.List;

import app.text.Cue;
import app.text.CueProvider;
import app.util.PlaybackPreconditions;

public final class SingletonCueSource implements CueProvider {
    public static final SingletonCueSource EMPTY = new SingletonCueSource();
    public final List cues;

    public SingletonCueSource(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    @Override
    public int findCueIndex(long j) {
        return j >= 0 ? -1 : 0;
    }

    @Override
    public int getSegmentCount() {
        return 1;
    }

    @Override
    public List getCuesAt(long j) {
        return j >= 0 ? this.cues : Collections.EMPTY_LIST;
    }

    @Override
    public long getStartTime(int i) {
        // Only index 0 passes the check, matching the single segment that getSegmentCount reports.
        PlaybackPreconditions.checkArgument(i == 0);
        return 0L;
    }

    public SingletonCueSource() {
        this.cues = Collections.EMPTY_LIST;
    }
}
