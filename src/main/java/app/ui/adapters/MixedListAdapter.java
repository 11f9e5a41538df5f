/*
 * Serves five row kinds from one adapter. The final type field picks the layout in
 * onCreateViewHolder, the binding in onBindViewHolder and the count in getItemCount. viewType is
 * ignored, so one instance only ever shows one kind. items holds the rows, and extra carries an
 * ActionHandler that only the user rows read. Rows send clicks to ActionClickListener with a
 * per-kind code, and focus changes to FocusEffectListener, CardFocusListener or
 * FocusChangeHandler.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.R;
import com.lansalia.streaming.models.Cast;
import com.lansalia.streaming.models.RandomCategory;
import com.lansalia.streaming.models.Series;
import com.lansalia.streaming.models.SubtitleSearchResult;
import com.lansalia.streaming.models.User;

import app.callbacks.ActionClickListener;
import app.callbacks.FocusEffectListener;
import app.ui.effects.FocusChangeHandler;
import app.dispatch.ActionHandler;
import util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptateur unifié : selon le type passé au constructeur, il affiche
 * le casting (0), les utilisateurs (1), les catégories aléatoires (2),
 * les séries (3) ou les résultats de recherche de sous-titres (autre).
 */
public final class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction. All three overridden methods switch on it, so the holder created
     * always matches the holder cast in onBindViewHolder.
     */
    public final int type;
    /**
     * Raw list whose element class depends on type: Cast, User, RandomCategory, Series or
     * SubtitleSearchResult. The user kind also casts the list itself to ArrayList.
     */
    public List           items;
    /**
     * Only the user rows use this, casting it to ActionHandler as their click target.
     */
    public Object         extra;

    /**
     * Leaves items null. Only the cast and category kinds count a null list as empty, so the other
     * kinds need items set before the first layout.
     */
    public MixedListAdapter(int i) {
        this.type = i;
    }

    public MixedListAdapter(List list, Object obj, int i) {
        this.type = i;
        this.items = list;
        this.extra = obj;
    }

    // ── Création du ViewHolder ────────────────────────────────────────────


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Cases 0, 1 and the default look up views here and assign them into holders whose
        // constructors set nothing. Cases 2 and 3 let the holder constructors do the lookups.
        switch (type){
            case 0 : {
                View view3 = UrlUtils.inflate(parent, R.layout.item_cast_card,  parent, false);
                CastViewHolder mh3 = new CastViewHolder(view3);
                mh3.photo     = (ImageView) view3.findViewById(2131362215);
                mh3.name      = (TextView) view3.findViewById(R.id.category_name);
                mh3.character = (TextView) view3.findViewById(2131362605);

                return mh3;
            }
            case 1 : {
                View view2 = UrlUtils.inflate(parent, 2131558529,  parent, false);
                CompactViewHolder mh2 = new CompactViewHolder(view2);
                mh2.poster     = (ImageView) view2.findViewById(2131362397);
                mh2.initialsView = (TextView) view2.findViewById(2131362398);
                mh2.usernameView = (TextView) view2.findViewById(2131362402);
                mh2.roleView     = (TextView) view2.findViewById(2131362401);

                // User rows are made focusable so that the requestFocus call and the focus
                // listener set in onBindViewHolder take effect.
                view2.setFocusable(true);
                view2.setFocusableInTouchMode(true);

                return mh2;
            }

            case 2: {
                View v_category = UrlUtils.inflate(parent, R.layout.item_random_category, parent, false);
                return new RandomCategoryViewHolder(this, v_category);
            }

            case 3: {
                View v_series = UrlUtils.inflate(parent, R.layout.item_series_card, parent, false);
                return new SeriesViewHolder(this, v_series);
            }

            default: {
                View view8 = UrlUtils.inflate(parent, R.layout.item_subtitle_search,  parent, false);
                SummaryViewHolder mh8 = new SummaryViewHolder(view8);
                mh8.titleText    = (TextView) view8.findViewById(2131362623);
                mh8.subtitleText = (TextView) view8.findViewById(2131362652);
                mh8.yearText     = (TextView) view8.findViewById(2131362616);
                mh8.ratingText   = (TextView) view8.findViewById(R.id.series_rating);
                mh8.durationText = (TextView) view8.findViewById(2131362598);
                mh8.posterImage  = (ImageView) view8.findViewById(2131361934);
                return mh8;
            }

        }
    }

    // ── Liaison des données aux vues ──────────────────────────────────────


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (type){
            case 0: {
                CastViewHolder vh3 = (CastViewHolder) holder;
                final Cast cast = (Cast) items.get(position);

                // Nom
                vh3.name.setText(cast.getName());

                // Personnage
                vh3.character.setText(cast.getCharacter());


                // Focusability and a FocusEffectListener with code 7 are set again on every bind.
                vh3.itemView.setFocusable(true);
                vh3.itemView.setFocusableInTouchMode(true);
                vh3.itemView.setOnFocusChangeListener(new FocusEffectListener(7));


                // Photo de profil
                String photoUrl = cast.getProfileUrl();
                // Only a null URL skips Glide. The person icon is both the placeholder and the
                // error image, so a failed load looks like a missing photo.
                if (photoUrl != null) {
                    Glide.with(vh3.itemView.getContext())
                            .load(photoUrl)
                            .placeholder(R.drawable.ic_person)
                            .error(R.drawable.ic_person)
                            .circleCrop()
                            .into(vh3.photo);
                } else {
                    vh3.photo.setImageResource(R.drawable.ic_person);
                }

                // Clicks go to an ActionClickListener with code 1, this adapter and the cast
                // member.
                vh3.itemView.setOnClickListener(new ActionClickListener(1, this, cast));
                break;
            }

            case 1 : {
                // Utilisateurs
                CompactViewHolder vh2 = (CompactViewHolder) holder;
                final User user = (User) ((ArrayList) items).get(position);
                // extra is the click target for user rows and is handed to the listener as it is.
                final ActionHandler itemActionListener = (ActionHandler) extra;

                final ImageView poster   = vh2.poster;
                final View      itemView = vh2.itemView;
                final TextView  initialsText = vh2.initialsView;

                // Nom de l'utilisateur
                vh2.usernameView.setText(user.getUsername());

                // Role
                String role = user.getRole();
                String roleText = "";
                // A role other than admin, user or guest leaves the role text empty.
                switch (role) {
                    case "admin":
                        roleText = "👑 Admin";
                        break;
                    case "user":
                        roleText = "👤 Utilisateur";
                        break;
                    case "guest":
                        roleText = "🔓 Invité";
                        break;
                }
                vh2.roleView.setText(roleText);

                // Avatar relatif : dans le dossier assets/Profils/ du serveur
                String avatarUrl = user.getAvatar();
                if (avatarUrl != null && !avatarUrl.isEmpty()) {
                    // URLs starting with "http" are used unchanged. Paths that do not start with
                    // assets/ are treated as bare file names and appended straight to the server
                    // URL, so server S and "a.png" give S + "assets/Profils/a.png". Paths that
                    // start with assets/ go through UrlUtils.resolveUrl instead.
                    if (!avatarUrl.startsWith("http")) {
                        String serverUrl = LansaliaApplication.instance.getServerUrl();
                        if (!avatarUrl.startsWith("assets/")) {
                            avatarUrl = serverUrl + "assets/Profils/" + avatarUrl;
                        } else {
                            avatarUrl = UrlUtils.resolveUrl(serverUrl, avatarUrl);
                        }
                    }

                    // The avatar and initials views are swapped on every bind, because a recycled
                    // row may have been left in either state.
                    poster.setVisibility(View.VISIBLE);
                    initialsText.setVisibility(View.GONE);

                    // A single RequestOptions holds the circle crop and the shared placeholder and
                    // error resource. AUTOMATIC leaves the choice of disk caching to Glide.
                    RequestOptions options = new RequestOptions()
                            .circleCrop()
                            .placeholder(2131755008)
                            .error(2131755008)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);


                    Glide.with(itemView.getContext())
                            .load(avatarUrl)
                            .apply(options)
                            .into(poster);
                } else {
                    // Afficher les initiales
                    poster.setVisibility(View.GONE);
                    initialsText.setVisibility(View.VISIBLE);
                    // The initial is the first character of the username in upper case; for
                    // example, "alpha" shows "A".
                    initialsText.setText(user.getUsername().substring(0, 1).toUpperCase());

                    // Couleur de fond choisie selon le nom de l'utilisateur
                    int[] gradientColors = {
                            Color.parseColor("#667eea"), Color.parseColor("#764ba2"),
                            Color.parseColor("#f093fb"), Color.parseColor("#4facfe"),
                            Color.parseColor("#43e97b"), Color.parseColor("#fa709a"),
                            Color.parseColor("#fee140"), Color.parseColor("#30cfd0"),
                            Color.parseColor("#c471f5"), Color.parseColor("#38f9d7")
                    };
                    // The same username always gets the same colour. The remainder is taken before
                    // Math.abs, so a hash of Integer.MIN_VALUE cannot give a negative index.
                    int colorIndex = Math.abs(user.getUsername().hashCode() % gradientColors.length);

                    // A solid-colour oval set as the background gives the initials a coloured
                    // disc.
                    GradientDrawable gradient = new GradientDrawable();
                    gradient.setShape(GradientDrawable.OVAL);
                    gradient.setColor(gradientColors[colorIndex]);
                    initialsText.setBackground(gradient);
                }

                // Click listener
                itemView.setOnClickListener(new ActionClickListener(6, itemActionListener, user));

                // These views are looked up on every bind and passed to CardFocusListener together
                // with the holder.
                View focusIndicator = itemView.findViewById(R.id.focus_indicator);
                View selectionBorder = itemView.findViewById(R.id.selection_border);

                // The row itself takes focus (made focusable in onCreateViewHolder), so it carries
                // the listener.
                itemView.setOnFocusChangeListener(new CardFocusListener(vh2, focusIndicator, selectionBorder));

                // The first row requests focus whenever it is bound, so the list opens with the
                // first user focused. This also happens whenever row 0 is bound again later.
                if (position == 0) {
                    itemView.requestFocus();
                }
                break;
            }

            case 2 : {
                // Catégories aléatoires
                RandomCategoryViewHolder holder2 = (RandomCategoryViewHolder) holder;
                RandomCategory category = (RandomCategory)items.get(position);
                holder2.icon.setText(category.getIcon());
                holder2.name.setText(category.getName());
                // The count is joined to " films", so 12 gives "12 films".
                holder2.count.setText(category.getCount() + " films");
                break;
            }
            case 3 : {
                SeriesViewHolder vh3 = (SeriesViewHolder) holder;
                Series series = (Series)items.get(position);

                final ImageView poster = vh3.poster;
                final TextView ratingText = vh3.rating;
                final TextView seasonsText = vh3.seasons;
                final TextView yearText = vh3.year;

                Log.d("SERIES_ADAPTER", "Binding series - ID: " + series.getId() + " Name: " + series.getName());

                // Titre
                vh3.title.setText(series.getName());

                // Année
                if (series.getFirstAirDate() != null && series.getFirstAirDate().length() >= 4) {
                    yearText.setText(series.getFirstAirDate().substring(0, 4));
                    yearText.setVisibility(View.VISIBLE);
                } else {
                    yearText.setVisibility(View.GONE);
                }

                // Nombre de saisons
                if (series.getNumberOfSeasons() != null && series.getNumberOfSeasons() > 0) {
                    seasonsText.setText(series.getNumberOfSeasons() + " saison" +
                            (series.getNumberOfSeasons() > 1 ? "s" : ""));
                    seasonsText.setVisibility(View.VISIBLE);
                } else {
                    seasonsText.setVisibility(View.GONE);
                }

                // Note
                if (series.getVoteAverage() != null && series.getVoteAverage() > 0) {
                    // The rating shows one decimal place, so 8.46 shows as "★ 8.5". The default
                    // locale is used, so the decimal separator may be a comma.
                    ratingText.setText(String.format("★ %.1f", series.getVoteAverage()));
                    ratingText.setVisibility(View.VISIBLE);
                } else {
                    ratingText.setVisibility(View.GONE);
                }

                // Image
                String thumbnailUrl = series.getPosterUrl();

                // Only a null URL skips Glide. The TV icon serves as placeholder, error image and
                // fallback alike.
                if (thumbnailUrl != null) {
                    Glide.with(vh3.itemView.getContext())
                            .load(thumbnailUrl)
                            .placeholder(R.drawable.ic_tv)
                            .error(R.drawable.ic_tv)
                            .centerCrop()
                            .into(poster);
                } else {
                    poster.setImageResource(R.drawable.ic_tv);
                }
                break;
            }
            default: {
                // Résultats de recherche de sous-titres
                SummaryViewHolder vh8 = (SummaryViewHolder) holder;
                SubtitleSearchResult summary = (SubtitleSearchResult) items.get(position);

                final TextView titleText    = vh8.titleText;
                final View     itemView     = vh8.itemView;
                final TextView durationText = vh8.durationText;
                final TextView ratingText   = vh8.ratingText;
                final TextView yearText     = vh8.yearText;

                // Remplir
                titleText.setText(summary.getFlagEmoji());
                vh8.subtitleText.setText(summary.getRelease() != null ? summary.getRelease() : "Sous-titre");

                // Downloads
                if (summary.getDownloads() > 0) {
                    String downloadsText = "⬇ ";
                    int downloads = summary.getDownloads();
                    // Download counts are abbreviated with one decimal: 2500000 gives "⬇ 2.5M",
                    // 1500 gives "⬇ 1.5K" and 999 gives "⬇ 999".
                    if (downloads >= 1000000) {
                        downloadsText += String.format("%.1fM", downloads / 1000000.0);
                    } else if (downloads >= 1000) {
                        downloadsText += String.format("%.1fK", downloads / 1000.0);
                    } else {
                        downloadsText += downloads;
                    }
                    yearText.setText(downloadsText);
                    yearText.setVisibility(View.VISIBLE);
                } else {
                    yearText.setVisibility(View.GONE);
                }

                // Rating
                if (summary.getRating() > 0) {
                    ratingText.setText(String.format("⭐ %.1f", summary.getRating()));
                    ratingText.setVisibility(View.VISIBLE);
                } else {
                    ratingText.setVisibility(View.GONE);
                }

                // Auteur
                if (summary.getAuthor() != null && !summary.getAuthor().isEmpty()) {
                    durationText.setText("par " + summary.getAuthor());
                    durationText.setVisibility(View.VISIBLE);
                } else {
                    durationText.setVisibility(View.GONE);
                }

                // Focus
                itemView.setOnFocusChangeListener(new FocusChangeHandler(vh8, 15));

                // One listener, built with code 8, this adapter and the result, serves both the
                // row and the poster, so either click triggers the same action.
                View.OnClickListener clickListener = new ActionClickListener(8, this, summary);

                // Click listener
                itemView.setOnClickListener(clickListener);
                vh8.posterImage.setOnClickListener(clickListener);
                break;
            }
        }
    }

    // ── Compte ────────────────────────────────────────────────────────────
    @Override
    public int getItemCount() {
        // Only the cast and category kinds treat a null items list as empty. The user kind also
        // casts items to ArrayList.
        switch(type){
            case 0:
                return items != null ? items.size() : 0;

            case 1:
                return ((ArrayList) items).size();

            case 2:
                return items != null ? items.size() : 0;

            case 3 :
                return items.size();

            default:
                return items.size();

        }
    }

}
