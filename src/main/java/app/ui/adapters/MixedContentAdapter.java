/*
 * Shows a list that mixes folders and movies, choosing a layout and holder for each item by
 * whether it is a Folder. A folder row shows its name with a folder emoji, a count line, and
 * posters taken from the folder itself or requested from the API with a bearer token, the reply
 * going to CallbackHandler with the folder holder. A movie row shows title, year, rating and a
 * Glide-loaded poster. Both row types get click listeners, focus listeners only when focusEnabled
 * is set, and a movie row releases its preview player when recycled.
 */
package app.ui.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.CallbackHandler;
import app.callbacks.FolderRefreshListener;

import com.lansalia.streaming.R;
import com.lansalia.streaming.api.LansaliaApi;
import com.lansalia.streaming.models.Folder;
import com.lansalia.streaming.models.Movie;

import app.ui.effects.FocusChangeHandler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class MixedContentAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_FOLDER =
            0;

    private static final int VIEW_TYPE_MOVIE =
            1;

    public LansaliaApi api;

    public boolean focusEnabled;

    public String authToken;

    /**
     * Raw list of Folder and Movie objects. getItemViewType treats any non-Folder entry as a
     * movie, but onBindViewHolder binds an item only if it really is a Movie, so other objects
     * leave the row as it was.
     */
    public ArrayList items;

    public FolderRefreshListener folderListener;

    public FolderRefreshListener movieListener;

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(
            int position
    ) {

        // Example: the list [Folder, Movie, Folder] gives view types 0, 1, 0.
        Object item = items.get(position);

        if (item instanceof Folder) {

            return VIEW_TYPE_FOLDER;
        }

        return VIEW_TYPE_MOVIE;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {

        Object item = items.get(position);

        // Both the holder type and the item type must match; if either differs, nothing is bound
        // for that row.
        if (
                holder instanceof PosterGridViewHolder
                        && item instanceof Folder
        ) {

            PosterGridViewHolder folderHolder =
                    (PosterGridViewHolder) holder;

            Folder folder =
                    (Folder) item;

            View itemView = folderHolder.itemView;
            // The token, API and focus flag come from the holder's own adapter reference, which
            // onCreateViewHolder sets to this adapter.
            MixedContentAdapter adapter = folderHolder.adapter;
            TextView subtitleText = folderHolder.subtitleText;
            TextView yearText = folderHolder.yearText;

            folderHolder.titleText.setText(
                    "📁 " + folder.getName()
            );

            int movieCount =
                    folder.getMovieCount();

            // Example: 1 gives "1 vidéo" and 3 gives "3 vidéos", and the bare count also goes into
            // yearText. A count of zero falls through to the subfolder check.
            if (movieCount > 0) {

                subtitleText.setText(

                        movieCount
                                + " vidéo"
                                + (movieCount > 1
                                ? "s"
                                : "")
                );

                yearText.setText(
                        String.valueOf(movieCount)
                );

                yearText.setVisibility(
                        View.VISIBLE
                );
            }

            else if (folder.hasSubFolders()) {

                // hasSubFolders selects this branch, but the list may still be null; then the
                // count is 0 and the text reads "0 dossier".
                int subCount =
                        folder.getSubFolders() != null
                                ? folder.getSubFolders().size()
                                : 0;

                subtitleText.setText(

                        subCount
                                + " dossier"
                                + (subCount > 1
                                ? "s"
                                : "")
                );

                yearText.setVisibility(
                        View.GONE
                );
            }

            else {

                subtitleText.setText(
                        "Dossier vide"
                );

                yearText.setVisibility(
                        View.GONE
                );
            }

            /* AFFICHAGE */

            folderHolder.posterRow.setVisibility(
                    View.VISIBLE
            );

            // Each bind resets the poster area to the row view, with the grid and single-poster
            // views hidden, so a recycled holder does not keep the previous folder's poster
            // layout.
            folderHolder.posterGrid.setVisibility(
                    View.GONE
            );

            folderHolder.singlePoster.setVisibility(
                    View.GONE
            );

            // Posters already on the folder are bound directly. Otherwise, and only when the token
            // is non-empty, the folder's movies are requested by path.
            if (
                    folder.getPosters() != null
                            && !folder.getPosters().isEmpty()
            ) {

                folderHolder.bindPosters(
                        folder.getPosters()
                );
            }

            else {

                if (
                        adapter.authToken != null
                                 && !adapter.authToken
                                .isEmpty()
                 ) {
                     String token =
                             "Bearer "
                                     + adapter.authToken;

                     // The request is queued asynchronously and its reply goes to CallbackHandler
                     // in mode 11 with this holder, so by the time it arrives the holder may
                     // already show a different item.
                     adapter
                             .api
                             .getMoviesByFolder(

                                     token,
                                     "content",
                                     folder.getPath(),
                                     9999,
                                     1
                             )
                             .enqueue(

                                     new CallbackHandler(
                                             folderHolder,
                                             11
                                     )
                             );
                }
            }

            /* CLICK */

            itemView.setOnClickListener(

                    new ActionClickListener(
                            4,
                            folderHolder,
                            folder
                    )
            );

            /* FOCUS */

            if (adapter.focusEnabled) {

                // FocusChangeHandler in mode 10 handles focus changes for folder rows; it is
                // attached only when focusEnabled is true.
                itemView.setOnFocusChangeListener(

                        new FocusChangeHandler(
                                folderHolder,
                                10
                        )
                );
            }
        }

        else if (
                holder instanceof MoviePreviewViewHolder
                        && item instanceof Movie
        ) {

            MoviePreviewViewHolder movieHolder =
                    (MoviePreviewViewHolder) holder;

            Movie movie =
                    (Movie) item;

            ImageView posterImage = movieHolder.posterImage;
            View itemView = movieHolder.itemView;
            TextView infoText = movieHolder.infoText;
            TextView subtitleText = movieHolder.subtitleText;

            Log.d("MixedContentAdapter", "=== BIND MOVIE ===");
            Log.d("MixedContentAdapter", "Titre: " + movie.getTitle());
            Log.d("MixedContentAdapter", "Preview URL: " + movie.getPreviewUrl());

            movieHolder.titleText.setText(
                    movie.getTitle()
            );

            // The year is the text before the first dash, so "2019-05-01" gives "2019"; a date
            // without a dash is shown whole.
            if (movie.getReleaseDate() != null) {
                subtitleText.setText(movie.getReleaseDate().split("-")[0]);
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
            }

            // Ratings print with one decimal in the default locale, so 7.25 shows as "7.3" (or
            // "7,3" in some locales); a null or zero rating hides the view.
            if (movie.getVoteAverage() != null && movie.getVoteAverage() > 0) {
                infoText.setText(
                        String.format("%.1f", movie.getVoteAverage())
                );
                infoText.setVisibility(View.VISIBLE);
            } else {
                infoText.setVisibility(View.GONE);
            }

            String posterUrl = movie.getPosterUrl();

            // Glide shows the placeholder while loading and the same drawable on failure;
            // centerCrop fills the poster view.
            if (posterUrl != null) {

                com.bumptech.glide.Glide.with(
                                itemView.getContext()
                        )
                        .load(posterUrl)
                        .placeholder(R.drawable.placeholder_folder)
                        .error(R.drawable.placeholder_folder)
                        .centerCrop()
                        .into(posterImage);
            } else {

                posterImage.setImageResource(2131231005);
            }

            /* CLICK */

            itemView.setOnClickListener(

                    new ActionClickListener(
                            5,
                            movieHolder,
                            movie
                    )
            );

            /* FOCUS */

            if (movieHolder.adapter.focusEnabled) {

                // MoviePreviewFocusListener is given both the holder and the movie bound to it; it
                // is attached only when focusEnabled is true.
                itemView.setOnFocusChangeListener(

                        new MoviePreviewFocusListener(
                                movieHolder,
                                movie
                        )
                );
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {

        // Folder and movie rows use different layouts; the movie layout is the same one
        // MovieAdapter inflates.
        if (viewType == VIEW_TYPE_FOLDER) {

            View view =
                    util.UrlUtils.inflate(

                            parent,

                            2131558519,

                            parent,

                            false
                    );

            return new PosterGridViewHolder(
                    this,
                    view
            );
        }

        else {

            View view =
                    util.UrlUtils.inflate(
                            parent,
                            2131558523,

                            parent,

                            false
                    );

            return new MoviePreviewViewHolder(

                    this,

                    view
            );
        }
    }

    @Override
    public void onViewRecycled(
            RecyclerView.ViewHolder holder
    ) {

        // Only movie rows own a player; releasing it on recycle frees its resources, and setting
        // the field to null lets a later preview build a new one.
        if (holder instanceof MoviePreviewViewHolder) {
            MoviePreviewViewHolder movieHolder =
                    (MoviePreviewViewHolder) holder;

            if (movieHolder.previewPlayer != null) {

                movieHolder.previewPlayer.release();

                movieHolder.previewPlayer =
                        null;
            }
        }
    }

}
