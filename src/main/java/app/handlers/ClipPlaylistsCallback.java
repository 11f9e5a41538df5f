/*
 * A single Retrofit callback whose onResponse and onFailure both switch on kind. Kind 17 is the
 * only case handled by name, so any other kind takes the subtitle path. Both response paths check,
 * in order, the HTTP status, a non-null body, the body's success flag and non-null data before
 * casting anything. On the playlist path, the picker's click listener receives this callback, the
 * clip and the playlist list with mode 0, which is how it tells this single-clip flow from the
 * selected-clips flow.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.Playlist;
import com.lansalia.streaming.models.Subtitle;

import java.util.List;

import app.callbacks.PlaylistDialogClickListener;
import app.player.listeners.SubtitlesManager;
import app.subtitles.SubtitleDownloadListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback chosen by kind. 17: the playlists for one clip arrived (target ClipsActivity,
 * arg the Clip); a picker lists them and a choice adds the clip. 19: a downloaded subtitle arrived
 * (target the SubtitlesManager, arg the search dialog's SubtitleDownloadListener); it joins the
 * track list and is selected.
 */
public final class ClipPlaylistsCallback implements Callback {
    /**
     * Its type depends on kind: a ClipsActivity for 17 and a SubtitlesManager otherwise.
     */
    public final Object target;
    /**
     * Its type also depends on kind: a Clip for 17 and a SubtitleDownloadListener otherwise.
     */
    public final Object arg;
    public final int kind;
    // Not read by either kind.
    public final boolean flag;

    public ClipPlaylistsCallback(Object target, Object arg, int kind, boolean flag) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kind 19, like any value other than 17, falls through to the subtitle branch.
        switch (kind) {
            case 17: {
                ClipsActivity activity = (ClipsActivity) this.target;
                ApiResponse body = (ApiResponse) response.body();
                // The null check on body comes before isSuccess and getData, so an empty body
                // shows the toast instead of throwing.
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
                    Toast.makeText(activity, "Erreur de chargement des playlists", Toast.LENGTH_SHORT).show();
                    return;
                }
                List playlists = (List) body.getData();
                // An empty list shows a toast and no dialog, so the picker never opens with no
                // choices.
                if (playlists.isEmpty()) {
                    Toast.makeText(activity, "Aucune playlist", Toast.LENGTH_SHORT).show();
                    return;
                }
                // names[i] comes from playlists.get(i), so the index the dialog reports points
                // straight at the matching playlist.
                String[] names = new String[playlists.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = ((Playlist) playlists.get(i)).getName();
                }
                // A null listener on Annuler only closes the dialog, and the clip is not added.
                new AlertDialog.Builder(activity)
                        .setTitle("Ajouter à une playlist")
                        .setItems(names, new PlaylistDialogClickListener(this, (Clip) arg, playlists, 0))
                        .setNegativeButton("Annuler", null)
                        .show();
                return;
            }
            default: {
                SubtitlesManager manager = (SubtitlesManager) this.target;
                SubtitleDownloadListener listener = (SubtitleDownloadListener) arg;
                ApiResponse body = (ApiResponse) response.body();
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
                    // The server's own message is passed on when it has one; otherwise a fixed
                    // text is used.
                    listener.onFailure(body != null && body.getMessage() != null ? body.getMessage() : "téléchargement impossible");
                    return;
                }
                Subtitle subtitle = (Subtitle) body.getData();
                // A file downloaded again replaces nothing: the track with the same path is kept.
                boolean known = false;
                // Tracks are matched by path. A subtitle with a null path never matches, so it is
                // always appended.
                for (Object track : manager.tracks) {
                    if (subtitle.getPath() != null && subtitle.getPath().equals(((Subtitle) track).getPath())) {
                        known = true;
                        break;
                    }
                }
                if (!known) manager.tracks.add(subtitle);
                // The subtitle is selected and its language is saved whether or not it was already
                // in the list.
                manager.onSubtitleSelected(subtitle);
                ((SharedPreferences) manager.preferences.target).edit()
                        .putString("subtitle_last_language", subtitle.getLanguage()).apply();
                // The progress bar and dialog are reached through the listener's holder; the
                // dialog is closed only if it exists.
                listener.holder.progressBar.setVisibility(View.GONE);
                if (listener.holder.dialog != null) listener.holder.dialog.dismiss();
                Toast.makeText(manager.activity, "Sous-titre téléchargé", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 17:
                // A throwable with no message produces the text "Erreur réseau: null".
                Toast.makeText((ClipsActivity) target, "Erreur réseau: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            // The subtitle listener gets the failure as text through String.valueOf, so a missing
            // message arrives as "null", not as a null reference.
            default:
                ((SubtitleDownloadListener) arg).onFailure(String.valueOf(t.getMessage()));
                return;
        }
    }
}
