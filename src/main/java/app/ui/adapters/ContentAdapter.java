/*
 * Binds one of three content kinds into a RecyclerView: clips, playlists or movie cards. The final
 * viewType field picks the kind once for the whole adapter, not per row. Types 0 and 1 inflate
 * layouts and fill them from items. Every other value builds the movie card in code, then binds
 * it. The int constructor leaves items, activity and compact unset, so callers must assign them
 * before the list is shown. The three-argument constructor fixes viewType at 2, and movie binding
 * then needs activity to be a PlayerActivity.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Playlist;
import com.lansalia.streaming.player.PlayerActivity;
import app.ui.effects.FocusChangeHandler;
import util.UrlUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class ContentAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Fixed at construction, so every row of one adapter takes the same branch; the type argument
     * passed to onCreateViewHolder is ignored.
     */
    public final int viewType;
    /**
     * Only the movie branch reads it, casting it to PlayerActivity to get the screen density; any
     * other object there throws ClassCastException.
     */
    public Object activity;    // Activite liee
    /**
     * Holds Clip, Playlist or Movie objects to match viewType; the clip and playlist branches cast
     * it to ArrayList, so it must be one there.
     */
    public List items;
    /**
     * Picks the compact layouts for clips and playlists; for movies it turns on the click listener
     * and the green year colour.
     */
    public boolean compact;

    public ContentAdapter(int viewType) {
        this.viewType = viewType;
    }

    // Affiche un clip, une playlist ou un film selon le type de l'adaptateur
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        switch (viewType) {
            case 0: // Clips
                ClipViewHolder clip = (ClipViewHolder) holder;
                Clip data = (Clip) ((ArrayList) items).get(position);
                ImageView poster = clip.poster;
                TextView duration = clip.detail;
                TextView title = clip.title;
                // Each text view is null-checked, so a layout that lacks one still binds.
                if (title != null) {
                    title.setText(data.getTitle());
                }

                TextView artist = clip.subtitle;
                if (artist != null) {
                    artist.setText(data.getArtist() != null ? data.getArtist() : "Artiste inconnu");
                }

                if (duration != null) {
                    // Duration is shown only when present and positive; null or zero sets GONE,
                    // which frees the space and hides the value left in a recycled row.
                    if (data.getDuration() != null && data.getDuration() > 0) {
                        duration.setText(data.getFormattedDuration());
                        duration.setVisibility(View.VISIBLE);
                    } else {
                        duration.setVisibility(View.GONE);
                    }
                }

                String thumbUrl = data.getThumbnailUrl();
                if (thumbUrl != null && !thumbUrl.isEmpty()) {
                    // A value not starting with "http" is treated as a path on the media host and
                    // appended to its base URL.
                    if (!thumbUrl.startsWith("http")) {
                        thumbUrl = "https://media-host.example" + thumbUrl;
                    }
                    // Glide shows the music placeholder while loading and on failure,
                    // center-cropped into the poster view.
                    Glide.with(clip.itemView.getContext())
                            .load(thumbUrl)
                            .placeholder(R.drawable.placeholder_music)
                            .error(R.drawable.placeholder_music)
                            .centerCrop()
                            .into(poster);
                } else {
                    // With no thumbnail, a fixed drawable is set directly, replacing any image
                    // left from a recycled row.
                    poster.setImageResource(2131231098);
                }
                break;

            case 1: // Playlists
                PlaylistViewHolder pl = (PlaylistViewHolder) holder;
                Playlist play = (Playlist) ((ArrayList) items).get(position);
                ImageView image = pl.thumbnail;

                // A null entry is skipped entirely, and none of the row's views are touched.
                if (play != null) {
                    TextView herdText = pl.titleView;
                    if (herdText != null) {
                        String name = play.getName();
                        herdText.setText(name != null ? name : "Sans nom");
                    }

                    TextView playLabel = pl.subtitleView;
                    if (playLabel != null) {
                        // The count is followed by " clips", e.g. 12 gives "12 clips".
                        playLabel.setText(play.getClipCount() + " clips");
                    }

                    if (image != null) {
                        String thumb = play.getThumbnailUrl();
                        if (thumb != null && !thumb.isEmpty()) {
                            if (!thumb.startsWith("http")) {
                                thumb = "https://media-host.example" + thumb;
                            }

                            Glide.with(pl.itemView.getContext())
                                    .load(thumb)
                                    .centerCrop()
                                    .placeholder(R.drawable.placeholder_music)
                                    .error(R.drawable.placeholder_music)
                                    .into(image);
                        } else {
                            image.setImageResource(2131231098);
                        }
                    }
                }
                break;

            default: // Films
                ActorMovieViewHolder player = (ActorMovieViewHolder) holder;
                boolean clickable = this.compact;  // Si cliquable
                Movie movie = (Movie) this.items.get(position);   // Film courant
                TextView yearView = player.detailView;
                View itemView = player.itemView;
                TextView titleView = player.titleView;

                // Poster size is 90 x 135 dp converted to pixels with the activity's density and
                // truncated, e.g. density 2.0 gives 180 x 270 px; it is set on every bind, not
                // when the card is created.
                android.widget.LinearLayout.LayoutParams root = new android.widget.LinearLayout.LayoutParams(
                        (int) (90.0F * (((PlayerActivity)this.activity).getResources().getDisplayMetrics().density)),
                        (int) (135.0F * (((PlayerActivity)this.activity).getResources().getDisplayMetrics().density))
                );
                player.posterView.setLayoutParams(root);
                ImageView posterView = player.posterView;
                posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String content = movie.getPosterPath();
                if (content != null && !content.isEmpty()) {
                    // A full URL is used as is, and a bare path gets the w200 image prefix.
                    // posterUrl is tried only when posterPath is null or empty.
                    String first = content.startsWith("http") ? content : "https://image.tmdb.org/t/p/w200" + content;
                    Glide.with(itemView.getContext())
                            .load(first)
                            .placeholder(R.drawable.placeholder_movie)
                            .into(posterView);
                } else {
                    content = movie.getPosterUrl();
                    if (content != null && !content.isEmpty()) {
                        Glide.with(itemView.getContext())
                                .load(content)
                                .placeholder(R.drawable.placeholder_movie)
                                .into(posterView);
                    } else {
                        posterView.setImageResource(R.drawable.placeholder_movie);
                    }
                }

                // The bare TextViews created in onCreateViewHolder get all their styling here, on
                // every bind.
                titleView.setText(movie.getTitle() != null ? movie.getTitle() : "");
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(11);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setGravity(Gravity.CENTER);
                String releases = movie.getReleaseDate();
                // Only the first four characters are shown, e.g. "2019-05-01" gives "2019"; a null
                // or shorter date clears the field.
                if (releases != null && releases.length() >= 4) {
                    yearView.setText(releases.substring(0, 4));
                } else {
                    yearView.setText("");
                }
                // Opaque green when compact, opaque grey otherwise.
                yearView.setTextColor(clickable ? 0xFF4CAF50 : 0xFF888888);
                yearView.setTextSize(10);
                yearView.setGravity(Gravity.CENTER);
                // The click listener is attached only in compact mode, with code 10, this adapter
                // and the current movie.
                if (clickable) {
                    ActionClickListener playerlistener = new ActionClickListener(10, this, movie);
                    itemView.setOnClickListener(playerlistener);
                }
                // A new focus handler with code 17 is attached on each bind, replacing the
                // previous one.
                FocusChangeHandler playerview = new FocusChangeHandler(player, 17);
                itemView.setOnFocusChangeListener(playerview);
                break;
        }
    }

    @Override
    public final int getItemCount() {
        // The clip and playlist counts cast items to ArrayList with no null check; only the movie
        // case returns 0 for null items.
        switch (viewType) {
            case 0: // Clips
                return ((ArrayList)items).size();

            case 1: // Playlists
                return ((ArrayList)items).size();

            default: // Films
                return items != null ? items.size() : 0;
        }
    }

    // Cree la vue selon le type de contenu (clip, playlist ou film)
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The layout comes from viewType and compact, not from the type argument.
        switch (viewType) {
            case 0: // Clips
                int layout = compact ? R.layout.item_clip_compact : R.layout.item_clip;
                View clip = UrlUtils.inflate(parent, layout, parent, false);
                ClipViewHolder playerview = new ClipViewHolder(this, clip);
                return playerview;

            case 1: // Playlists
                // The playlist layouts are raw resource ids; compact takes the first.
                layout = compact ? 2131558527 : 2131558526;
                View play = UrlUtils.inflate(parent, layout, parent, false);
                PlaylistViewHolder playerhandle = new PlaylistViewHolder(this, play);
                return playerhandle;

            default: // Films - poster vertical + titre + annee
                // The movie card is a vertical LinearLayout holding the poster, title and year
                // views in that order, which onBindViewHolder reaches through the holder's fields.
                LinearLayout movie = new LinearLayout(parent.getContext());   // Card
                movie.setOrientation(LinearLayout.VERTICAL);
                movie.setGravity(Gravity.CENTER);
                // Card width is 110 dp in pixels, e.g. 220 px at density 2.0; the height wraps the
                // content.
                int width = (int) (110 * (((PlayerActivity)activity).getResources().getDisplayMetrics().density));
                RecyclerView.LayoutParams layoutparams = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                movie.setLayoutParams(layoutparams);
                // Padding here and the title's top margin below are raw pixel values, not scaled
                // by density.
                movie.setPadding(8, 8, 8, 8);
                // Focusable in both touch and non-touch modes, so focus can land on a card and
                // trigger the handler set at bind time.
                movie.setFocusable(true);
                movie.setFocusableInTouchMode(true);
                ActorMovieViewHolder movieview = new ActorMovieViewHolder(movie);
                // The assignment inside addView stores the poster in the holder and adds it as the
                // first child; its size is set only at bind time.
                movie.addView(movieview.posterView = new ImageView(movie.getContext()));
                TextView textview = new TextView(movie.getContext());
                movieview.titleView = textview;
                LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                margins.topMargin = 4;
                textview.setLayoutParams(margins);
                movie.addView(movieview.titleView);
                movie.addView(movieview.detailView = new TextView(movie.getContext()));
                return movieview;
        }
    }

    // Adaptateur de films lie au lecteur - compact rend les cartes cliquables
    public ContentAdapter(PlayerActivity activity, List items, boolean compact) {
        super();
        // Fixes viewType at 2, which every switch in this class sends to its default, the movie
        // branch.
        this.viewType = 2;
        this.activity = activity;
        this.items = items;
        this.compact = compact;
    }

}
