/*
 * Binds a list of Episode objects to episode cards in a RecyclerView. getItemCount reports the
 * list size, or zero while the list is null. onCreateViewHolder inflates item_episode_card and
 * wraps it in an EpisodeViewHolder tied to this adapter. onBindViewHolder fills the number, title,
 * optional overview and runtime, and loads the still image through Glide.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.SeriesDetailHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Episode;

import java.util.List;

public final class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List episodes;
    public SeriesDetailHolder clickListener;
    public SeriesDetailHolder focusListener;

    @Override
    public final int getItemCount() {
        List episodes = this.episodes;
        if (episodes != null) {
            return episodes.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        // No null check is needed here: getItemCount returns 0 for a null list, so no position is
        // bound.
        Episode episode = (Episode) episodes.get(position);

        ImageView poster = holder.poster;
        TextView runtime = holder.runtime;
        TextView overview = holder.overview;

        // Formats the number into the label; for example episode 3 reads "Episode 3".
        holder.episodeNumber.setText(String.format("Episode %d", episode.getEpisodeNumber()));
        holder.title.setText(episode.getName());

        // Holders are recycled, so both branches set visibility; otherwise an overview hidden for
        // one episode would stay hidden for the next.
        if (episode.getOverview() != null && !episode.getOverview().isEmpty()) {
            overview.setText(episode.getOverview());
            overview.setVisibility(View.VISIBLE);
        } else {
            overview.setVisibility(View.GONE);
        }

        // A null or non-positive runtime hides the field; 42 shows as "42 min".
        if (episode.getRuntime() != null && episode.getRuntime() > 0) {
            runtime.setText(episode.getRuntime() + " min");
            runtime.setVisibility(View.VISIBLE);
        } else {
            runtime.setVisibility(View.GONE);
        }

        String stillUrl = episode.getStillUrl();
        if (stillUrl != null) {
            Glide.with(holder.itemView.getContext())
                    .load(stillUrl)
                    .placeholder(R.drawable.placeholder_episode)
                    .error(R.drawable.placeholder_episode)
                    .centerCrop()
                    .into(poster);
        } else {
            // A load still pending for an earlier episode is cancelled, so it cannot land later.
            Glide.with(holder.itemView.getContext()).clear(poster);
            // With no still URL, a fixed drawable given by its numeric resource id fills the
            // poster.
            poster.setImageResource(2131231096);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = util.UrlUtils.inflate(parent, R.layout.item_episode_card, parent, false);
        return new EpisodeViewHolder(this, view);
    }
}
