/*
 * Binds Album objects into expandable rows that show a title, a year and a cover. Only the row
 * whose position equals expandedPosition shows its nested track list and an up arrow; every other
 * row is collapsed with a down arrow. onCreateViewHolder inflates the row and fills the
 * AlbumViewHolder's view fields once, and onBindViewHolder reads those fields on every bind. A
 * click on a row's container goes to an AlbumClickListener, which receives the adapter, the row's
 * current expanded state, its position, its album and its holder.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Album;

import util.UrlUtils;

import java.util.List;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of Album items. It may be null, and then getItemCount reports 0 rows.
     */
    public List albums;
    /**
     * Position of the one expanded row. A value that matches no position, such as -1, leaves every
     * row collapsed.
     */
    public int expandedPosition;

    @Override
    public final int getItemCount() {
        List list = this.albums;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        Album album = (Album) this.albums.get(i);
        TextView textView = albumViewHolder.titleView;
        ImageView imageView = albumViewHolder.cover;
        textView.setText(album.getTitle());
        // A year of 0 or less shows as empty text. For example, 1999 gives "1999" and 0 gives "".
        String valueOf = album.getYear().intValue() > 0 ? String.valueOf(album.getYear()) : "";
        TextView textView2 = albumViewHolder.yearView;
        textView2.setText(valueOf);
        String coverUrl = album.getCoverUrl();
        // A null or empty cover URL skips Glide and sets the audio icon directly. This also
        // replaces whatever image a recycled row still held.
        if (coverUrl != null && !coverUrl.isEmpty()) {
            Glide.with(albumViewHolder.itemView.getContext()).load(coverUrl).placeholder(R.drawable.ic_audio).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_audio);
        }
        // z is true only for the row at expandedPosition. It drives the track list visibility, the
        // arrow glyph and the state handed to the click listener.
        boolean z = i == this.expandedPosition;
        RecyclerView recyclerView = albumViewHolder.tracksList;
        // Only the expanded row shows its track list.
        recyclerView.setVisibility(z ? View.VISIBLE : View.GONE);
        TextView textView3 = albumViewHolder.trackCountView;
        textView3.setText(z ? "▲" : "▼");
        // A new listener is attached on every bind, so it captures this bind's position and
        // expanded state rather than those of an item the recycled view showed before.
        albumViewHolder.container.setOnClickListener(new AlbumClickListener(this, z, i, album, albumViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = UrlUtils.inflate(viewGroup, R.layout.item_album, viewGroup, false);
        final AlbumViewHolder albumViewHolder = new AlbumViewHolder(inflate);
        // Views are looked up once per inflated row here, so later binds only read the holder
        // fields.
        albumViewHolder.container = (LinearLayout) inflate.findViewById(R.id.album_container);
        albumViewHolder.cover = (ImageView) inflate.findViewById(R.id.album_cover);
        albumViewHolder.titleView = (TextView) inflate.findViewById(R.id.album_title);
        albumViewHolder.yearView = (TextView) inflate.findViewById(R.id.album_year);
        albumViewHolder.trackCountView = (TextView) inflate.findViewById(R.id.album_track_count);
        albumViewHolder.tracksList = (RecyclerView) inflate.findViewById(R.id.album_tracks_list);
        return albumViewHolder;
    }
}
