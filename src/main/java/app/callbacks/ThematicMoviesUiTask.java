/*
 * UI-thread step after a thematic movies load: kind 0 hides the progress bar, and any other kind
 * also shows a connection error toast.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.activities.ThematicMoviesActivity;

public final class ThematicMoviesUiTask implements Runnable {
    public final int kind;
    public final CallbackHandler host;

    public ThematicMoviesUiTask(CallbackHandler callbackHandler, int i) {
        this.kind = i;
        this.host = callbackHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // host.target must be a ThematicMoviesActivity, otherwise the cast throws
            // ClassCastException.
            case 0:
                ((ThematicMoviesActivity) this.host.target).loadingBar.setVisibility(View.GONE);
                return;
            default: {
                ThematicMoviesActivity thematicMoviesActivity = (ThematicMoviesActivity) this.host.target;
                thematicMoviesActivity.loadingBar.setVisibility(View.GONE);
                Toast.makeText(thematicMoviesActivity, "Erreur de connexion", 0).show();
                return;
            }
        }
    }
}
