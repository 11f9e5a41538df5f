/*
 * Backs a RecyclerView of clip folders and clips held in one untyped list, choosing a holder per
 * item and binding title, artist, duration, thumbnail and selection look. Selection state lives in
 * selectionMode and selectedIds, which holds clip ids. toggleSelection and setSelectionMode change
 * that state, refresh rows and report to selectionCallbacks, while click holders call back through
 * listener. Binding reads both fields, so any change to them needs a refresh, as the two mutators
 * do.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.callbacks.ClipsApiCallback;

import com.lansalia.streaming.R;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.ClipFolder;

import app.dispatch.DelayedRunnable;
import util.UrlUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ClipsAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * When true, clip cards use the compact layout and the holders add focus listeners.
     */
    public boolean compactCards;
    /**
     * Decides the view type of clips (2 when set, 1 otherwise); folders ignore it.
     */
    public boolean gridLayout;
    /**
     * Mixes ClipFolder and Clip objects; indexes here are the adapter positions the holders read
     * back.
     */
    public ArrayList items;
    public ClipsApiCallback listener;
    public boolean selectionMode;
    /**
     * Ids of the clips chosen in selection mode; the set is cleared whenever selection mode is
     * turned off.
     */
    public HashSet selectedIds;
    /**
     * Receives the selection count and drives the activity's options panel; it may be null.
     */
    public ClipsApiCallback selectionCallbacks;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Folders map to 0, and clips map to 2 in grid layout or 1 otherwise. For example, a Clip
        // with gridLayout false gives 1, which onCreateViewHolder turns into a ClipCardViewHolder.
        return this.items.get(i) instanceof ClipFolder ? 0 : this.gridLayout ? 2 : 1;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        ArrayList items = this.items;
        // Dispatches on the holder class rather than the view type, and each branch casts the item
        // at i to the model its holder shows.
        if (viewHolder instanceof FolderCardViewHolder) {
            FolderCardViewHolder folderCardViewHolder = (FolderCardViewHolder) viewHolder;
            ClipFolder clipFolder = (ClipFolder) items.get(i);
            folderCardViewHolder.nameText.setText(clipFolder.getName());
            TextView subtitleView = folderCardViewHolder.subtitleText;
            if (subtitleView != null) {
                // Example: a folder with 12 clips reads "12 clips" here and "12" in the count
                // view.
                subtitleView.setText(clipFolder.getClipCount() + " clips");
            }
            TextView countView = folderCardViewHolder.countText;
            if (countView != null) {
                countView.setText(String.valueOf(clipFolder.getClipCount()));
            }
            if (folderCardViewHolder.thumbnailImage != null) {
                String thumbnailUrl = clipFolder.getThumbnailUrl();
                // A null or empty URL shows a fixed drawable resource instead of a Glide load;
                // Glide shows the placeholder while loading and on error.
                if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                    ImageView imageView = folderCardViewHolder.thumbnailImage;
                    com.bumptech.glide.Glide.with(folderCardViewHolder.itemView.getContext())
                            .load(thumbnailUrl).placeholder(R.drawable.placeholder_music).error(R.drawable.placeholder_music).centerCrop().into(imageView);
                    return;
                }
                folderCardViewHolder.thumbnailImage.setImageResource(2131231098);
                return;
            }
            return;
        }
        // Fallback artist label shared by both clip branches; it is replaced only when the clip
        // has an artist.
        String artistName = "Artiste inconnu";
        if (viewHolder instanceof ClipListViewHolder) {
            ClipListViewHolder clipListViewHolder = (ClipListViewHolder) viewHolder;
            Clip clip = (Clip) items.get(i);
            View view = clipListViewHolder.itemView;
            CheckBox checkBox = clipListViewHolder.checkBox;
            ClipsAdapter ownerAdapter = clipListViewHolder.adapter;
            TextView durationView = clipListViewHolder.durationText;
            clipListViewHolder.titleText.setText(clip.getTitle());
            TextView artistView = clipListViewHolder.artistText;
            if (clip.getArtist() != null) {
                artistName = clip.getArtist();
            }
            artistView.setText(artistName);
            if (durationView != null) {
                // A null or non-positive duration hides the view, so a duration of 0 gives GONE;
                // any positive value shows the formatted text.
                if (clip.getDuration() == null || clip.getDuration().intValue() <= 0) {
                    durationView.setVisibility(View.GONE);
                } else {
                    durationView.setText(clip.getFormattedDuration());
                    durationView.setVisibility(View.VISIBLE);
                }
            }
            // The checkbox is visible only in selection mode and is checked when the clip's id is
            // in selectedIds. Both are set on every bind, so a recycled row never keeps an old
            // tick.
            if (checkBox != null) {
                checkBox.setVisibility(ownerAdapter.selectionMode ? View.VISIBLE : View.GONE);
                checkBox.setChecked(ownerAdapter.selectedIds.contains(clip.getId()));
            }
            // A selected row gets a translucent tint, and every other row resets to the default
            // background drawable. The reset matters because a recycled row may still carry the
            // tint from an earlier clip.
            if (ownerAdapter.selectionMode && ownerAdapter.selectedIds.contains(clip.getId())) {
                view.setBackgroundColor(Color.parseColor("#33e50914"));
                return;
            } else {
                view.setBackgroundResource(2131231117);
                return;
            }
        }
        if (viewHolder instanceof ClipCardViewHolder) {
            ClipCardViewHolder clipCardViewHolder = (ClipCardViewHolder) viewHolder;
            Clip clip = (Clip) items.get(i);
            CheckBox checkBox = clipCardViewHolder.checkBox;
            ImageView thumbnailView = clipCardViewHolder.thumbnailImage;
            CardView cardView = clipCardViewHolder.cardView;
            ClipsAdapter ownerAdapter = clipCardViewHolder.adapter;
            TextView durationView = clipCardViewHolder.durationText;
            clipCardViewHolder.titleText.setText(clip.getTitle());
            TextView artistView = clipCardViewHolder.artistText;
            if (clip.getArtist() != null) {
                artistName = clip.getArtist();
            }
            artistView.setText(artistName);
            // Card layouts must contain the duration view, since this branch uses it without a
            // null check.
            if (clip.getDuration() == null || clip.getDuration().intValue() <= 0) {
                durationView.setVisibility(View.GONE);
            } else {
                durationView.setText(clip.getFormattedDuration());
                durationView.setVisibility(View.VISIBLE);
            }
            if (clip.getThumbnailUrl() == null || clip.getThumbnailUrl().isEmpty()) {
                thumbnailView.setImageResource(2131231098);
            } else {
                com.bumptech.glide.Glide.with(clipCardViewHolder.itemView.getContext())
                        .load(clip.getThumbnailUrl()).placeholder(R.drawable.placeholder_music).error(R.drawable.placeholder_music).centerCrop().into(thumbnailView);
            }
            if (checkBox != null) {
                checkBox.setVisibility(ownerAdapter.selectionMode ? View.VISIBLE : View.GONE);
                checkBox.setChecked(ownerAdapter.selectedIds.contains(clip.getId()));
            }
            // Cards show selection through their background colour, set on every bind so that
            // recycled cards are reset.
            if (cardView != null) {
                if (ownerAdapter.selectionMode && ownerAdapter.selectedIds.contains(clip.getId())) {
                    cardView.setCardBackgroundColor(Color.parseColor("#3D0A0A"));
                } else {
                    cardView.setCardBackgroundColor(Color.parseColor("#1A1A1A"));
                }
            }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 builds folder cards and type 2 builds list rows. Any other value builds clip
        // cards from the compact or the regular layout, as compactCards decides.
        if (i == 0) {
            return new FolderCardViewHolder(this, UrlUtils.inflate(viewGroup, 2131558510, viewGroup, false));
        }
        if (i == 2) {
            return new ClipListViewHolder(this, UrlUtils.inflate(viewGroup, 2131558511, viewGroup, false));
        }
        return new ClipCardViewHolder(this, UrlUtils.inflate(viewGroup, this.compactCards ? 2131558509 : 2131558508, viewGroup, false));
    }

    /**
     * Returns a new list holding only the Clip entries, in adapter order; folders are skipped, and
     * later changes to the result don't touch items.
     */
    public final List getClips() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof Clip) {
                arrayList.add((Clip) next);
            }
        }
        return arrayList;
    }

    /**
     * Leaving selection mode drops every selected id before the full refresh, so all rows rebind
     * without checkboxes or tint.
     */
    public final void setSelectionMode(boolean z) {
        this.selectionMode = z;
        if (!z) {
            this.selectedIds.clear();
        }
        notifyDataSetChanged();
        ClipsApiCallback selectionCallbacks = this.selectionCallbacks;
        if (selectionCallbacks != null) {
            // The options panel is shown or hidden along with the mode. On a television with a
            // first option button present, a DelayedRunnable in mode 23 is posted on the panel 200
            // ms later.
            ClipsActivity clipsActivity = selectionCallbacks.activity;
            View view = clipsActivity.optionsPanel;
            if (view != null) {
                view.setVisibility(z ? View.VISIBLE : View.GONE);
                if (z && clipsActivity.isTelevision() && clipsActivity.firstOptionButton != null) {
                    clipsActivity.optionsPanel.postDelayed(new DelayedRunnable(selectionCallbacks, 23), 200L);
                }
            }
        }
    }

    /**
     * Only Clip items toggle; a folder at i is ignored, with no refresh or callback. Example: with
     * ids {3}, a tap on clip 5 gives {3, 5}, and a count of 2 goes to selectionCallbacks.
     */
    public final void toggleSelection(int i) {
        HashSet hashSet = this.selectedIds;
        Object obj = this.items.get(i);
        if (obj instanceof Clip) {
            // The int id is boxed to Integer for the set, the same boxing that contains uses in
            // onBindViewHolder.
            int id = ((Clip) obj).getId();
            if (hashSet.contains(id)) {
                hashSet.remove(id);
            } else {
                hashSet.add(id);
            }
            notifyItemChanged(i);
            ClipsApiCallback clipsApiCallback = this.selectionCallbacks;
            if (clipsApiCallback != null) {
                clipsApiCallback.updateSelectionCount(hashSet.size());
            }
        }
    }
}
