/*
 * Runnable that opens one of three screens from the animated-series activity, chosen by the mode
 * fixed at construction: 0 opens folders, 1 opens thematic movies, and any other value opens the
 * recent screen. No branch finishes the activity, so it stays on the back stack beneath the new
 * screen.
 */
package app.callbacks;

public final class AnimatedSeriesNavRunnable implements Runnable {
    public final int mode;
    public final com.lansalia.streaming.activities.AnimatedSeriesActivity activity;
    public AnimatedSeriesNavRunnable(com.lansalia.streaming.activities.AnimatedSeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        
        switch (currentMode) {
    case 0:
        {
            com.lansalia.streaming.activities.AnimatedSeriesActivity a = this.activity;
            
            a.startActivity(new android.content.Intent(
                    a, com.lansalia.streaming.activities.FoldersActivity.class));
        }
        break;
    case 1:
        {
            com.lansalia.streaming.activities.AnimatedSeriesActivity a = this.activity;
            
            a.startActivity(new android.content.Intent(
                    a, com.lansalia.streaming.activities.ThematicMoviesActivity.class));
        }
        break;
    // Any mode other than 0 or 1, including negative values, lands on the recent screen.
    default:
        {
            com.lansalia.streaming.activities.AnimatedSeriesActivity a = this.activity;
            
            a.startActivity(new android.content.Intent(
                    a, com.lansalia.streaming.activities.RecentActivity.class));
        }
        break;
}
    }
}
