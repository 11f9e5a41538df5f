package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansalia.streaming.activities.FoldersActivity;

/**
 * Registered for com.lansalia.streaming.REFRESH_DATA. Kind 4, the only one created: the folder
 * screen reloads the folder it shows.
 */
public final class ReceiverCallback extends BroadcastReceiver {
    public final FoldersActivity activity;
    public final int kind;

    public ReceiverCallback(FoldersActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any kind other than 4 ignores the broadcast.
        switch (kind) {
            case 4:
                // currentPath is read when the broadcast arrives, so the folder open at that
                // moment is the one reloaded.
                activity.loadFolder(activity.currentPath);
                break;
        }
    }
}
