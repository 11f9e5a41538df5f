package validation;

import android.widget.Toast;

import com.lansalia.streaming.activities.MainActivity;

/**
 * Runs on the UI thread once the server has accepted an answer to a device validation request.
 * Kind 1, the only one created, tells the user whether the device was approved or refused.
 */
public final class ValidationResultTask implements Runnable {
    public final boolean approved;
    public final int kind;
    /**
     * Used as the toast's context, so it is held until run.
     */
    public final MainActivity activity;

    public ValidationResultTask(boolean approved, int kind, MainActivity activity) {
        this.approved = approved;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any kind other than 1 does nothing, so a new kind needs its own case.
        switch (kind) {
            case 1:
                Toast.makeText(activity, approved ? "✅ Appareil approuvé" : "❌ Appareil refusé", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
