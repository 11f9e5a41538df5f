/*
 * Reacts to a choice in a list dialog; the meaning of its three untyped values is fixed by the
 * action code. Action 0 adds one clip to the chosen playlist, and action 1 adds every selected
 * clip to it. Any other code starts downloading an update APK through DownloadManager and
 * registers a receiver for its completion. In the playlist cases, which is the index into the
 * playlist list, so that list's order must match the dialog's items.
 */
package app.callbacks;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.Playlist;

import app.update.DownloadCompleteReceiver;
import app.update.UpdateChecker;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public final class PlaylistDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * state, payload and extra are cast differently per action, so if the argument types do not
     * match the action, the click fails with ClassCastException.
     */
    private final Object state, payload, extra; private final int action;
    public PlaylistDialogClickListener(Object state, Object payload, Object extra, int action) {
        this.state = state; this.payload = payload; this.extra = extra; this.action = action;
    }
    @Override public void onClick(DialogInterface d, int which) {
        switch (action) {
            case 0 -> { app.handlers.ClipPlaylistsCallback callback=(app.handlers.ClipPlaylistsCallback)state; Clip clip=(Clip)payload; List playlists=(List)extra; ClipsActivity activity = (ClipsActivity) callback.target;
                int clipId = clip.getId(); int playlistId =
                        ((Playlist) playlists.get(which)).getId();
                String token = LansaliaApplication.instance.getAuthToken();
                // The result goes to the playlist-add branch of ClipsApiCallback, which toasts
                // success or a likely duplicate.
                ApiClient.getApi().addToPlaylist(token, "add_to_playlist", playlistId, clipId).enqueue(new ClipsApiCallback(activity, 3));
            }
            case 1 -> { app.handlers.SelectedClipsPlaylistsCallback callback=(app.handlers.SelectedClipsPlaylistsCallback)state; HashSet<Integer> clipIds=(HashSet<Integer>)payload; List playlists=(List)extra; ClipsActivity activity=callback.activity;
                int playlistId = ((Playlist) playlists.get(which)).getId();
                String playlistName = ((Playlist) playlists.get(which)).getName();
                String token = LansaliaApplication.instance.getAuthToken();
                // Single-element arrays let every per-clip callback change the same counters.
                // These arrays and totalToAdd are shared by all AddToPlaylistCallback instances
                // created in the loop below.
                final int[] successCount = {0};
                final int[] failCount = {0};
                int totalToAdd = clipIds.size();

                // One request per clip id; an empty set sends nothing, and no callback runs.
                for (Integer cid : clipIds) {
                    ApiClient.getApi().addToPlaylist(token, "add_to_playlist", playlistId, cid).enqueue(new app.requests.AddToPlaylistCallback(activity, successCount, failCount, totalToAdd, playlistName));
                }
            }
            default -> { UpdateChecker checker=(UpdateChecker)state; String downloadUrl=(String)payload; String serverVersion=(String)extra;
                MainActivity activity = checker.activity;
                try {
                    // The name carries the server version; for example, version 2.1 gives
                    // lansalia-2.1.apk.
                    String fileName = "lansalia-" + serverVersion + ".apk";
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

                    // An existing file with that name is removed first, so the download can be
                    // written to the same path.
                    if (file.exists()) {
                        file.delete();
                    }

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    request.setTitle("Mise à jour Lansalia");
                    request.setDescription("Téléchargement de la version ".concat(serverVersion));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
                    request.setMimeType("application/vnd.android.package-archive");

                    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns at once with the download id, which is stored on the
                    // checker; the system service writes the file later in the background.
                    checker.downloadId = manager.enqueue(request);

                    // The toast only confirms queuing. The receiver registered next gets the
                    // checker and file name for when the system broadcasts
                    // ACTION_DOWNLOAD_COMPLETE. On API 33 and above it is registered with the
                    // RECEIVER_EXPORTED flag; older versions use the overload without flags.
                    Toast.makeText(activity, "Téléchargement en cours...", Toast.LENGTH_SHORT).show();

                    // Enregistrer le BroadcastReceiver
                    if (android.os.Build.VERSION.SDK_INT >= 33) activity.registerReceiver(
                            new DownloadCompleteReceiver(checker, fileName),
                            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
                    else activity.registerReceiver(new DownloadCompleteReceiver(checker, fileName), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                } catch (Exception e) {
                    // Any failure while building, queuing or registering is logged and shown as a
                    // generic toast; a download already queued is not cancelled.
                    Log.e("UpdateChecker", "Erreur téléchargement: " + e.getMessage());
                    Toast.makeText(activity, "Erreur de téléchargement", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
