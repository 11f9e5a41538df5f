/*
 * Handles clicks on a ClipViewHolder row in one of two modes chosen by kind. Mode 0 starts
 * PlayerActivity in playlist mode for the clicked clip; any other value asks for confirmation
 * before removing the clip from the playlist. Both paths resolve the row's current adapter
 * position and read the clip from the ContentAdapter's items. They reach the
 * PlaylistDetailActivity through the adapter's activity field, cast to PlaylistClipCallback.
 * Playback passes the player the ids of every clip in the activity's list, together with the
 * clicked clip's index in that list.
 */
package app.ui.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.activities.PlaylistDetailActivity;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.player.PlayerActivity;

import app.callbacks.DialogConfirmListener;
import app.callbacks.PlaylistClipCallback;

import java.util.ArrayList;

public final class ClipClickListener implements View.OnClickListener {
    /**
     * 0 selects playback and any other value selects removal. ClipViewHolder passes 0 for the
     * whole row and 1 for the edit button.
     */
    public final int kind;

    public final ClipViewHolder viewHolder;
    public ClipClickListener(ClipViewHolder viewHolder, int i) {
        this.kind= i;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0 : {
                ClipViewHolder holder1 = this.viewHolder;
                // The position is read at click time, not captured at bind time, so it stays
                // correct after items move. NO_POSITION, as for a row being removed, makes the
                // click do nothing.
                int position1 = holder1.getAdapterPosition();
                if (position1 != RecyclerView.NO_POSITION) {
                    ContentAdapter adapter1 = holder1.adapter;
                    PlaylistClipCallback listener1 = (PlaylistClipCallback) adapter1.activity;
                    if (listener1 != null) {
                        Clip clip1 = (Clip) ((ArrayList) adapter1.items).get(position1);
                        final PlaylistDetailActivity playlistActivity = listener1.activity;
                        // Clips with an id of 0 or less do not start playback.
                        if (clip1.getId() > 0) {
                            final ArrayList clipIds = new ArrayList();
                            // The ids come from the activity's clips list, not from the adapter's
                            // items, so the start index below is measured in the activity's list.
                            for (int i = 0; i < playlistActivity.clips.size(); i++) {
                                clipIds.add(Integer.valueOf(((Clip) playlistActivity.clips.get(i)).getId()));
                            }
                            Intent intent = new Intent(playlistActivity, PlayerActivity.class);
                            intent.putExtra("clip_id", clip1.getId());
                            // The title extra joins title and artist with " - ", for example "Song
                            // - Artist".
                            intent.putExtra("title", clip1.getTitle() + " - " + clip1.getArtist());
                            intent.putExtra("is_clip", true);
                            intent.putExtra("playlist_id", playlistActivity.playlistId);
                            intent.putExtra("playlist_mode", true);
                            intent.putIntegerArrayListExtra("playlist_clips", new ArrayList<>(clipIds));
                            final int indexOf ;
                            // If the clicked id is not in the list, playback starts at index 0.
                            // With duplicate ids, indexOf returns the first match.
                            if (clipIds.contains(Integer.valueOf(clip1.getId()))) {
                                indexOf = clipIds.indexOf(Integer.valueOf(clip1.getId()));
                            } else {
                                indexOf = 0;
                            }
                            intent.putExtra("start_position", indexOf);
                            playlistActivity.startActivity(intent);
                        }
                    }
                }
                return;
            }
            default: {
                ClipViewHolder holder = this.viewHolder;
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ContentAdapter adapter = holder.adapter;
                    PlaylistClipCallback listener = (PlaylistClipCallback) adapter.activity;
                    if (listener != null) {
                        Clip clip = (Clip) ((ArrayList) adapter.items).get(position);
                        final PlaylistDetailActivity playlistActivity = listener.activity;

                        // Nothing is removed here. DialogConfirmListener, built with code 0, the
                        // callback and the clip, runs only when the positive button is pressed;
                        // the negative button just closes the dialog.
                        new AlertDialog.Builder(playlistActivity)
                                .setTitle("Supprimer")
                                .setMessage("Retirer ce clip de la playlist ?")
                                .setPositiveButton("Supprimer", new DialogConfirmListener(0, listener, clip))
                                .setNegativeButton("Annuler", null)
                                .show();
                    }
                }
                return;
            }
        }
    }

}
