/*
 * Dialog button handler whose mode picks both the action and the concrete activity type the stored
 * target is cast to. Mode 0 closes the animated-series task, mode 2 asks the server to delete all
 * progress, and mode 1 and the default finish the activity and end the process. The button index
 * passed in is ignored, so the listener acts the same on whichever button it is attached to.
 */
package app.callbacks;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity target;
    public DialogClickListener(androidx.appcompat.app.AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        int currentMode = this.mode;
        androidx.appcompat.app.AppCompatActivity t = this.target;
        
        switch (currentMode) {
    case 0:
        {
            // The cast requires the target to be the activity type matching the mode; a mismatched
            // pairing throws ClassCastException at click time.
            com.lansalia.streaming.activities.AnimatedSeriesActivity a = (com.lansalia.streaming.activities.AnimatedSeriesActivity) t;
            
            a.finishAffinity();
        }
        break;
    case 1:
        {
            com.lansalia.streaming.activities.LicenseActivity a = (com.lansalia.streaming.activities.LicenseActivity) t;
            
            a.finish();
            System.exit(0);
        }
        break;
    case 2:
        {
            com.lansalia.streaming.activities.RecentActivity a = (com.lansalia.streaming.activities.RecentActivity) t;
            
            String bearerToken = "Bearer ".concat(com.lansalia.streaming.LansaliaApplication.instance.getAuthToken());
            // The request result is delivered to a RecentCallback built with the recent activity
            // and mode 0.
            com.lansalia.streaming.api.ApiClient.getApi().deleteAllProgress(bearerToken).enqueue(new RecentCallback(a, 0));
        }
        break;
    default:
        {
            com.lansalia.streaming.activities.ServerConfigActivity a = (com.lansalia.streaming.activities.ServerConfigActivity) t;
            
            a.finish();
            System.exit(0);
        }
        break;
}
    }
}
