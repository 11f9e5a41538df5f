/*
 * Feeds the home screen's vertical list. rebuildItems turns homeData, progressItems and folders
 * into ordered sections: a hero, continue-watching, one row per folder, then recent and popular.
 * getItemViewType, onCreateViewHolder and onBindViewHolder map each section class to its holder.
 * bind is the entry point: it stores the data, rebuilds, and starts a repeating Timer task when
 * more than one hero movie exists; onDetachedFromRecyclerView cancels that timer. Folder rows
 * fetch their movies from the API at bind time. On isFireTv devices the hero buttons get extra
 * focus handling.
 */
package app.ui.adapters;

import android.os.Build;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Folder;
import com.lansalia.streaming.models.HomeData;
import com.lansalia.streaming.models.Movie;

import app.callbacks.CallbackHandler;
import app.callbacks.FocusEffectListener;
import app.dispatch.ActionHandler;
import util.UrlUtils;
import app.ui.effects.FocusChangeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;


public final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType() and onCreateViewHolder() must agree on these values, because onBindViewHolder() casts the section from the holder type
     * it receives.
     */
    private static final int TYPE_HERO = 0, TYPE_ROW = 1, TYPE_FOLDERS = 2, TYPE_MOVIE_ROW = 3;
    /**
     * Sections in display order. Every adapter position indexes this list, and rebuildItems
     * refills it in place.
     */
    public ArrayList<Section> items;
    /**
     * Replaced by bind when rotation is scheduled; cancelled by bind before a new one is made, and
     * by onDetachedFromRecyclerView.
     */
    public Timer heroTimer;
    public int heroIndex;
    /**
     * Filtered hero candidates, capped at 200. A rebuild whose candidate lists are all missing or
     * empty leaves this unchanged.
     */
    public List<Movie> heroMovies;
    /**
     * Continue-watching movies, created empty here and read by rebuildItems. The same list object
     * becomes the MovieSection's movies.
     */
    public ArrayList<MovieProgress> progressItems;
    public HomeData homeData;
    public List<Folder> folders;
    public MainActivity activity;
    public View focusView;
    public Handler handler;
    public View emptyView;

    public BannerAdapter(MainActivity a) {
        activity = a;
        items = new ArrayList<>();
        progressItems = new ArrayList<>();
        // Bound to the main looper, so anything posted through it runs on the UI thread.
        handler = new Handler(android.os.Looper.getMainLooper());
    }
    
    /**
     * True when the model contains "AFT" or the manufacturer matches the literal, ignoring case.
     * It is computed on every call; a hero bind calls it twice.
     */
    public static boolean isFireTv(BannerAdapter bannerAdapter) {
        return Build.MODEL.contains("AFT") || Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }
    
    @Override
    public final int getItemCount() {
        return items.size();
    }
    
    @Override
    public final int getItemViewType(int i2) {
        // Each section class maps to exactly one type. Any other Section, such as
        // MovieListSection, becomes TYPE_MOVIE_ROW.
        Section section = items.get(i2);
        if (section instanceof HeroSection) {
            return TYPE_HERO;
        }
        if (section instanceof MovieSection) {
            return TYPE_ROW;
        }
        return section instanceof FolderSection ? TYPE_FOLDERS : TYPE_MOVIE_ROW;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        Section section = items.get(i2);
        // Each branch casts the section to the class that getItemViewType() paired with this holder type.
        if (viewHolder instanceof HeroViewHolder) {
            HeroViewHolder heroViewHolder = (HeroViewHolder) viewHolder;
            Movie movie = ((HeroSection) section).movie;
            BannerAdapter bannerAdapter = heroViewHolder.adapter;
            View view2 = heroViewHolder.itemView;
            TextView textView = heroViewHolder.titleView;
            TextView textView2 = heroViewHolder.overviewView;
            Button button = heroViewHolder.playButton;
            Button button2 = heroViewHolder.detailsButton;
            Button button3 = heroViewHolder.trailerButton;

            // ✅ SÉCURITÉ ABSOLUE : movie null
            if (movie == null) {
                Log.d("HERO_DEBUG", "Movie null, ignoré");
                return;
            }

            // ✅ SÉCURITÉ ABSOLUE : backdrop
            String backdropUrl = movie.getBackdropPath();
            // Paths under five characters count as missing here. rebuildItems already keeps only
            // paths longer than five, so the hero it builds passes this check.
            if (backdropUrl == null || backdropUrl.isEmpty() || backdropUrl.length() < 5) {
                Log.d("HERO_DEBUG", "Film sans backdrop ignoré: " + movie.getTitle());
                return;
            }
            
            // 1. LOG DE DEBUG
            Log.d("TRAILER_DEBUG", "Movie: " + movie.getTitle());
            Log.d("TRAILER_DEBUG", "TrailerKey: " + movie.getTrailerKey());
            Log.d("TRAILER_DEBUG", "BackdropPath: " + backdropUrl);

            // ✅ EFFET FADE-IN
            view2.setAlpha(0f);
            view2.animate().alpha(1f).setDuration(500).start();

            // 2. Texte
            textView.setText(movie.getTitle());

            // 3. Synopsis court
            String overview = movie.getOverview();
            String shortOverview = overview;
            // A 400-character overview shows as its first 150 characters plus "...", 153 in all. A
            // null overview reaches setText unchanged.
            if (overview != null && overview.length() > 150) {
                shortOverview = overview.substring(0, 150) + "...";
            }
            textView2.setText(shortOverview);

            // 4. Backdrop
            String fullUrl = movie.getBackdropUrl();
            // With no full URL, the TMDB image base with the w1280 size is prefixed to the
            // backdrop path.
            if (fullUrl == null && movie.getBackdropPath() != null) {
                fullUrl = "https://image.tmdb.org/t/p/w1280" + movie.getBackdropPath();
            }

            if (fullUrl != null) {
                // Glide.with(activity) ties the load to the activity's lifecycle; the placeholder
                // shows until the image arrives.
                Glide.with(bannerAdapter.activity)
                    .load(fullUrl)
                    .placeholder(R.drawable.placeholder_movie)
                    .into(heroViewHolder.backdropView);
            }

            // 5. Boutons
            button.setOnClickListener(new MovieActionListener(heroViewHolder, movie, 0));
            button2.setOnClickListener(new MovieActionListener(heroViewHolder, movie, 1));

            // Visibility depends on getTrailerUrl, but the trailer action builds its links from
            // getTrailerKey.
            if (movie.getTrailerUrl() != null && !movie.getTrailerUrl().isEmpty()) {
                button3.setVisibility(View.VISIBLE);
                button3.setOnClickListener(new MovieActionListener(heroViewHolder, movie, 2));
            } else {
                button3.setVisibility(View.GONE);
            }

            // 🔥 Focus + écouteurs Fire TV
            if (isFireTv(bannerAdapter)) {
                button.setOnFocusChangeListener(new FocusEffectListener(10));
                button2.setOnFocusChangeListener(new FocusEffectListener(11));
                button3.setOnFocusChangeListener(new FocusEffectListener(12));

                button.setFocusable(true);
                button2.setFocusable(true);
                if (button3.getVisibility() == View.VISIBLE) {
                    button3.setFocusable(true);
                }
            }

            // ✅ EMPÊCHER LE FOCUS DE SORTIR VERS LE BAS
            if (isFireTv(bannerAdapter)) {
                // Neutraliser la sortie vers le bas pour chaque bouton
                button.setNextFocusDownId(View.NO_ID);
                button2.setNextFocusDownId(View.NO_ID);
                if (button3.getVisibility() == View.VISIBLE) {
                    button3.setNextFocusDownId(View.NO_ID);
                }

                // Trouver le parent scrollable (NestedScrollView ou ScrollView)
                // The walk starts at the home list, as a hero bound before it is attached has no
                // parent yet.
                ViewParent scrollContainer = bannerAdapter.activity.recyclerView;
                while (scrollContainer != null && 
                       !(scrollContainer instanceof NestedScrollView) && 
                       !(scrollContainer instanceof ScrollView)) {
                    scrollContainer = scrollContainer.getParent();
                }

                // Appliquer le handler commun
                FocusChangeHandler focusHandler = new FocusChangeHandler((View) scrollContainer, 7);
                button.setOnFocusChangeListener(focusHandler);
                button2.setOnFocusChangeListener(focusHandler);
                if (button3.getVisibility() == View.VISIBLE) {
                    button3.setOnFocusChangeListener(focusHandler);
                }
            }

        } else {
            if (viewHolder instanceof HeaderRowViewHolder) {
                HeaderRowViewHolder headerRowViewHolder = (HeaderRowViewHolder) viewHolder;
                MovieSection movieSection = (MovieSection) section;
                headerRowViewHolder.title.setText(movieSection.title);
                // A new grid adapter is made on every bind, so the row always reflects the
                // section's current movies.
                MovieGridAdapter movieGridAdapter = new MovieGridAdapter(movieSection.movies, new ActionHandler(headerRowViewHolder, 25));
                RecyclerView recyclerView = headerRowViewHolder.rowList;
                recyclerView.setAdapter(movieGridAdapter);
                // Padding values are raw pixels. Turning clipping off lets items draw over the
                // padding and past the list's bounds.
                recyclerView.setPadding(16, 12, 16, 12);
                recyclerView.setClipToPadding(false);
                recyclerView.setClipChildren(false);
            } else {
                if (viewHolder instanceof FolderRowViewHolder) {
                    FolderRowViewHolder folderRowViewHolder = (FolderRowViewHolder) viewHolder;
                    folderRowViewHolder.folder = ((FolderSection) section).folder;
                    // The title shows the folder name and opens it; the placeholder TextView fills
                    // the row until the request answers.
                    folderRowViewHolder.title.setText(section.title);
                    folderRowViewHolder.title.setOnClickListener(new app.callbacks.AppClickListener(folderRowViewHolder, 6));
                    // The placeholder uses the activity as context and is made focusable.
                    TextView textView4 = new TextView(folderRowViewHolder.owner.activity);
                    textView4.setText("Chargement...");
                    textView4.setTextColor(Color.GRAY);
                    textView4.setPadding(32, 16, 32, 16);
                    textView4.setFocusable(true);
                    TrackAdapter trackAdapter = new TrackAdapter(textView4, 0);
                    folderRowViewHolder.rowList.setAdapter(trackAdapter);
                    // String.concat throws NullPointerException if getAuthToken returns null,
                    // before any request is sent.
                    String str = "Bearer ".concat(LansaliaApplication.instance.getAuthToken());
                    // Each bind enqueues a new asynchronous request with the folder's path and the
                    // fixed arguments shown. The answer is handed to CallbackHandler together with
                    // this holder.
                    ApiClient.getApi().getMoviesByFolderRecursive(str, "content", folderRowViewHolder.folder.getPath(), 50, 1, "random", "true").enqueue(new CallbackHandler(folderRowViewHolder, 10));
                    return;
                }
                if (viewHolder instanceof MovieRowViewHolder) {
                    MovieRowViewHolder movieRowViewHolder = (MovieRowViewHolder) viewHolder;
                    MovieListSection movieListSection = (MovieListSection) section;
                    movieRowViewHolder.titleView.setText(movieListSection.title);
                    // MovieAdapter receives focusView as it is at bind time.
                    MovieAdapter movieAdapter = new MovieAdapter(movieListSection.movies, new ActionHandler(movieRowViewHolder, 26), movieRowViewHolder.adapter.focusView);
                    RecyclerView recyclerView2 = movieRowViewHolder.rowList;
                    recyclerView2.setAdapter(movieAdapter);
                    recyclerView2.setPadding(16, 0, 16, 0);
                    recyclerView2.setClipToPadding(false);
                }
            }
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // The three row types share item_home_row and differ only in holder class. Any type other
        // than the first three gets a MovieRowViewHolder.
        if (i2 == TYPE_HERO) {
            View view = UrlUtils.inflate(viewGroup, R.layout.item_home_hero, viewGroup, false);
            return new HeroViewHolder(this, view);
        } else if (i2 == TYPE_ROW) {
            View view2 = UrlUtils.inflate(viewGroup, R.layout.item_home_row, viewGroup, false);
            return new HeaderRowViewHolder(this, view2);
        } else {
            if (i2 == TYPE_FOLDERS) {
                View view3 = UrlUtils.inflate(viewGroup, R.layout.item_home_row, viewGroup, false);
                return new FolderRowViewHolder(this, view3);
            }
            View view4 = UrlUtils.inflate(viewGroup, R.layout.item_home_row, viewGroup, false);
            return new MovieRowViewHolder(this, view4);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cancelling here stops the timer once the list releases the adapter; a later bind
        // schedules a new one when needed.
        Timer timer = heroTimer;
        if (timer != null) {
            timer.cancel();
            heroTimer = null;
        }
    }

    /**
     * Reconstruit la liste des sections à partir de homeData, de la reprise
     * de lecture et des dossiers, puis rafraîchit l'affichage.
     */
    public final void rebuildItems() {

        ArrayList continueWatching = this.progressItems;

        // Items are cleared first. When homeData is null the list stays empty and the rows drawn
        // before are dropped too.
        items.clear();
        if (homeData == null) { notifyDataSetChanged(); return; }

        // 1. hero (films avec backdrop uniquement)
        List<Movie> heroCandidates = new ArrayList<>();

        // Candidates keep the order random, popular, recent, so the first hero is the first random
        // movie with a backdrop if any qualifies. A movie listed in several lists is added once
        // per list.
        if (homeData.getRandom() != null) heroCandidates.addAll(homeData.getRandom());
        if (homeData.getPopular() != null) heroCandidates.addAll(homeData.getPopular());
        if (homeData.getRecent() != null) heroCandidates.addAll(homeData.getRecent());

        if (!heroCandidates.isEmpty()) {
            // Filtrer les films avec backdrop valide
            heroMovies = new ArrayList<>();
            for (Movie movie : heroCandidates) {
                String backdrop = movie.getBackdropPath();
                if (backdrop != null && !backdrop.isEmpty() && backdrop.length() > 5) {
                    heroMovies.add(movie);
                }
            }
            
            // Limiter à 200 films max
            if (heroMovies.size() > 200) {
                // subList returns a view backed by the filtered list.
                heroMovies = heroMovies.subList(0, 200);
            }
            
            // Premier film pour l'affichage initial
            if (!heroMovies.isEmpty()) {
                Movie initialMovie = heroMovies.get(0);
                HeroSection hero = new HeroSection("Hero");
                hero.movie = initialMovie;
                items.add(hero);
                Log.d("HOME_DEBUG", "Hero avec " + heroMovies.size() + " films (filtrés avec backdrop)");
            }
        }
        
        // 2. continuer à regarder
        if (!continueWatching.isEmpty()) {
            MovieSection section = new MovieSection("▶ Continuer à regarder");
            section.movies = continueWatching;
            items.add(section);
            Log.d("HOME_DEBUG", "Section continuer ajoutée avec " + continueWatching.size() + " films (API)");
        }
        
        // 3. dossiers personnalisés
        if (folders != null && !folders.isEmpty()) {
            // One section per folder, in list order, each titled with the folder name.
            for (Folder folder : this.folders) {
                String folderName = folder.getName();
                FolderSection folderSection = new FolderSection(folderName);
                folderSection.folder = folder;
                items.add(folderSection);
            }
            Log.d("HOME_DEBUG", this.folders.size() + " dossiers ajoutés");
        }
        
        // 4. récents
        if (homeData != null) {
            if (homeData.getRecent() != null && !homeData.getRecent().isEmpty()) {
                List<Movie> recents = homeData.getRecent();
                // Recent and popular movies appear here as well as among the hero candidates.
                items.add(new MovieListSection("🆕 Films récents", recents));
                Log.d("HOME_DEBUG", "Section récents: " + homeData.getRecent().size() + " films");
            }
            
            // 5. populaires
            if (homeData.getPopular() != null && !homeData.getPopular().isEmpty()) {
                List<Movie> populaires = homeData.getPopular();
                items.add(new MovieListSection("🔥 Films populaires", populaires));
                Log.d("HOME_DEBUG", "Section populaires: " + homeData.getPopular().size() + " films");
            }
        }
        
        Log.d("HOME_DEBUG", "Total sections finales: " + items.size());
        // The whole list is redrawn, so every row, the hero included, is rebound.
        notifyDataSetChanged();
    }
    /**
     * Entry point for new data: the fields are stored, the sections rebuilt, then hero rotation
     * restarted. rebuildItems must run first because it sets heroMovies.
     */
    public final void bind(HomeData homeData, List folders) {
        this.homeData = homeData;
        this.folders = folders;

        rebuildItems();

        if (heroTimer != null) {
            heroTimer.cancel();
        }

        // Scheduled only for two or more hero movies. It first runs after 10000 ms, then every
        // 10000 ms, on the Timer's own background thread.
        if (heroMovies != null && heroMovies.size() > 1) {
            heroTimer = new Timer();
            heroTimer.scheduleAtFixedRate(new AutoScrollTask(this), 10000, 10000);
        }
    }
}
