package app.ui.adapters;

import A1.N_2;
import A1.s0_2;
import A1.v_2;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PlaylistsCallback;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Playlist;

import k0.e0_2;

import L0.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key handler shared by movie and playlist rows; mode 0 means a movie row, any other value a
 * playlist row, and the holder must be of the matching class.
 */
public final class KeyEventListener
        implements View.OnKeyListener {

    public final int mode;

    public final e0_2 holder;

    public KeyEventListener(
            e0_2 holder,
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

                MovieViewHolder movieHolder =
                        (MovieViewHolder)
                                holder;

                if (
                        event.getAction()
                                ==
                                KeyEvent
                                        .ACTION_DOWN
                ) {

                    // While the overlay is shown, any key press closes it and is consumed, so no
                    // other key reaches the row until it is hidden.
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

                        movieHolder
                                .closeOverlay();

                        return true;
                    }
                }

                // The preview starts only on a repeated press of centre or enter, i.e. a long
                // press; a single press is not handled here.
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

                    int position =
                            movieHolder
                                    .c();

                    // The holder is no longer bound to a position, so the event is consumed
                    // without acting.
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

                    // Movies without a preview URL show a short notice and consume the key.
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

                    // Only one preview runs per adapter: the previous one is stopped before a new
                    // one begins.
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

                    // Cannot be reached after the earlier check, but still marks this holder
                    // active before returning.
                    if (
                            previewUrl == null
                                    ||
                                    previewUrl.isEmpty()
                    ) {

                        adapter.activePreview =
                                mHolder;

                        return true;
                    }

                    // Without overlay views from the adapter no player is built; the holder is
                    // still recorded as active.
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

                    N_2 player =
                            mHolder.player;

                    // The player is created lazily once per holder and attached to the shared
                    // overlay view; it is released when the holder is recycled.
                    if (player == null) {

                        player =
                                new v_2(

                                        mHolder
                                                .a
                                                .getContext()
                                )
                                        .a();

                        mHolder.player =
                                player;

                        mHolder.overlayPlayer
                                .setPlayer(player);
                    }

                    String fullUrl;

                    // Absolute URLs are used as given; any other value is joined with the server
                    // URL.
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
                                A1.d
                                        .o(

                                                serverUrl,
                                                previewUrl
                                        );
                    }

                    String mPreviewUrl =
                            fullUrl;

                    String authToken =
                            LansaliaApplication
                                    .instance
                                    .getAuthToken();

                    e_2 headers =
                            new e_2(20);

                    // The bearer header is only built when a token exists; an empty token leaves
                    // the header map unset.
                    if (
                            !authToken.isEmpty()
                    ) {

                        Map authHeaders =
                                Collections
                                        .singletonMap(

                                                "Authorization",

                                                "Bearer " + authToken
                                        );

                        // Replaces all stored headers with the single authorization header under
                        // the object's own lock.
                        synchronized (headers) {

                            headers
                                    .i
                                    = null;

                            ((HashMap) headers
                                    .h)
                                    .clear();

                            ((HashMap) headers
                                    .h)
                                    .putAll(authHeaders);
                        }
                    }

                    s0_2 mediaItem =
                            s0_2
                                    .b(

                                            android
                                                    .net
                                                    .Uri
                                                    .parse(
                                                            mPreviewUrl
                                                    )
                                    );

                    // Sets the media, prepares, starts playback at full volume and sets repeat
                    // mode 1 before showing the overlay.
                    player.n(
                            mediaItem
                    );

                    player.I();

                    player.Q(
                            true
                    );

                    player.T(1f);

                    player.R(
                            1
                    );

                    mHolder.overlayContainer
                            .setVisibility(
                                    View.VISIBLE
                            );

                    int currentPosition =
                            mHolder
                                    .c();

                    // The overlay title is set only when the holder still has a position.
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

                    // Records this holder as the running preview so a later start or stopPreview
                    // can find it.
                    adapter.activePreview =
                            mHolder;

                    return true;
                }

                return false;
            }

            /* ================= PLAYLIST ================= */

            default: {

                // Playlist rows: in compact mode, the menu key asks for delete confirmation of the
                // row's playlist.
                PlaylistViewHolder playlistHolder =
                        (PlaylistViewHolder)
                                holder;

                ContentAdapter adapter =
                        playlistHolder.adapter;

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
                                    .c();

                    if (
                            position != RecyclerView.NO_POSITION
                    ) {

                        // The adapter's activity must implement PlaylistsCallback; the cast fails
                        // otherwise.
                        PlaylistsCallback callback =
                                (PlaylistsCallback)
                                        adapter.activity;

                        if (callback != null) {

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
