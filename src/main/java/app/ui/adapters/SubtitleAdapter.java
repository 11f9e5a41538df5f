/*
 * Lists subtitle tracks, each row showing the track's flag emoji and label, with a marker image on
 * the row at selectedIndex. All fields are assigned from outside, and subtitles must be set before
 * the list asks for its count. Each bind attaches a focus effect and an ActionClickListener built
 * with this adapter, the subtitle and its position.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.FocusEffectListener;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Subtitle;
import app.dispatch.ActionHandler;
import util.UrlUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.List;

public final class SubtitleAdapter extends RecyclerView.Adapter<ViewHolder> {
    public ActionHandler listener;
    public List subtitles;
    /**
     * Index of the marked row; a value outside the list marks no row.
     */
    public int selectedIndex;

    @Override
    public final int getItemCount() {
        return this.subtitles.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        BasicViewHolder handle = (BasicViewHolder)holder;
        Subtitle subtitle = (Subtitle)this.subtitles.get(position);
        TextView caption = handle.title;
        View itemView = handle.itemView;
        caption.setText(subtitle.getFlagEmoji());
        handle.subtitle.setText(subtitle.getLabel());
        // INVISIBLE keeps the space, so row text stays aligned whether or not a row is selected.
        handle.image.setVisibility(position == this.selectedIndex ? View.VISIBLE : View.INVISIBLE);
        itemView.setOnFocusChangeListener(new FocusEffectListener(15));
        itemView.setOnClickListener(new ActionClickListener(this, subtitle, position));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Child views are looked up once here and kept in the holder's fields for reuse on every
        // bind.
        View view = UrlUtils.inflate(parent, R.layout.item_subtitle_track, parent, false);
        BasicViewHolder viewer = new BasicViewHolder(view);
        viewer.image = (ImageView)view.findViewById(R.id.item_selection_image);
        viewer.title = (TextView)view.findViewById(R.id.subtitle_flag);
        viewer.subtitle = (TextView)view.findViewById(R.id.subtitle_name);
        return viewer;
    }
}
