/*
 * Handles the buttons of the favourites screen's exit dialog: kind 0 only dismisses the dialog,
 * and any other kind also calls finishAffinity.
 */
package app.callbacks;

import android.view.View;

import com.lansalia.streaming.activities.FavoritesActivity;

public final class FavoritesExitDialogListener implements View.OnClickListener {
    public final int kind;
    public final FavoritesActivity activity;

    public FavoritesExitDialogListener(FavoritesActivity favoritesActivity, int kind) {
        this.kind = kind;
        this.activity = favoritesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.exitDialog.dismiss();
                return;
            default:
                FavoritesActivity favoritesActivity = this.activity;
                favoritesActivity.exitDialog.dismiss();
                // finishAffinity closes this activity together with those below it in its task,
                // leaving the app instead of returning to an earlier screen.
                favoritesActivity.finishAffinity();
                return;
        }
    }
}
