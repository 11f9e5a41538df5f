/*
 * Holds state shared by the update classes: the host activity, a single-thread executor, and the
 * pending download ID, which starts at -1.
 */
package app.update;

import com.lansalia.streaming.activities.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateChecker {

    public long downloadId = -1L;
    public final MainActivity activity;
    public final ExecutorService executor;

    public UpdateChecker(MainActivity activity) {
        this.activity = activity;
        this.executor = Executors.newSingleThreadExecutor();
    }

}
