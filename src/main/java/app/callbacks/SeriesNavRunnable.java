/*
 * Runnable that opens another screen on top of the series activity without finishing it: mode 0
 * opens animated series, and any other mode opens the recent screen.
 */
package app.callbacks;

public final class SeriesNavRunnable implements Runnable {
    public final int mode;
    public final com.lansalia.streaming.activities.SeriesActivity activity;
    public SeriesNavRunnable(com.lansalia.streaming.activities.SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        // The activity is typed as a Context because only startActivity is needed from it.
        android.content.Context a = this.activity;
        
        switch (currentMode) {
    case 0:
        {
            a.startActivity(new android.content.Intent(
                    a, com.lansalia.streaming.activities.AnimatedSeriesActivity.class));
        }
        break;
    default:
        {
            a.startActivity(new android.content.Intent(
                    a, com.lansalia.streaming.activities.RecentActivity.class));
        }
        break;
}
    }
}
