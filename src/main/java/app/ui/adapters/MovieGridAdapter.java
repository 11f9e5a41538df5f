/*
 * Shows movies in one of two fixed modes. Mode 0, set by the two-argument constructor, lists
 * MovieProgress entries as resume cards. Each card shows progress, elapsed, total and remaining
 * time, year, genre and rating, plus the multi-selection state held in selectedPositions and
 * selectionMode. Mode 1, set by the no-argument constructor, puts a folder header at position 0
 * and movie posters after it, so row positions are one ahead of items. That constructor leaves
 * items and folder null, so callers must set them before binding. The view holders read state back
 * through their owner or adapter field.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.models.Folder;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Progress;
import app.ui.effects.FocusChangeHandler;
import util.UrlUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.HashSet;
import java.util.List;

public final class MovieGridAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Mode 0 stores an ItemSelectionListener here, while mode 1 casts it to MainActivity for
     * Glide, so its content must match the mode.
     */
    public Object listener;
    public Object folder; // Dossier affiche en entete
    /**
     * A HashSet of Integer positions; only the mode 0 constructor creates it.
     */
    public Object selectedPositions;    // Indices des elements coches
    public boolean selectionMode;
    public List items;
    /**
     * 0 for progress cards, 1 for a folder header followed by movie posters.
     */
    public final int mode;

    public MovieGridAdapter() {
        super();
        this.mode = 1;
    }

    // Place le poster + detail movie or progress (barre) + badges
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        TextView year;
        TextView genre;
        switch (mode) {
            case 0: // Progression (reprise lecture)
                MovieProgressViewHolder progress = (MovieProgressViewHolder) holder;
                MovieProgress movieprogress = (MovieProgress) this.items.get(position);
                View selectionBadge = progress.selectionBadge;
                TextView ratingText = progress.ratingText;
                CheckBox checkbox = progress.checkBox;
                MovieGridAdapter movies = progress.adapter;
                View yearSeparator = progress.yearSeparator;
                TextView remainingText = progress.remainingText;
                TextView genre2 = progress.genreText;
                TextView year2 = progress.yearText;
                View rating = progress.ratingBadge;
                Movie movie = movieprogress.movie;
                Progress source = movieprogress.progress;
                progress.titleText.setText(movie.getTitle());
                // The percent is truncated to an int, e.g. 42.7 gives 42.
                int current_time = (int) source.getProgressPercent();
                progress.progressBar.setProgress(current_time);
                int current = source.getCurrentTime();
                year = progress.elapsedText;
                if (year != null) {
                    year.setText(MovieProgressViewHolder.formatDuration(current));
                }

                int du = source.getDuration();
                genre = progress.totalDurationText;
                if (genre != null) {
                    genre.setText(MovieProgressViewHolder.formatDuration(du));
                }

                // Remaining minutes from seconds, truncated. A duration of 7200 with current at
                // 1800 gives 90, shown as "1h30 restantes". 2700 seconds left gives "45 min
                // restantes". Zero or less falls back to the watched percent.
                int remaining_time = (du - current) / 60;
                if (remaining_time > 60) {
                    int hours = remaining_time / 60;
                    int minutes = remaining_time % 60;
                    String remaining = hours + "h" + String.format("%02d", minutes) + " restantes";
                    remainingText.setText(remaining);
                } else if (remaining_time > 0) {
                    String remaining2 = remaining_time + " min restantes";
                    remainingText.setText(remaining2);
                } else {
                    String remaining3 = current_time + "% regardé";
                    remainingText.setText(remaining3);
                }

                if (year2 != null) {
                    String date = movie.getReleaseDate();
                    if (date != null && date.length() >= 4) {
                        year2.setText(date.substring(0, 4));
                        year2.setVisibility(View.VISIBLE);
                        if (yearSeparator != null) {
                            yearSeparator.setVisibility(View.VISIBLE);
                        }
                    } else {
                        year2.setVisibility(View.GONE);
                        if (yearSeparator != null) {
                            yearSeparator.setVisibility(View.GONE);
                        }
                    }
                }

                // This step runs after the year step, so a missing genre hides the separator even
                // when a year is shown; the separator stays visible only with both.
                if (genre2 != null) {
                    String genres = null;
                    try {
                        // Only the first genre is shown; an exception while reading it leaves
                        // genres null, which hides the view.
                        List<Movie.Genre> playready = movie.getGenres();
                        if (playready != null && !playready.isEmpty()) {
                            Object playbyname = playready.get(0);
                            if (playbyname instanceof String) {
                                genres = (String) playbyname;
                            } else {
                                genres = playbyname.toString();
                            }
                        }
                    } catch (Exception ex) {
                        // ignore
                    }
                    if (genres != null && !genres.isEmpty()) {
                        genre2.setText(genres);
                        genre2.setVisibility(View.VISIBLE);
                    } else {
                        genre2.setVisibility(View.GONE);
                        if (yearSeparator != null) {
                            yearSeparator.setVisibility(View.GONE);
                        }
                    }
                }

                if (ratingText != null && rating != null) {
                    try {
                        Float proba = movie.getVoteAverage();
                        // A null, zero or negative average hides the badge. Otherwise one decimal
                        // is shown, e.g. 7.46 gives "7.5". String.format uses the default locale,
                        // so the decimal mark can be a comma.
                        if (proba != null && proba > 0.0f) {
                            ratingText.setText(String.format("%.1f", proba));
                            rating.setVisibility(View.VISIBLE);
                        } else {
                            rating.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        progress.ratingBadge.setVisibility(View.GONE);
                    }
                }
                String url = movie.getPosterUrl();
                // A full poster URL is preferred. Otherwise the path gets the w300 size prefix.
                // With neither, the placeholder replaces the recycled image.
                if (url == null && movie.getPosterPath() != null) {
                    url = "https://image.tmdb.org/t/p/w300" + movie.getPosterPath();
                }
                if (url != null) {
                    Glide.with(progress.itemView.getContext())
                            .load(url)
                            .placeholder(R.drawable.placeholder_movie)
                            .into(progress.poster);
                } else {
                    // Clearing cancels any pending Glide load into this recycled view before the
                    // placeholder is set, so a late result cannot replace it.
                    Glide.with(progress.itemView.getContext()).clear(progress.poster);
                    progress.poster.setImageResource(R.drawable.placeholder_movie);
                }

                boolean target = movies.selectionMode;
                // Entries are adapter positions, compared with the position being bound.
                HashSet togglestate = (HashSet) movies.selectedPositions; // HashSet<Integer>
                if (target) {   // Mode multi-selection
                    if (checkbox != null) {
                        progress.checkBox.setVisibility(View.VISIBLE);
                        checkbox.setChecked(togglestate.contains(position));
                    }
                    if (selectionBadge != null) {
                        selectionBadge.setVisibility(!togglestate.contains(position) ? View.GONE : View.VISIBLE);    // Visible si coche
                    }
                    if (progress.playingBadge != null) {
                        progress.playingBadge.setVisibility(View.GONE);
                    }
                    // In selection mode the rating badge chosen above is forced to GONE; in normal
                    // mode the rating step's choice stands.
                    if (rating != null) {
                        rating.setVisibility(View.GONE);
                    }
                } else { // Mode normal : ni checkbox ni badge selection
                    if (checkbox != null) {
                        checkbox.setVisibility(View.GONE);
                    }
                    if (selectionBadge != null) {
                        selectionBadge.setVisibility(View.GONE);
                    }
                }
                return;

            default: // Dossier + films
                // The header row at position 0 shows the folder name and count, e.g. 1 gives "1
                // film" and 3 gives "3 films".
                if (holder instanceof ShimmerViewHolder) {
                    ShimmerViewHolder select = (ShimmerViewHolder) holder;
                    Folder layout = (Folder) this.folder;
                    View history = select.itemView;
                    select.title.setText(layout.getName());
                    int count = layout.getMovieCount();
                    String playback = count + " film" + (count > 1 ? "s" : "");
                    select.subtitle.setText(playback);
                    select.poster.setImageResource(R.drawable.ic_default_artist);
                    // A header click goes to an ActionClickListener with code 2, this holder and
                    // the folder.
                    history.setOnClickListener(new ActionClickListener(2, select, layout));
                    // The focus handler with code 5 is attached only while the owning adapter's
                    // selectionMode is true.
                    if (select.owner.selectionMode) {
                        history.setFocusable(true);
                        FocusChangeHandler position2 = new FocusChangeHandler(select, 5);
                        history.setOnFocusChangeListener(position2);
                    }
                } else if (holder instanceof PosterViewHolder) {
                    PosterViewHolder action = (PosterViewHolder) holder;
                    // Position 0 is the header, so movie rows read items at position - 1; e.g. row
                    // 1 shows the first movie.
                    Movie group2 = (Movie) this.items.get(position - 1);
                    MovieGridAdapter listener = action.owner;
                    ImageView icon = action.poster;
                    TextView ratingView = action.rating;
                    TextView yearView = action.year;
                    View menu = action.itemView;
                    TextView poster2 = action.title;
                    if (poster2 != null) {
                        poster2.setText(group2.getTitle());
                    }
                    // A missing date or rating empties its field, so a recycled view shows no
                    // stale value.
                    if (yearView != null && group2.getReleaseDate() != null && group2.getReleaseDate().length() >= 4) {
                        yearView.setText(group2.getReleaseDate().substring(0, 4));
                    } else if (yearView != null) {
                        yearView.setText("");
                    }
                    if (ratingView != null && group2.getVoteAverage() != null && group2.getVoteAverage() > 0.0f) {
                        ratingView.setText(String.format("%.1f", group2.getVoteAverage()));
                    } else if (ratingView != null) {
                        ratingView.setText("");
                    }
                    String poster = group2.getPosterUrl();
                    if (poster == null && group2.getPosterPath() != null) {
                        poster = "https://image.tmdb.org/t/p/w300" + group2.getPosterPath();
                    }
                    if (poster != null && icon != null) {
                        // Glide is tied to the owner's listener field cast to MainActivity, so in
                        // mode 1 that field must hold a MainActivity.
                        Glide.with((MainActivity) listener.listener)
                                .load(poster)
                                .placeholder(R.drawable.placeholder_movie)
                                .error(R.drawable.placeholder_movie)
                                .into(icon);
                    } else if (icon != null) {
                        Glide.with((MainActivity) listener.listener).clear(icon);
                        icon.setImageResource(R.drawable.placeholder_movie);
                    }
                    // Each bind sets a new click listener with code 3 and this movie, replacing
                    // the recycled row's old one.
                    menu.setOnClickListener(new ActionClickListener(3, action, group2));
                    if (listener.selectionMode) {
                        menu.setFocusable(true);
                        FocusChangeHandler focus = new FocusChangeHandler(action, 6);
                        menu.setOnFocusChangeListener(focus);
                    }
                }
                return;
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0: // Progression
                return items.size();

            default: // Dossier + films
                // Needs a non-null items list in mode 1 as well.
                return items.size() + 1; // +1 pour l'entete
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 1: // Dossier + films
                // View type 0 marks the header row and 1 every movie row; only mode 1 reads it in
                // onCreateViewHolder.
                return position == 0 ? 0 : 1;

            default:
                // Mode 0 keeps the default type for every row.
                return super.getItemViewType(position);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        MovieProgressViewHolder progressholder;
        switch (mode) {
            case 0: // Progression
                View timeline = UrlUtils.inflate(parent, 2131558512, parent, false);
                ViewGroup.LayoutParams layout2 = timeline.getLayoutParams();
                // Progress cards are forced to 160 dp wide, e.g. 480 px at density 3.0, whatever
                // the inflated layout specifies.
                layout2.width = (int) (160 * (parent.getContext().getResources().getDisplayMetrics().density));
                timeline.setLayoutParams(layout2);
                progressholder = new MovieProgressViewHolder(this, timeline);
                return progressholder;

            default: // Dossier + films
                ViewHolder viewholder;
                // Per getItemViewType, type 0 occurs only at position 0.
                if (type == 0) { // Entete du dossier
                    View dossier = UrlUtils.inflate(parent, 2131558517, parent, false);
                    viewholder = new ShimmerViewHolder(this, dossier);
                } else {
                    View movie = UrlUtils.inflate(parent, 2131558523, parent, false);
                    viewholder = new PosterViewHolder(this, movie);
                }
                return viewholder;
        }
    }

    public MovieGridAdapter(List items, ItemSelectionListener listener) {
        super();
        this.mode = 0;
        // Selection starts empty and switched off.
        this.selectedPositions = new HashSet<>();
        this.selectionMode = false;
        this.items = items;
        this.listener = listener;
    }

}
