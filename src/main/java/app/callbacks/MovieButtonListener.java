/*
 * Handles five buttons on the movie detail screen, chosen by mode: 0 preview, 1 play, 2 resume, 3
 * favorite, and any other value download. Each handler reads state held on the detail activity
 * (movie, movieId, resumePosition, isFavorite, player) rather than fields of its own. Play,
 * resume, preview and download refuse with a toast while the movie has not loaded. The favorite
 * toggle's result goes to MovieStatusCallback in mode 2, which flips isFavorite.
 */
package app.callbacks;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.api.ApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

public final class MovieButtonListener implements View.OnClickListener {
    private final int mode;
    private final MovieDetailActivity activity;

    public MovieButtonListener(MovieDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void onPlayClick(View view) {
        MovieDetailActivity movieDetailActivity = activity;
        Log.d("MOVIE_PLAY", "=== PLAY BUTTON CLICKED ===");
        if (movieDetailActivity.movie != null) {
            Log.d("MOVIE_PLAY", "Launching PlayerActivity directly");
            // Always starts from position 0, regardless of saved progress; the resume button uses
            // resumePosition instead.
            activity.launchPlayer(0);
        } else {
            Log.e("MOVIE_PLAY", "currentMovie is null!");
            Toast.makeText(movieDetailActivity, "Veuillez patienter, chargement en cours...", Toast.LENGTH_SHORT).show();
        }
    }

    private final void onResumeClick(View view) {
        MovieDetailActivity movieDetailActivity = activity;
        Log.d("MOVIE_PLAY", "=== RESUME BUTTON CLICKED ===");
        if (movieDetailActivity.movie != null) {
            // MovieStatusCallback sets resumePosition only when saved progress exists and is under
            // 98% done. Otherwise the value stays as the activity last held it.
            activity.launchPlayer(movieDetailActivity.resumePosition);
        } else {
            Toast.makeText(movieDetailActivity, "Veuillez patienter, chargement en cours...", Toast.LENGTH_SHORT).show();
        }
    }

    private final void onFavoriteClick(View view) {
        String authorizationHeader = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
        // The map is the request body for addFavorite only, and removeFavorite takes the id
        // directly. The current isFavorite decides which call is made, and the flag flips only
        // when the callback sees success.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("movie_id", activity.movieId);
        (activity.isFavorite ? ApiClient.getApi().removeFavorite(authorizationHeader, activity.movieId) : ApiClient.getApi().addFavorite(authorizationHeader, hashMap)).enqueue(new MovieStatusCallback(activity, 2));
    }

    private final void onDownloadClick(View view) {
        if (activity.movie == null) {
            Toast.makeText(activity, "Veuillez patienter...", Toast.LENGTH_SHORT).show();
            return;
        }
        String string = LansaliaApplication.instance.getServerUrl();
        // The token for the URL comes straight from the preferences file, mode 0 being
        // MODE_PRIVATE. A missing entry yields an empty token parameter.
        String string2 = activity.getSharedPreferences("lansalia_prefs", 0).getString("auth_token", "");
        // For movieId 42 the URL becomes the server URL followed by
        // download.php?id=42&type=movie&token=…. The server URL must therefore end with a slash
        // for the path to join correctly.
        StringBuilder urlBuilder = new StringBuilder(string).append("download.php?id=");
        urlBuilder.append(activity.movieId);
        urlBuilder.append("&type=movie&token=");
        urlBuilder.append(string2);
        String string3 = urlBuilder.toString();
        // The token is masked so that it does not end up in the log
        Log.d("DOWNLOAD", "URL: " + string3.substring(0, string3.indexOf("&token=")) + "&token=***");
        // Every character other than a letter, digit, dot or hyphen becomes an underscore, so a
        // title "Le Film: 2" saves as Le_Film__2.mp4.
        String string4 = (activity.movie.getTitle() + ".mp4").replaceAll("[^a-zA-Z0-9.-]", "_");
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService("download");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(string3));
        request.setTitle("Lumaflix - " + activity.movie.getTitle());
        request.setDescription("Téléchargement en cours...");
        // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, which keeps the system notification during the
        // download and after it completes.
        request.setNotificationVisibility(1);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, string4);
        downloadManager.enqueue(request);
        Toast.makeText(activity, "📥 Téléchargement démarré", Toast.LENGTH_LONG).show();
    }

    private final void onPreviewClick(View view) {
        MovieDetailActivity activity2 = activity;

        if (activity2.movie == null || activity2.movie.getPreviewUrl() == null || activity2.movie.getPreviewUrl().isEmpty()) {
            Toast.makeText(activity2, "Pas de preview disponible", Toast.LENGTH_SHORT).show();
            return;
        }

        String previewUrl = activity2.movie.getPreviewUrl();

        // A relative path such as /previews/7.mp4 is prefixed with the server URL. Anything
        // starting with "http", including https, is used as is.
        if (!previewUrl.startsWith("http")) {
            previewUrl = LansaliaApplication.instance.getServerUrl() + previewUrl;
        }

        // The player is built once and reused, so repeated clicks replace the media item rather
        // than creating new players.
        if (activity2.player == null) {
            activity2.player = new ExoPlayer.Builder(activity2).build();
            activity2.playerView.setPlayer(activity2.player);
        }

        MediaItem item = MediaItem.fromUri(previewUrl);

        activity2.player.setMediaItem(item);
        activity2.player.prepare();
        activity2.player.setPlayWhenReady(true);

        activity2.playerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                onPreviewClick(view);
                return;
            case 1:
                onPlayClick(view);
                return;
            case 2:
                onResumeClick(view);
                return;
            case 3:
                onFavoriteClick(view);
                return;
            default:
                onDownloadClick(view);
                return;
        }
    }
}
