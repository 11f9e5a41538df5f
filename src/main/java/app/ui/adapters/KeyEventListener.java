/*
 * Routes key presses on list rows by a mode fixed at construction. Mode 0 treats the holder as a
 * MovieViewHolder and drives a video preview overlay; any other mode treats it as a
 * PlaylistViewHolder and can open a delete confirmation. For movies, holding centre or Enter
 * starts a looping preview in the overlay views shared by the MovieAdapter, after stopping the
 * holder recorded as the adapter's activePreview. While the overlay is visible every key down is
 * swallowed. Returning true consumes the event, so the default click and focus handling do not
 * run.
 */
package app.ui.adapters;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PlaylistsCallback;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Playlist;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class KeyEventListener
        implements View.OnKeyListener {

    /**
     * 0 selects movie handling; every other value falls to the playlist branch, so the holder's
     * concrete type must match the mode or the cast throws.
     */
    public final int mode;

    public final ViewHolder holder;

    public KeyEventListener(
            ViewHolder holder,
            int mode
    ) {

        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public boolean onKey(
            View view,
            int keyCode,
            KeyEvent event
    ) {

        switch (mode) {

            /* ================= MOVIE ================= */

            case 0: {

                // Cast without a check: a listener built with mode 0 on any other holder type
                // fails here on its first key event.
                MovieViewHolder movieHolder =
                        (MovieViewHolder)
                                holder;

                if (
                        event.getAction()
                                ==
                                KeyEvent
                                        .ACTION_DOWN
                ) {

                    // While the overlay is shown, any key press is consumed, so no other key
                    // reaches the row until it is hidden. A new press closes it; the repeats of the
                    // long press that opened it leave it open.
                    if (
                            movieHolder.overlayContainer
                                    != null
                                    &&
                                    movieHolder
                                            .overlayContainer
                                            .getVisibility()
                                            ==
                                            View.VISIBLE
                    ) {

                        if (
                                event.getRepeatCount()
                                        ==
                                        0
                        ) {

                            movieHolder
                                    .closeOverlay();
                        }

                        return true;
                    }
                }

                // A preview starts only on key repeats of centre or Enter, that is, while the key
                // is held; the first press (repeat count 0) returns false below, so the normal
                // click still fires. Example: holding centre sends repeats 0, 1, 2 and so on; the
                // preview opens at repeat 1, and at repeat 2 onward the visible-overlay check
                // above absorbs the event without closing it.
                if (
                        (
                                keyCode
                                        ==
                                        KeyEvent
                                                .KEYCODE_DPAD_CENTER
                                        ||
                                        keyCode
                                                ==
                                                KeyEvent
                                                        .KEYCODE_ENTER
                        )
                                &&
                                event.getAction()
                                        ==
                                        KeyEvent.ACTION_DOWN
                                &&
                                event.getRepeatCount()
                                        >
                                        0
                ) {

                    // The position is NO_POSITION while the list is being changed; the event is
                    // still consumed, so a row with no data does nothing.
                    int position =
                            movieHolder
                                    .getBindingAdapterPosition();

                    if (
                            position == RecyclerView.NO_POSITION
                    ) {

                        return true;
                    }

                    MovieViewHolder mHolder =
                            movieHolder;

                    int pos =
                            position;

                    MovieAdapter adapter =
                            mHolder.adapter;

                    List<Movie> movies =
                            adapter.movies;

                    Movie movie =
                            movies.get(pos);

                    if (
                            movie.getPreviewUrl() == null
                                    ||
                                    movie.getPreviewUrl().isEmpty()
                    ) {

                        android.widget.Toast.makeText(

                                view.getContext(),

                                "Pas de preview disponible",

                                android.widget.Toast.LENGTH_SHORT
                        ).show();

                        return true;
                    }

                    // Only one preview plays per adapter: stopPreview on the earlier holder stops
                    // its player and hides the overlay before this holder takes over.
                    if (
                            adapter.activePreview
                                    !=
                                    null
                    ) {

                        adapter.activePreview
                                .stopPreview();

                        adapter.activePreview =
                                null;
                    }

                    String previewUrl =
                            movie.getPreviewUrl();

                    android.util.Log.e(
                            "MovieAdapter",
                            "=== START PREVIEW ==="
                    );

                    android.util.Log.e(
                            "MovieAdapter",
                            "Preview URL reçue: " + previewUrl
                    );

                    if (
                            previewUrl == null
                                    ||
                                    previewUrl.isEmpty()
                    ) {

                        adapter.activePreview =
                                mHolder;

                        return true;
                    }

                    // Without the overlay views shared from the adapter there is nowhere to show
                    // video, so the holder is recorded as active but no player is built.
                    if (
                            mHolder.overlayContainer
                                    == null
                            ||
                                    mHolder.overlayPlayer
                                            == null
                    ) {

                        adapter.activePreview =
                                mHolder;

                        return true;
                    }

                    ExoPlayer player =
                            mHolder.player;

                    // The player is built lazily, once per holder, and attached to the shared
                    // overlay PlayerView. MovieAdapter.onViewRecycled releases it and sets it back
                    // to null, so a reused holder builds a new one.
                    if (player == null) {

                        player =
                                new ExoPlayer.Builder(

                                        mHolder
                                                .itemView
                                                .getContext()
                                )
                                        .build();

                        mHolder.player =
                                player;

                        mHolder.overlayPlayer
                                .setPlayer(player);
                    }

                    String fullUrl;

                    // Absolute URLs, meaning anything starting with http (https included), are
                    // used as they are; relative paths are joined to the application's server URL
                    // by UrlUtils.resolveUrl.
                    if (
                            previewUrl.startsWith(
                                    "http"
                            )
                    ) {

                        fullUrl =
                                previewUrl;
                    }

                    else {

                        String serverUrl =
                                LansaliaApplication
                                        .instance
                                        .getServerUrl();

                        fullUrl =
                                util.UrlUtils
                                        .resolveUrl(

                                                serverUrl,
                                                previewUrl
                                        );
                    }

                    String mPreviewUrl =
                            fullUrl;

                    MediaItem mediaItem =
                            MediaItem
                                    .fromUri(

                                            android
                                                    .net
                                                    .Uri
                                                    .parse(
                                                            mPreviewUrl
                                                    )
                                    );

                    // ExoPlayer needs this order: set the item, prepare, then playWhenReady starts
                    // playback once the clip is buffered. REPEAT_MODE_ONE loops the clip until
                    // closeOverlay stops it.
                    player.setMediaItem(
                            mediaItem
                    );

                    player.prepare();

                    player.setPlayWhenReady(
                            true
                    );

                    player.setVolume(1f);

                    player.setRepeatMode(
                            Player.REPEAT_MODE_ONE
                    );

                    mHolder.overlayContainer
                            .setVisibility(
                                    View.VISIBLE
                            );

                    // The position is read again after the player setup; if the row was detached
                    // in the meantime, the title is left unchanged while the overlay stays
                    // visible.
                    int currentPosition =
                            mHolder
                                    .getBindingAdapterPosition();

                    if (
                            currentPosition
                                    !=
                                    RecyclerView.NO_POSITION
                    ) {

                        Movie currentMovie =
                                mHolder
                                        .adapter
                                        .movies
                                        .get(currentPosition);

                        if (
                                mHolder.overlayTitle
                                        != null
                        ) {

                            mHolder.overlayTitle
                                    .setText(
                                            currentMovie.getTitle()
                                    );
                        }
                    }

                    android.util.Log.e(

                            "MovieAdapter",

                            "URL complète: "
                                    + mPreviewUrl
                    );

                    // Recorded so that the next preview request, or stopPreview, can find and
                    // close this preview.
                    adapter.activePreview =
                            mHolder;

                    return true;
                }

                return false;
            }

            /* ================= PLAYLIST ================= */

            default: {

                // Any mode other than 0 reaches here, and the cast requires a PlaylistViewHolder.
                PlaylistViewHolder playlistHolder =
                        (PlaylistViewHolder)
                                holder;

                ContentAdapter adapter =
                        playlistHolder.adapter;

                // Only compact adapters react, and only to Menu on key down; this is a key path to
                // the same delete confirmation that the more button opens through
                // PlaylistClickListener.
                if (
                        adapter.compact
                                &&
                                event.getAction()
                                        ==
                                        KeyEvent.ACTION_DOWN
                                &&
                                keyCode
                                        ==
                                        KeyEvent
                                                .KEYCODE_MENU
                ) {

                    int position =
                            playlistHolder
                                    .getBindingAdapterPosition();

                    if (
                            position != RecyclerView.NO_POSITION
                    ) {

                        // The adapter's activity field is cast to PlaylistsCallback; if it is
                        // null, the key falls through as unhandled.
                        PlaylistsCallback callback =
                                (PlaylistsCallback)
                                        adapter.activity;

                        if (callback != null) {

                            // Assumes items is an ArrayList of Playlist objects indexed by adapter
                            // position.
                            Playlist playlist =
                                    ((ArrayList<Playlist>)
                                            adapter.items)
                                            .get(position);

                            callback
                                    .showDeleteConfirmation(
                                            playlist
                                    );

                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }
}
