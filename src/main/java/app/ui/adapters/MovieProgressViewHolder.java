/*
 * Holds the views of one resume-progress card and wires its input. The constructor looks up each
 * child by resource id, so every field is fixed for the holder's life. The progress branch of
 * MovieGridAdapter fills these fields on bind, null-checking most of them. Clicks go to an
 * AppClickListener built with this holder and code 5. formatDuration turns seconds into the
 * elapsed and total time labels.
 */
package app.ui.adapters;

import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import app.callbacks.AppClickListener;
import app.ui.effects.FocusChangeHandler;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MovieProgressViewHolder extends ViewHolder {
    /**
     * Owning adapter, read on bind for selectionMode and selectedPositions.
     */
    public final MovieGridAdapter adapter;
    public final TextView elapsedText;
    public final TextView genreText;
    public final View playingBadge;
    public final ProgressBar progressBar;     // Barre de progression
    public final TextView ratingText;
    public final View selectionBadge;   // Visible quand l'element est coche
    public final TextView titleText;
    public final TextView yearText;
    public final TextView yearSeparator;
    public final TextView remainingText;
    public final TextView totalDurationText;
    public final ImageView poster;
    public final View ratingBadge;
    public final CheckBox checkBox;
    public final CardView card;

    public MovieProgressViewHolder(MovieGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        card = (CardView) view.findViewById(2131361988);
        poster = (ImageView) view.findViewById(2131362214);
        titleText = (TextView) view.findViewById(2131362661);
        remainingText = (TextView) view.findViewById(2131362649);
        elapsedText = (TextView) view.findViewById(2131362660);
        totalDurationText = (TextView) view.findViewById(2131362617);
        yearText = (TextView) view.findViewById(2131362666);
        genreText = (TextView) view.findViewById(2131362626);
        ratingText = (TextView) view.findViewById(2131362651);
        yearSeparator = (TextView) view.findViewById(2131362657);
        ratingBadge = view.findViewById(2131361904);
        progressBar = (ProgressBar) view.findViewById(2131362404);
        playingBadge = view.findViewById(2131362377);
        checkBox = (CheckBox) view.findViewById(2131361999);
        selectionBadge = view.findViewById(2131362479);
        view.setOnClickListener(new AppClickListener(this, 5));
        // Le focus n'est active que sur les appareils Amazon
        if (!Build.MODEL.contains("AFT") && !Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            return;
        }
        view.setFocusable(true);
        view.setOnFocusChangeListener(new FocusChangeHandler(this, 3));
    }

    // Formate les secondes -> "1h20" ou "45min"
    public static String formatDuration(int seconds) {
        // Integer division drops leftover seconds: 4800 gives "1h20", 2700 gives "45min", 59 gives
        // "0min". Minutes are zero-padded only after an hour count, e.g. 3660 gives "1h01".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "h" + String.format("%02d", minutes);
        }
        return minutes + "min";
    }
}
