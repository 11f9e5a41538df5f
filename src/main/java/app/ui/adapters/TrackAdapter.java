/*
 * Serves two kinds of list, chosen by kind. Kinds 0 to 2 show exactly one item whose view is the
 * TextView passed in as data; there is nothing to bind. Any other kind treats data as a List of
 * Track and shows one track_item row per track: the number, the title, and the duration as m:ss.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Track;

import java.util.List;

public final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public Object data;

    public TrackAdapter() {
        super();
        // Kind 3 takes the track-list path; data stays null, so the count is 0 until a list is
        // assigned.
        this.kind = 3;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                // The single-view kinds always report exactly one item.
                return 1;
            default:
                List list = (List) data;
                return list != null ? list.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                // The supplied TextView is shown as it is, so binding is skipped.
                return;
        }

        TextViewHolder holder = (TextViewHolder) viewHolder;
        // On this path, data must be a List of Track, because both casts are unchecked.
        Track track = (Track) ((List) data).get(position);

        TextView titleText = holder.titleText;
        TextView detailText = holder.detailText;

        titleText.setText(String.valueOf(track.getTrackNumber()));
        holder.subtitleText.setText(track.getTitle());

        // Durations that are zero or negative hide the field. For example, 185 splits into 3 and 5
        // and shows as "3:05".
        if (track.getDuration() > 0) {
            int minutes = track.getDuration() / 60;
            int seconds = track.getDuration() % 60;
            detailText.setText(String.format("%d:%02d", minutes, seconds));
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                // The same TextView becomes the item view; with a count of 1, only one holder is
                // created from it.
                return new PlaceholderViewHolder((TextView) data);
            case 1:
                return new PlaceholderViewHolder((TextView) data);
            case 2:
                return new PlaceholderViewHolder((TextView) data);
            default:
                View view = util.UrlUtils.inflate(parent, R.layout.track_item, parent, false);
                // The holder's text fields are filled here, after it is constructed.
                TextViewHolder holder = new TextViewHolder(view);

                TextView titleText = (TextView) view.findViewById(R.id.titleText);
                holder.titleText = titleText;

                TextView subtitleText = (TextView) view.findViewById(R.id.subtitleText);
                holder.subtitleText = subtitleText;

                TextView detailText = (TextView) view.findViewById(R.id.detailText);
                holder.detailText = detailText;

                return holder;
        }
    }

    /**
     * Used for the single-view kinds 0 to 2, where data is the TextView to show.
     */
    public TrackAdapter(TextView data, int kind) {
        super();
        this.kind = kind;
        this.data = data;
    }
}
