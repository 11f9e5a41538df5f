/*
 * Bundles six unrelated jobs behind one Runnable, and classId picks the job in run(). Target and
 * argument are cast to different types in each case. Case 0 starts a muted, looping movie preview
 * in a view holder, and case 1 forwards a license check. Cases 2 and 4 replace a folder or genre
 * fragment's list and refresh its adapter. Cases 3 and 5 ask the server for a random movie in a
 * folder or genre and pass the outcome to the fragment's activity through runOnUiThread. Callers
 * must pair classId with matching target and argument types, or the casts in run() throw
 * ClassCastException.
 */
package app.ui.adapters;

import app.common.ErrorRunnable;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import util.UrlUtils;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.browse.FolderLoader;
import app.browse.FoldersFragment;
import app.browse.GenreLoader;
import app.browse.GenresFragment;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.api.LicenseVerifier;
import com.lansalia.streaming.models.Movie;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); a value outside 0 to 5 matches no case, so run() does nothing.
     */
    public final int classId;
    /**
     * Receiver of the job: a MoviePreviewViewHolder, a String, or a folder or genre fragment,
     * depending on classId.
     */
    public final Object target;
    /**
     * Payload of the job: a Movie, a LicenseCallback, a list of items, or a folder or genre name.
     */
    public final Object argument;

    public BackgroundTask(int i, Object obj, Object obj2) {
        this.classId = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0: {
                MoviePreviewViewHolder moviePreviewViewHolder = (MoviePreviewViewHolder) this.target;
                Movie movie = (Movie) this.argument;
                // This runs two seconds after focus arrives, when MoviePreviewFocusListener posts
                // it, so focus is checked again here. If the item lost focus in the meantime, or
                // the movie has no preview URL, nothing happens.
                if (moviePreviewViewHolder.itemView.hasFocus() && movie.getPreviewUrl() != null && !movie.getPreviewUrl().isEmpty()) {
                    String previewUrl = movie.getPreviewUrl();
                    Log.d("MixedContentAdapter", "=== START PREVIEW ===");
                    Log.d("MixedContentAdapter", "Preview URL: " + previewUrl);
                    if (moviePreviewViewHolder.previewView != null && previewUrl != null && !previewUrl.isEmpty()) {
                        // Reuses the holder's player if one exists. The focus listener releases
                        // and nulls it when focus is lost, so each focus session builds a fresh
                        // player.
                        if (moviePreviewViewHolder.previewPlayer == null) {
                            moviePreviewViewHolder.previewPlayer = new ExoPlayer.Builder(moviePreviewViewHolder.itemView.getContext()).build();
                            moviePreviewViewHolder.previewView.setPlayer(moviePreviewViewHolder.previewPlayer);
                        }
                        // A relative path is joined to the server base URL; any value starting
                        // with http, including https, is used as it is.
                        if (!previewUrl.startsWith("http")) {
                            previewUrl = UrlUtils.resolveUrl(LansaliaApplication.instance.getServerUrl(), previewUrl);
                        }
                        Log.d("MixedContentAdapter", "URL compl\u00E8te: " + previewUrl);
                        MediaItem mediaItemFromUri = MediaItem.fromUri(Uri.parse(previewUrl));
                        moviePreviewViewHolder.previewPlayer.setMediaItem(mediaItemFromUri);
                        moviePreviewViewHolder.previewPlayer.prepare();
                        // Playback starts as soon as the player is ready, with volume zero and
                        // single-item repeat, so the preview loops silently.
                        moviePreviewViewHolder.previewPlayer.setPlayWhenReady(true);
                        moviePreviewViewHolder.previewPlayer.setVolume(0.0f);
                        moviePreviewViewHolder.previewPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                        // INVISIBLE rather than GONE keeps the poster's layout space, so the card
                        // keeps its size while the video shows over it.
                        moviePreviewViewHolder.posterImage.setVisibility(View.INVISIBLE);
                        moviePreviewViewHolder.previewView.setVisibility(View.VISIBLE);
                        return;
                    }
                    Log.e("MixedContentAdapter", "ERREUR: previewPlayer ou previewUrl null/vide");
                    return;
                }
                return;
            }
            case 1:
                // Passes the String target and the callback straight through; any threading is
                // left to fetchLicenseStatus.
                LicenseVerifier.fetchLicenseStatus((String) this.target, (LicenseVerifier.LicenseCallback) this.argument);
                return;
            case 2: {
                FoldersFragment foldersFragment = (FoldersFragment) this.target;
                ArrayList folders = (ArrayList) this.argument;
                // Clears and then refills the fragment's list in place. notifyDataSetChanged must
                // run on the main thread, as RecyclerView requires.
                foldersFragment.items.clear();
                foldersFragment.items.addAll(folders);
                foldersFragment.adapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                FoldersFragment foldersFragment = (FoldersFragment) this.target;
                String folder = (String) this.argument;
                try {
                    // execute() blocks until the server answers, so this case must run off the
                    // main thread. The folder name is URL-encoded as UTF-8, so "Sci Fi" becomes
                    // "Sci+Fi" in the query. A null body, invalid JSON or a missing key throws,
                    // and control lands in the catch below.
                    JSONObject response = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(LansaliaApplication.instance.getServerUrl() + "api/random_folder.php?folder=" + URLEncoder.encode(folder, "UTF-8")).build()).execute().body().string());
                    if (response.getBoolean("success")) {
                        int movieId = response.getInt("movie_id");
                        // A null activity means the fragment is detached, so the result is dropped
                        // rather than posted.
                        if (foldersFragment.getActivity() != null) {
                            foldersFragment.getActivity().runOnUiThread(new ErrorRunnable(movieId, 6, foldersFragment));
                            return;
                        }
                        return;
                    }
                    // When success is false, the UI is told through FolderLoader mode 2, which is
                    // kept apart from mode 3, the mode used for exceptions.
                    if (foldersFragment.getActivity() != null) {
                        foldersFragment.getActivity().runOnUiThread(new FolderLoader(foldersFragment, 2));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (foldersFragment.getActivity() != null) {
                        foldersFragment.getActivity().runOnUiThread(new FolderLoader(foldersFragment, 3));
                        return;
                    }
                    return;
                }
            }
            case 4: {
                GenresFragment genresFragment = (GenresFragment) this.target;
                ArrayList genres = (ArrayList) this.argument;
                // Same replace-and-refresh as case 2, applied to the genre list.
                genresFragment.items.clear();
                genresFragment.items.addAll(genres);
                genresFragment.adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                GenresFragment genresFragment = (GenresFragment) this.target;
                String genre = (String) this.argument;
                try {
                    // Same flow as the folder case, against the genre endpoint: ErrorRunnable mode
                    // 7 for a hit, and GenreLoader mode 2 for a refusal or mode 3 for an
                    // exception.
                    JSONObject response = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(LansaliaApplication.instance.getServerUrl() + "api/random_genre.php?genre=" + URLEncoder.encode(genre, "UTF-8")).build()).execute().body().string());
                    if (response.getBoolean("success")) {
                        int movieId = response.getInt("movie_id");
                        if (genresFragment.getActivity() != null) {
                            genresFragment.getActivity().runOnUiThread(new ErrorRunnable(movieId, 7, genresFragment));
                            return;
                        }
                        return;
                    }
                    if (genresFragment.getActivity() != null) {
                        genresFragment.getActivity().runOnUiThread(new GenreLoader(genresFragment, 2));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (genresFragment.getActivity() != null) {
                        genresFragment.getActivity().runOnUiThread(new GenreLoader(genresFragment, 3));
                        return;
                    }
                    return;
                }
            }
        }
    }
}
