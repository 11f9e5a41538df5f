/*
 * Handles taps on a playlist row by action code: 0 opens the playlist's detail screen, and any
 * other value asks for a delete confirmation. Both paths read the row's current adapter position
 * and skip the tap when it is NO_POSITION. Both then look up the Playlist in the adapter's items
 * list and reach the screen through the adapter's activity field cast to PlaylistsCallback.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PlaylistsCallback;

import com.lansalia.streaming.activities.PlaylistDetailActivity;
import com.lansalia.streaming.models.Playlist;

import java.util.ArrayList;

public final class PlaylistClickListener
        implements View.OnClickListener {

    /**
     * 0 means open and every other value means delete; PlaylistViewHolder passes 1 for its more
     * button.
     */
    public final int action;

    public final PlaylistViewHolder holder;

    public PlaylistClickListener(
            PlaylistViewHolder holder,
            int action
    ) {

        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(
            View view
    ) {

        int position;

        switch (action) {

            /* ================= OPEN ================= */

            case 0: {

                // The position is read at click time rather than bind time, so a row that moved
                // opens the playlist now at its place; NO_POSITION occurs during layout changes.
                position = holder.getBindingAdapterPosition();

                if (
                        position
                                ==
                                RecyclerView.NO_POSITION
                ) {

                    return;
                }

                PlaylistsCallback callback =

                        (PlaylistsCallback)
                                holder
                                        .adapter
                                        .activity;

                if (
                        callback != null
                ) {

                    Playlist playlist =

                            ((ArrayList<Playlist>)
                                    holder.adapter.items
                            ).get(
                                    position
                            );

                    // The callback's activity field supplies the Context that starts the detail
                    // activity.
                    Context context =
                            callback.activity;

                    Intent intent =
                            new Intent(
                                    context,
                                    PlaylistDetailActivity.class
                            );

                    // The id and name are passed as extras under these keys, so the detail
                    // activity must read the same keys.
                    intent.putExtra(
                            "playlist_id",
                            playlist.getId()
                    );

                    intent.putExtra(
                            "playlist_name",
                            playlist.getName()
                    );

                    context.startActivity(
                            intent
                    );
                }
            }

            break;

            /* ================= DELETE ================= */

            default: {

                position = holder.getBindingAdapterPosition();

                if (
                        position
                                ==
                                RecyclerView.NO_POSITION
                ) {

                    return;
                }

                PlaylistsCallback callback =

                        (PlaylistsCallback)
                                holder
                                        .adapter
                                        .activity;

                if (
                        callback != null
                ) {

                    Playlist playlist =

                            ((ArrayList<Playlist>)
                                    holder.adapter.items
                            ).get(
                                    position
                            );

                    // The deletion itself is left to the callback; this only asks it to confirm
                    // for the chosen playlist.
                    callback
                            .showDeleteConfirmation(
                                    playlist
                            );
                }

            }

            break;
        }
    }
}
