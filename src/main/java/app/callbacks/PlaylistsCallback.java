/*
 * Retrofit callback for the playlists screen, covering three requests chosen by mode: listing,
 * creating and deleting playlists. Every reply first ends the loading state. A list reply replaces
 * the activity's items and refreshes the adapter; a successful creation or deletion shows a toast
 * and calls loadPlaylists. It also builds the delete confirmation dialog, whose confirm button is
 * a DialogConfirmListener in mode 2 carrying the playlist.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.widget.Toast;

import app.dispatch.ExceptionReportTask;

import com.lansalia.streaming.activities.PlaylistsActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Playlist;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlaylistsCallback implements Callback {

    // 1 loads the playlists, 2 creates one, any other value deletes one.
    public final int mode;
    public final PlaylistsActivity activity;

    public PlaylistsCallback(PlaylistsActivity playlistsActivity, int i) {
        this.mode = i;
        this.activity = playlistsActivity;
    }

    /**
     * Only builds and shows the dialog; nothing is deleted here. The choice goes to
     * DialogConfirmListener, and "Annuler" just closes the dialog.
     */
    public void showDeleteConfirmation(Playlist playlist) {
        PlaylistsActivity activity = this.activity;
        // The playlist name is placed between quotes in the message as it is.
        new AlertDialog.Builder(activity).setTitle("Supprimer la playlist").setMessage("Êtes-vous sûr de vouloir supprimer \"" + playlist.getName() + "\" ?").setPositiveButton("Supprimer", new DialogConfirmListener(2, activity, playlist)).setNegativeButton("Annuler", null).show();
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Every mode turns loading off and shows the error through the activity's static
        // showError. Only the text differs: "Erreur réseau" for the list, "Erreur" for create and
        // delete, each followed by the exception message.
        PlaylistsActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                activity.setLoading(false);
                PlaylistsActivity.showError(activity, "Erreur réseau: " + th.getMessage());
                return;
            case 2:
                activity.setLoading(false);
                PlaylistsActivity.showError(activity, "Erreur: " + th.getMessage());
                return;
            default:
                activity.setLoading(false);
                PlaylistsActivity.showError(activity, "Erreur: " + th.getMessage());
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response rawResponse) {
        PlaylistsActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                activity.setLoading(false);
                // A non-2xx status or a null body gives "Erreur serveur" below. A 2xx body with
                // success false or no data gives "Aucune playlist trouvée".
                if (rawResponse.isSuccessful() && rawResponse.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) rawResponse.body();
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        activity.items.clear();
                        // The data is cast to a raw Collection and appended after the clear, then
                        // the adapter is told the whole set changed.
                        activity.items.addAll((Collection) apiResponse.getData());
                        activity.adapter.notifyDataSetChanged();
                        // An empty but successful list still refreshes the adapter and only adds
                        // the "Aucune playlist" toast.
                        if (activity.items.isEmpty()) {
                            Toast.makeText(activity, "Aucune playlist", 0).show();
                            return;
                        }
                        return;
                    }
                    activity.runOnUiThread(new ExceptionReportTask(24, activity, "Aucune playlist trouvée"));
                    return;
                }
                // List errors go through ExceptionReportTask on the UI thread, while the create
                // and delete modes call showError directly.
                activity.runOnUiThread(new ExceptionReportTask(24, activity, "Erreur serveur"));
                return;
            case 2:
                activity.setLoading(false);
                // A creation the server refuses, by status or by body, shows the error, and no
                // reload happens.
                if (rawResponse.isSuccessful() && rawResponse.body() != null && ((ApiResponse) rawResponse.body()).isSuccess()) {
                    Toast.makeText(activity, "Playlist créée", 0).show();
                    // The new playlist is not added locally; the whole list is requested again
                    // through loadPlaylists.
                    activity.loadPlaylists();
                    return;
                }
                PlaylistsActivity.showError(activity, "Erreur création");
                return;
            default:
                activity.setLoading(false);
                // A delete counts as done only when the body reports success too.
                if (rawResponse.isSuccessful() && rawResponse.body() != null && ((ApiResponse) rawResponse.body()).isSuccess()) {
                    Toast.makeText(activity, "Playlist supprimée", 0).show();
                    // Likewise, the deleted playlist is not removed locally; the list is requested
                    // again.
                    activity.loadPlaylists();
                    return;
                }
                PlaylistsActivity.showError(activity, "Erreur suppression");
                return;
        }
    }
}
