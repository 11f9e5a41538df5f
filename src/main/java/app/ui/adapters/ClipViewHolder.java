/*
 * Holds the views of a clip card for a ContentAdapter and wires the card's input when it is
 * constructed. A click on the whole row goes to ClipClickListener in playback mode. A click on the
 * edit button, when the layout has one, goes to ClipClickListener in removal mode. The adapter
 * reference is kept so those listeners can reach its items and its activity. When the adapter is
 * compact, the card also gets a FocusChangeHandler with code 2.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;

import app.ui.effects.FocusChangeHandler;

public final class ClipViewHolder extends RecyclerView.ViewHolder {
    public final ContentAdapter adapter;
    public final View badge;
    public final CardView card;
    public final TextView detail;
    public final View overlay;
    public final ImageView poster;
    public final TextView subtitle;
    public final TextView title;

    public ClipViewHolder(ContentAdapter contentAdapter, View view) {
        super(view);

        this.adapter = contentAdapter;
        this.card = (CardView) itemView.findViewById(R.id.card_view);
        this.poster = (ImageView) itemView.findViewById(R.id.poster);
        this.title = (TextView) itemView.findViewById(R.id.movie_title);
        this.subtitle = (TextView) itemView.findViewById(R.id.movie_year);
        this.detail = (TextView) itemView.findViewById(R.id.movie_rating);
        this.badge = itemView.findViewById(R.id.rating_container);
        final ImageView playButton = (ImageView) itemView.findViewById(R.id.play_button);
        final ImageButton editBtn = (ImageButton) itemView.findViewById(R.id.edit_button);
        this.overlay = itemView.findViewById(R.id.play_overlay);

        // Clic sur l'item → lecture
        itemView.setOnClickListener(new ClipClickListener(this, 0));
        // The edit button is optional, so layouts without it get no removal listener.
        if (editBtn != null) {
            editBtn.setOnClickListener(new ClipClickListener(this, 1));
        }

        // compact is read once, at construction, so changing it later does not affect holders that
        // already exist.
        if (contentAdapter.compact) {
            card.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
        }
    }

}
