/*
 * Runnable with two jobs picked by mode, used by the playlists screen. It either shows a dialog
 * asking for a new playlist's name or reloads the playlist list. The dialog's confirm button gets
 * a DialogConfirmListener in mode 1 holding the activity and the text field.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lansalia.streaming.activities.PlaylistsActivity;

public final class NewPlaylistRunnable implements Runnable {

    // 0 opens the creation dialog, any other value reloads the playlists.
    public final int mode;
    public final PlaylistsActivity activity;

    public NewPlaylistRunnable(PlaylistsActivity playlistsActivity, int i) {
        this.mode = i;
        this.activity = playlistsActivity;
    }

    @Override
    public final void run() {
        PlaylistsActivity playlistsActivity = this.activity;
        switch (this.mode) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(playlistsActivity);
                builder.setTitle("Nouvelle playlist");
                // The field itself is handed to the confirm listener, so its text can be read when
                // "Créer" is pressed rather than when the dialog is built.
                TextView editText = new EditText(playlistsActivity);
                editText.setHint("Nom de la playlist");
                builder.setView(editText);
                builder.setPositiveButton("Créer", new DialogConfirmListener(1, playlistsActivity, editText));
                // A null listener for "Annuler" just closes the dialog.
                builder.setNegativeButton("Annuler", null);
                builder.show();
                return;
            default:
                playlistsActivity.loadPlaylists();
                return;
        }
    }
}
