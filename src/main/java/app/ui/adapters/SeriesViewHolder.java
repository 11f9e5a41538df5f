/*
 * Looks up a series card's views and wires its input when it is created, using the same pattern as
 * the category cards. Every card gets an AppClickListener with code 11. Focusability and a
 * FocusChangeHandler with code 14 are added only when Build.MODEL contains "AFT" or the
 * manufacturer matches the checked name, ignoring case; otherwise the constructor returns early.
 * The adapter reference is stored so the listeners built from this holder can reach it.
 * MixedListAdapter fills the title, year, seasons, rating and poster views on each bind.
 */
package app.ui.adapters;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;

import app.ui.effects.FocusChangeHandler;

public final class SeriesViewHolder extends RecyclerView.ViewHolder {
    public final MixedListAdapter adapter;
    public final CardView card;
    public final TextView rating;
    public final TextView seasons;
    public final TextView title;
    public final View overlay;
    public final ImageView poster;
    public final TextView year;

     public SeriesViewHolder(MixedListAdapter mixedListAdapter, View view) {
        super(view);
        adapter = mixedListAdapter;
        card = (CardView) view.findViewById(R.id.card_view);
        poster = (ImageView) view.findViewById(R.id.series_poster);
        title = (TextView) view.findViewById(R.id.movie_title);
        year = (TextView) view.findViewById(R.id.series_year);
        seasons = (TextView) view.findViewById(R.id.series_seasons);
        rating = (TextView) view.findViewById(R.id.series_rating);
        // The overlay is looked up by a raw numeric resource id rather than by a named R.id
        // constant.
        overlay = view.findViewById(2131362155);

        view.setOnClickListener(new app.callbacks.AppClickListener(this, 11));

        // Focus géré uniquement sur les appareils Amazon (Fire TV)
        if (!Build.MODEL.contains("AFT") && !Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            return;
        }

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnFocusChangeListener(new FocusChangeHandler(this,14));
    }

}
