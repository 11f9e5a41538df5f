/*
 * Applies the focus highlight for many list cells and a few screens, with the kind chosen at
 * construction deciding both the type the target is cast to and the look. Most kinds enlarge the
 * focused view with a short scale animation, raise card elevation and show overlays or badges,
 * then reverse each change on focus loss so the cell returns to scale 1.0. The target must match
 * the kind's expected type, or the cast throws ClassCastException. Kinds 7 and 16 differ: one
 * posts a FocusRunnable to a view, the other sets the player controller timeout.
 */
package app.ui.effects;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.adapters.ClipCardViewHolder;
import app.ui.adapters.ClipViewHolder;
import app.ui.adapters.FolderCardViewHolder;
import app.ui.adapters.MovieAdapter;
import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.ActorMovieViewHolder;
import app.ui.adapters.MovieViewHolder;
import app.ui.adapters.MovieProgressViewHolder;
import app.ui.adapters.EpisodeViewHolder;
import app.ui.adapters.PlaylistViewHolder;
import app.ui.adapters.PosterGridViewHolder;
import app.ui.adapters.PosterViewHolder;
import app.ui.adapters.RandomCategoryViewHolder;
import app.ui.adapters.SeriesViewHolder;
import app.ui.adapters.ShimmerViewHolder;
import app.ui.adapters.SummaryViewHolder;
import com.lansalia.streaming.player.PlayerActivity;
import tasks.FocusRunnable;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Clip cell: only the overlay and badge may be null, the card is always used, and its
            // background swaps between two fixed colours.
            case 2:
                ClipViewHolder clipHolder = (ClipViewHolder) obj;
                View badge = clipHolder.badge;
                View overlay = clipHolder.overlay;
                CardView av = clipHolder.card;
                if (hasFocus) {
                    if (overlay != null) overlay.setVisibility(View.VISIBLE);
                    // A scale of 1.10 grows the cell by 10 percent over 200 ms, and the unfocused
                    // branch animates back to 1.0.
                    v.animate().scaleX(1.10f).scaleY(1.10f).setDuration(200).start();
                    av.setCardElevation(16f);
                    av.setCardBackgroundColor(Color.parseColor("#FF6B35"));
                    if (badge != null) badge.setVisibility(View.VISIBLE);
                } else {
                    if (overlay != null) overlay.setVisibility(View.GONE);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    av.setCardElevation(2f);
                    av.setCardBackgroundColor(Color.parseColor("#1A1A1A"));
                    if (badge != null) badge.setVisibility(View.GONE);
                }
                break;
            case 3:
                MovieProgressViewHolder movieHolder2 = (MovieProgressViewHolder) obj;
                View playingBadge = movieHolder2.playingBadge;
                MovieGridAdapter movieGridAdapter = movieHolder2.adapter;
                CardView movieCard = movieHolder2.card;
                if (hasFocus) {
                    // Movie progress cell: card and adapter are required, and the playing badge is
                    // optional.
                    movieCard.setCardElevation(16f);
                    v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start();
                    // In the adapter's selection mode the playing badge is left as it is, while
                    // scale and elevation still change.
                    if (!movieGridAdapter.selectionMode && playingBadge != null) {
                        playingBadge.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    movieCard.setCardElevation(4f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    if (!movieGridAdapter.selectionMode && playingBadge != null) {
                        playingBadge.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            case 4:
                // Episode cell: title, footer and card are all used without null checks, so each
                // must be present.
                EpisodeViewHolder episodeHolder = (EpisodeViewHolder) obj;
                TextView title = episodeHolder.title;
                View episodeFooter = episodeHolder.footer;
                CardView av2 = episodeHolder.card;
                if (hasFocus) {
                    av2.setCardElevation(12f);
                    av2.setCardBackgroundColor(Color.parseColor("#2A2A2A"));
                    // Episodes grow only 2 percent, with elevation moving between 4 and 12.
                    v.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150).start();
                    episodeFooter.setVisibility(View.VISIBLE);
                    title.setTextColor(Color.parseColor("#FF6B35"));
                    break;
                } else {
                    av2.setCardElevation(4f);
                    av2.setCardBackgroundColor(Color.parseColor("#1A1A1A"));
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    episodeFooter.setVisibility(View.GONE);
                    title.setTextColor(Color.WHITE);
                    break;
                }
            case 5:
                ShimmerViewHolder shimmerHolder = (ShimmerViewHolder) obj;
                CardView card = shimmerHolder.card;
                View scanEffect = shimmerHolder.overlay;
                if (hasFocus) {
                    scanEffect.setVisibility(View.VISIBLE);
                    // The shimmer runs on the overlay only while focused, and clearAnimation in
                    // the other branch stops it before the overlay is hidden.
                    scanEffect.startAnimation(shimmerHolder.shimmerAnimation);
                    card.setCardElevation(24f);
                    // A translationZ of 50 lifts the focused cell above its siblings, so its 10
                    // percent growth is drawn over them rather than under.
                    v.setTranslationZ(50f);
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                    break;
                } else {
                    scanEffect.clearAnimation();
                    scanEffect.setVisibility(View.GONE);
                    card.setCardElevation(6f);
                    v.setTranslationZ(0f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    break;
                }
            case 6:
                // Poster cell: the card may be null, in which case only the scale changes.
                CardView avv = ((PosterViewHolder) obj).card;
                if (hasFocus) {
                    v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
                    if (avv != null) avv.setCardElevation(12f);
                    break;
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    if (avv != null) avv.setCardElevation(4f);
                    break;
                }
            case 7:
                // Here the target is a plain View; on focus gain a FocusRunnable is posted to its
                // queue so it runs after this callback returns, and focus loss does nothing.
                if (hasFocus) {
                    View rv = (View) obj;
                    if (rv != null) {
                        rv.post(new FocusRunnable(rv, 1));
                        break;
                    }
                }
                break;
            case 8:
                // Clip card: each of the four optional views follows focus, visible while focused
                // and gone otherwise, and missing ones are skipped.
                ClipCardViewHolder holder = (ClipCardViewHolder) obj;
                if (holder.actionsView != null) {
                    holder.actionsView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (holder.overlayView != null) {
                    holder.overlayView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (holder.coverImage != null) {
                    holder.coverImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (holder.badgeView != null) {
                    holder.badgeView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (hasFocus) {
                    // Uses View elevation, not card elevation, going between 4 and 16.
                    v.setElevation(16f);
                    v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start();
                    break;
                } else {
                    v.setElevation(4f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    break;
                }
            case 9:
                // Folder card: as with the poster cell, a null card only skips elevation, which
                // rests at 6.
                CardView cw = ((FolderCardViewHolder) obj).cardView;
                if (hasFocus) {
                    v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start();
                    if (cw != null) cw.setCardElevation(16f);
                    break;
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    if (cw != null) cw.setCardElevation(6f);
                    break;
                }
            case 10:
                // Poster grid cell: only the overlay is null-checked, so the card must exist.
                PosterGridViewHolder gridHolder = (PosterGridViewHolder) obj;
                CardView cw2 = gridHolder.cardView;
                View ov = gridHolder.overlayView;
                if (hasFocus) {
                    if (ov != null) {
                        ov.setVisibility(View.VISIBLE);
                    }
                    cw2.setCardElevation(8f);
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150).start();
                    break;
                } else {
                    if (ov != null) {
                        ov.setVisibility(View.GONE);
                    }
                    cw2.setCardElevation(2f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    break;
                }
            case 11:
                // Movie cell: the largest scale in this switch, 1.2, paired with a translationZ of
                // 10 that the unfocused branch returns to 0.
                MovieViewHolder holder2 = (MovieViewHolder) obj;
                MovieAdapter movieAdapter = holder2.adapter;
                View view = holder2.container;
                if (hasFocus) {
                    if (view != null) view.setVisibility(View.VISIBLE);
                    v.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .translationZ(10f)
                        .setDuration(200)
                        .start();
                    // Card elevation is set only when the focused view is itself a CardView;
                    // otherwise the outer break ends the case.
                    if (v instanceof CardView) {
                        ((CardView) v).setCardElevation(16f);
                        break;
                    }
                } else {
                    if (view != null) view.setVisibility(View.GONE);
                    v.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationZ(0f)
                        .setDuration(200)
                        .start();
                    if (v instanceof CardView) {
                        ((CardView) v).setCardElevation(2f);
                    }
                    // On focus loss every pending callback and message on the adapter's main
                    // handler is removed, a null token matching all of them, and the preview is
                    // stopped, so no work queued on that handler runs after focus leaves.
                    movieAdapter.mainHandler.removeCallbacksAndMessages(null);
                    holder2.stopPreview();
                    break;
                }
                break;
            case 12:
                PlaylistViewHolder playlistHolder = (PlaylistViewHolder) obj;
                // Playlist cell: same pattern as the clip cell, but the unfocused elevation is 4
                // and the unfocused background colour differs.
                View playistBadge = playlistHolder.badge;
                CardView cx = playlistHolder.card;
                if (hasFocus) {
                    if (playistBadge != null) playistBadge.setVisibility(View.VISIBLE);
                    v.animate().scaleX(1.10f).scaleY(1.10f).setDuration(200).start();
                    cx.setCardElevation(16f);
                    cx.setCardBackgroundColor(Color.parseColor("#FF6B35"));
                } else {
                    if (playistBadge != null) playistBadge.setVisibility(View.GONE);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    cx.setCardElevation(4f);
                    cx.setCardBackgroundColor(Color.parseColor("#1E1E1E"));
                }
                break;
            case 13:
                RandomCategoryViewHolder randomHolder = (RandomCategoryViewHolder) obj;
                // Category cell: name and card must both be present, and on focus the name and
                // card background switch to fixed focused colours, returning to white text and the
                // default background on loss.
                TextView categoryName = randomHolder.name;
                CardView categoryCard = randomHolder.card;
                if (hasFocus) {
                    categoryCard.setCardElevation(12f);
                    categoryCard.setCardBackgroundColor(Color.parseColor("#2A2A2A"));
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150).start();
                    categoryName.setTextColor(Color.parseColor("#FF6B35"));
                    break;
                } else {
                    categoryCard.setCardElevation(4f);
                    categoryCard.setCardBackgroundColor(Color.parseColor("#1A1A1A"));
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    categoryName.setTextColor(Color.WHITE);
                    break;
                }
            case 14:
                // Series cell: overlay, title and card are used without null checks.
                SeriesViewHolder seriesHolder = (SeriesViewHolder) obj;
                TextView seriesTitle = seriesHolder.title;
                View seriesOverlay = seriesHolder.overlay;
                CardView cz = seriesHolder.card;
                if (hasFocus) {
                    cz.setCardElevation(16f);
                    v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start();
                    seriesOverlay.setVisibility(View.VISIBLE);
                    seriesTitle.setTextColor(Color.parseColor("#FF6B35"));
                    break;
                } else {
                    cz.setCardElevation(4f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    seriesOverlay.setVisibility(View.GONE);
                    seriesTitle.setTextColor(Color.WHITE);
                    break;
                }
            case 15:
                SummaryViewHolder summaryHolder = (SummaryViewHolder) obj;
                // Summary row: the background and poster tint swap roles, with a semi-transparent
                // background and a white tint while focused, and a fully transparent background at
                // 0.8 alpha when unfocused.
                if (hasFocus) {
                    v.setBackgroundColor(0x55FFD700);
                    v.setAlpha(1.0f);
                    summaryHolder.posterImage.setColorFilter(Color.WHITE);
                    break;
                } else {
                    v.setBackgroundColor(0x00000000);
                    v.setAlpha(0.8f);
                    summaryHolder.posterImage.setColorFilter(0xFFFFD700);
                    break;
                }
            case 16:
                PlayerActivity playerActivity = (PlayerActivity) obj;
                // Only focus loss acts, setting the player controller's auto-hide timeout to 5000
                // ms, and gaining focus changes nothing.
                if (!hasFocus) {
                    playerActivity.playerView.setControllerShowTimeoutMs(5000);
                }
                break;
            default:
                // Any kind other than 2 to 16 is treated as an option row, and its scale is set
                // directly without animating.
                ActorMovieViewHolder holder3 = (ActorMovieViewHolder) obj;
                // Elevation 20 lifts the focused row, and the title turns black on its filled
                // background, going back to white when focus leaves.
                if (hasFocus) {
                    v.setScaleX(1.15f);
                    v.setScaleY(1.15f);
                    v.setElevation(20f);
                    v.setBackgroundColor(0xFFFFD700);
                    holder3.titleView.setTextColor(Color.BLACK);
                    break;
                } else {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    v.setElevation(0f);
                    // A background of 0x00000000 is fully transparent, which clears the highlight.
                    v.setBackgroundColor(0x00000000);
                    holder3.titleView.setTextColor(Color.WHITE);
                    break;
                }
        }
    }
}
