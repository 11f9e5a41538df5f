/*
 * Binds Clip objects into numbered cards. Each card's text, background colour and elevation show
 * whether it is the selected row, the playing row or neither; when a row is both, the selected
 * style wins. Each card also shows a m:ss duration and a thumbnail loaded with Glide. Relative
 * thumbnail paths are resolved against the application's server URL. selectedPosition and
 * playingPosition are plain fields read only during binding, so a caller that changes them has to
 * rebind the affected rows before the cards change.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Clip;

import app.player.listeners.PlayerDataCallback;
import util.UrlUtils;

import java.util.ArrayList;

public final class ClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Clip items. getItemCount reads their size directly, so the list has to be set before the
     * adapter is laid out.
     */
    public ArrayList clips;
    public PlayerDataCallback listener;
    public int selectedPosition;
    public int playingPosition;

    @Override
    public int getItemCount() {
        return this.clips.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        Clip clip = (Clip) this.clips.get(i);
        // z is tested before z2, so a row that is both selected and playing gets the selected
        // style.
        final boolean z = i == this.selectedPosition;
        final boolean z2 = i == this.playingPosition;
        ImageView imageView = cardViewHolder.poster;
        TextView textView = cardViewHolder.subtitleView;
        TextView textView2 = cardViewHolder.titleView;
        CardView cardView = cardViewHolder.card;
        String title = clip.getTitle() != null ? clip.getTitle() : "Clip sans titre";
        if (z) {
            // Numbers are shown 1-based: position 0 shows as "[1]", and a selected first row reads
            // ">>> [1] Title <<<".
            textView2.setText(">>> [" + (i + 1) + "] " + title + " <<<");
            cardView.setCardBackgroundColor(Color.RED);
            cardView.setCardElevation(20.0f);
        } else if (z2) {
            textView2.setText("▶ [" + (i + 1) + "] " + title);
            // The backgrounds for the playing and idle states are packed colour ints. Elevation
            // steps down from 20 to 8 to 2 across the three states.
            cardView.setCardBackgroundColor(-16733696);
            cardView.setCardElevation(8.0f);
        } else {
            textView2.setText("[" + (i + 1) + "] " + title);
            cardView.setCardBackgroundColor(-14342875);
            cardView.setCardElevation(2.0f);
        }
        // A null or non-positive duration gives empty text. Otherwise the seconds become minutes
        // and zero-padded seconds; for example, 125 gives "2:05".
        if (clip.getDuration() != null && clip.getDuration().intValue() > 0) {
            textView.setText(String.format("%d:%02d", Integer.valueOf(clip.getDuration().intValue() / 60), Integer.valueOf(clip.getDuration().intValue() % 60)));
        } else {
            textView.setText("");
        }
        String thumbnailUrl = clip.getThumbnailUrl();
        Log.e("THUMBNAIL_DEBUG", "Position " + i + ": thumbnailUrl = '" + thumbnailUrl + "'");
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            // Relative thumbnail paths are resolved against the saved server; any value starting
            // with "http", including https, is used unchanged.
            if (!thumbnailUrl.startsWith("http")) {
                thumbnailUrl = UrlUtils.resolveUrl(com.lansalia.streaming.LansaliaApplication.instance.getServerUrl(), thumbnailUrl);
                Log.e("THUMBNAIL_DEBUG", "URL construite: " + thumbnailUrl);
            }
            // The placeholder and the error image are both the audio icon, so a failed load looks
            // the same as a missing URL. The return skips the fallback below.
            Glide.with(cardViewHolder.itemView.getContext()).load(thumbnailUrl).placeholder(R.drawable.ic_audio).error(R.drawable.ic_audio).centerCrop().into(imageView);
            return;
        }
        Log.e("THUMBNAIL_DEBUG", "Thumbnail URL vide ou null");
        imageView.setImageResource(R.drawable.ic_audio);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CardViewHolder(this, UrlUtils.inflate(viewGroup, R.layout.item_clip_card, viewGroup, false));
    }

}
