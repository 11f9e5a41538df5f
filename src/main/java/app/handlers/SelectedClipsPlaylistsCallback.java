/*
 * Handles the playlist list requested for a multi-clip selection. Each failure path (HTTP error,
 * missing body, unsuccessful body, null data, empty list, or network error) ends in a toast. A
 * good list becomes a picker, whose listener gets this callback, the id set and the playlists with
 * mode 1.
 */
package app.handlers;

import android.app.AlertDialog;
import android.widget.Toast;

import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Playlist;

import java.util.HashSet;
import java.util.List;

import app.callbacks.PlaylistDialogClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Playlists for the clips selected on the clips screen: a picker lists them, and a choice adds
 * every selected clip to that playlist.
 */
public final class SelectedClipsPlaylistsCallback implements Callback<ApiResponse<List<Playlist>>> {
    /**
     * Used both as the Toast context and as the dialog's parent.
     */
    public final ClipsActivity activity;
    // The selected clip ids, copied when the request was made.
    public final HashSet<Integer> clipIds;

    public SelectedClipsPlaylistsCallback(ClipsActivity activity, HashSet<Integer> clipIds) {
        this.activity = activity;
        this.clipIds = clipIds;
    }

    @Override
    public void onResponse(Call<ApiResponse<List<Playlist>>> call, Response<ApiResponse<List<Playlist>>> response) {
        ClipsActivity activity = this.activity;
        ApiResponse<List<Playlist>> body = response.body();
        // The body is checked for null before isSuccess and getData are called on it.
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
            Toast.makeText(activity, "Erreur de chargement des playlists", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Playlist> playlists = body.getData();
        if (playlists.isEmpty()) {
            Toast.makeText(activity, "Aucune playlist", Toast.LENGTH_SHORT).show();
            return;
        }
        // Item i of the dialog corresponds to playlists.get(i).
        String[] names = new String[playlists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = playlists.get(i).getName();
        }
        // The title shows how many ids the set holds; with three ids it reads "Ajouter 3 clip(s) à
        // une playlist".
        new AlertDialog.Builder(activity)
                .setTitle("Ajouter " + clipIds.size() + " clip(s) à une playlist")
                .setItems(names, new PlaylistDialogClickListener(this, clipIds, playlists, 1))
                .setNegativeButton("Annuler", null)
                .show();
    }

    /**
     * Network failures report only a toast; the selection is left as it is.
     */
    @Override
    public void onFailure(Call<ApiResponse<List<Playlist>>> call, Throwable t) {
        Toast.makeText(activity, "Erreur réseau: " + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
