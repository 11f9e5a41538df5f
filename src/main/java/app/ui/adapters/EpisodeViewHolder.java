/*
 * Looks up and keeps the views of one episode card. It wires the whole card to an
 * EpisodeActionListener with code 0 and the play button to one with code 1. On devices whose model
 * contains "AFT" or whose maker is Amazon, the card is made focusable and gets a
 * FocusChangeHandler with code 4.
 */
package app.ui.adapters;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lansalia.streaming.R;

public final class EpisodeViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final EpisodeAdapter adapter;
    public final CardView card;
    public final ImageView poster;
    public final TextView episodeNumber;
    public final TextView title;
    public final TextView overview;
    public final TextView runtime;
    public final View footer;

    public EpisodeViewHolder(EpisodeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        card = (CardView) itemView.findViewById(R.id.card);
        poster = (ImageView) itemView.findViewById(R.id.poster);
        episodeNumber = (TextView) itemView.findViewById(R.id.episodeNumber);
        title = (TextView) itemView.findViewById(R.id.title);
        overview = (TextView) itemView.findViewById(R.id.overview);
        runtime = (TextView) itemView.findViewById(R.id.runtime);
        footer = itemView.findViewById(R.id.footer);
        ImageButton play = (ImageButton) itemView.findViewById(R.id.play);

        itemView.setOnClickListener(new EpisodeActionListener(this, 0));
        // The play button is optional; when the layout has none, findViewById returns null and
        // only the card click is wired.
        if (play != null) {
            play.setOnClickListener(new EpisodeActionListener(this, 1));
        }

        // On Amazon devices the card itself takes focus
        if (Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            itemView.setFocusable(true);
            // Also focusable in touch mode, so the card can hold focus even when the device is in
            // touch mode.
            itemView.setFocusableInTouchMode(true);
            itemView.setOnFocusChangeListener(new app.ui.effects.FocusChangeHandler(this, 4));
        }
    }
}
