/*
 * Plain holder for a summary row with poster, title, subtitle, year, rating and duration views;
 * the constructor sets none of them, so the creator must assign them.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class SummaryViewHolder extends ViewHolder {
    public ImageView posterImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView yearText;
    public TextView ratingText;
    public TextView durationText;

    public SummaryViewHolder(View view) {
        super(view);
    }
}
