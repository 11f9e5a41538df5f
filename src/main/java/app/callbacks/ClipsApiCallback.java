/*
 * Handles the Retrofit results for the clips screen and holds helper actions that screen calls.
 * The action code set at construction picks the branch. Code 2 treats the response as a folder
 * listing and refills the adapter, the letter index and the header. Any other code treats it as
 * the result of adding a clip to a playlist and only shows a toast. playClip, updateSelectionCount
 * and showPlaylistPicker do not depend on the action; they read and write fields of the owning
 * activity and its adapter directly.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.api.ApiResponse;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.ClipFolder;
import com.lansalia.streaming.models.ClipFoldersResponse;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callbacks d'API de ClipsActivity.
 * Un seul type dispatche ses variantes selon `action`.
 */
public final class ClipsApiCallback implements Callback {
    /**
     * Owning screen; every branch reads or changes its adapter, views or caches.
     */
    public final ClipsActivity activity;
    /**
     * Branch selector read by both onResponse and onFailure: 2 means folder listing, anything else
     * means playlist-add result.
     */
    private final int action;
    public ClipsApiCallback(ClipsActivity activity, int action) {
        this.activity = activity; this.action = action;
    }
    /** Charge les playlists puis propose d'y ajouter le clip. */
    public void showPlaylistPicker(Clip clip) {
        String token = LansaliaApplication.instance.getAuthToken();
        // Only fetches the playlists; the picker and the follow-up add are handled by
        // ClipPlaylistsCallback, which receives the clip.
        ApiClient.getApi().getPlaylists(token, "get_playlists").enqueue(new app.handlers.ClipPlaylistsCallback(activity, clip, 17, false));
    }
    /** Lance la lecture du clip avec la liste des clips affichés. */
    public void playClip(Clip clip) {
        // Ids of zero or below are rejected with a toast, and no player is started.
        if (clip.getId() > 0) {
            List<Clip> clips = activity.adapter.getClips();
            ArrayList<Integer> clipIds = new ArrayList<>();
            int startIndex = 0;
            // Collects every displayed clip id in adapter order and finds the tapped clip's
            // position. If the id is absent, startIndex stays 0; if it appears twice, the last
            // match wins. Example: ids [5, 9, 12] with 9 tapped gives startIndex 1.
            for (int k = 0; k < clips.size(); k++) {
                clipIds.add(clips.get(k).getId());
                if(clips.get(k).getId() == clip.getId()) {
                    startIndex = k;
                }
            }

            // Lancer le lecteur
            Intent intent = new Intent(activity,
                    PlayerActivity.class);
            intent.putExtra("clip_id", clip.getId());
            intent.putExtra("title", clip.getTitle() + " - " + clip.getArtist());
            intent.putExtra("is_clip", true);

            // ✅ PASSER LE MODE DOSSIER SI PLUSIEURS CLIPS
            if (clipIds.size() > 1) {
                intent.putExtra("folder_mode", true);
                intent.putIntegerArrayListExtra("folder_clips", clipIds);
                intent.putExtra("start_position", startIndex);
            }

            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "ID de clip invalide", Toast.LENGTH_SHORT).show();
        }
    }
    /** Met à jour le compteur de sélection. */
    public void updateSelectionCount(int count) {
        if (activity.statusText != null) {
            activity.statusText.setText(count + " sélectionné(s)");
        }

        // Si plus aucun item sélectionné, sortir du mode sélection
        if (count == 0 && activity.adapter.selectionMode) {
            activity.adapter.setSelectionMode(false);
        }
    }
@Override
    public void onFailure(Call call, Throwable t) {
        switch (action) {
            // Folder load failure: clear the loading state, then report the network message
            // through ExceptionReportTask on the UI thread.
            case 2 -> { activity.setLoading(false); activity.runOnUiThread(new app.dispatch.ExceptionReportTask(17, activity, "Erreur réseau: " + t.getMessage())); }
            // Any other action, such as a playlist add, only toasts the exception message.
            default -> Toast.makeText(activity, "Erreur: " + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResponse(Call call, Response response) {
        switch (action) {
            case 2 -> { activity.setLoading(false);

                // Guards run in turn: HTTP success with a body, then API success with data. Each
                // failing guard reports its own message below.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body();

                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        // The payload is cast to ClipFoldersResponse, so action 2 must only be
                        // used on calls whose response data is that type.
                        ClipFoldersResponse clipData = (ClipFoldersResponse) apiResponse.getData();

                        // ✅ Récupérer directement depuis clipData
                        List<ClipFolder> folders = clipData.getFolders() != null ? clipData.getFolders() : new ArrayList<>();
                        // Null lists from the server become empty lists, so the code below can
                        // call size and isEmpty without checks.
                        List<Clip> clips = clipData.getClips() != null ? clipData.getClips() : new ArrayList<>();

                        // Mettre à jour l'adapter
                        activity.adapter.items.clear();

                        // Folders are added before clips, so the clip at index i sits at adapter
                        // position folders.size() + i; the letter index below relies on this
                        // order.
                        if (folders != null) {
                            activity.adapter.items.addAll(folders);
                        }
                        if (clips != null) {
                            activity.adapter.items.addAll(clips);
                        }

                        // One full refresh after the list is rebuilt.
                        activity.adapter.notifyDataSetChanged();

                        // Construire l'index par lettre
                        activity.folderCache.clear();

                        // Maps each first letter to the adapter position of the first clip whose
                        // artist starts with it. Digits share the key 0-9, and anything outside
                        // A-Z after upper-casing, such as É, is skipped. Example: with 3 folders,
                        // a clip by an artist starting with B at index 0 and one starting with 7
                        // at index 2 give B→3 and 0-9→5.
                        for (int i = 0; i < clips.size(); i++) {
                            Clip clip = clips.get(i);
                            String artist = clip.getArtist();

                            if (artist != null && !artist.isEmpty()) {
                                String firstLetter = artist.substring(0, 1).toUpperCase();

                                if (firstLetter.matches("[0-9]")) {
                                    firstLetter = "0-9";
                                } else if (!firstLetter.matches("[A-Z]")) {
                                    continue;
                                }

                                // Only the first position per letter is kept; later clips with the
                                // same letter do not overwrite it.
                                if (!activity.folderCache.containsKey(firstLetter)) {
                                    activity.folderCache.put(firstLetter, folders.size() + i);
                                }
                            }
                        }

                        // Afficher le titre
                        if (activity.placeholderView != null) {
                            TextView title = activity.findViewById(R.id.emptyTitle);
                            if (title != null) {
                                // An empty currentFolder means the root, which gets the generic
                                // Clips title.
                                title.setText(activity.currentFolder.isEmpty() ? "🎵 Clips" : "🎵 " + activity.currentFolder);
                            }
                            activity.placeholderView.setVisibility(View.VISIBLE);
                        }

                        // Mettre à jour l'UI
                        View letterIndexLayout = activity.findViewById(R.id.letterIndexLayout);
                        if (letterIndexLayout != null) {
                            // Letter navigation is hidden when there are no clips, even if folders
                            // exist, because the index only points at clips.
                            letterIndexLayout.setVisibility(clips.isEmpty() ? View.GONE : View.VISIBLE);
                        }

                        if (activity.letterScroll != null) {
                            activity.letterScroll.setVisibility(clips.isEmpty() ? View.GONE : View.VISIBLE);
                        }

                        // Only when both lists are empty is the folder reported as empty; the
                        // adapter was still cleared above.
                        if (folders.isEmpty() && clips.isEmpty()) {
                            Toast.makeText(activity, "Dossier vide", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // The API reported failure or returned no data.
                        activity.runOnUiThread(new app.dispatch.ExceptionReportTask(17, activity, "Aucun contenu trouvé"));
                    }
                } else {
                    // A non-success HTTP status or an empty body; the HTTP code is included in the
                    // message.
                    activity.runOnUiThread(new app.dispatch.ExceptionReportTask(17, activity, "Erreur serveur: " + response.code()));
                }
            }
            default -> {
                // Playlist-add result: any non-success HTTP status is shown as a likely duplicate,
                // and the body is not read.
                if (response.isSuccessful()) {
                    Toast.makeText(activity, "✅ Clip ajouté à la playlist", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Erreur: Le clip est peut-être déjà dans la playlist", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
