/*
 * One listener type serves many click sources, and onClick switches on kind to decide how target
 * is cast and what the click does. The holder-based kinds (5 and 7 to 11) first read the holder's
 * adapter position and drop the click when it is NO_POSITION. They then either hand the item at
 * that position to the adapter's listener or act on the owning screen directly. Kind 4 instead
 * starts an asynchronous login whose answer goes to a LoginCallback holding the activity. The
 * listener keeps no state of its own beyond kind and target.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.FolderMoviesActivity;
import com.lansalia.streaming.activities.LoginActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Clip;
import com.lansalia.streaming.models.ClipFolder;
import com.lansalia.streaming.models.LoginRequest;
import com.lansalia.streaming.models.RandomCategory;
import com.lansalia.streaming.models.Series;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.HashSet;

import app.subtitles.ArtistDialog;
import app.ui.adapters.CardViewHolder;
import app.ui.adapters.ClipAdapter;
import app.ui.adapters.FolderCardViewHolder;
import app.ui.adapters.FolderRowViewHolder;
import app.ui.adapters.ItemSelectionListener;
import app.ui.adapters.MixedListAdapter;
import app.ui.adapters.MovieAdapter;
import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.MovieProgress;
import app.ui.adapters.MovieViewHolder;
import app.ui.adapters.MovieProgressViewHolder;
import app.ui.adapters.RandomCategoryListener;
import app.ui.adapters.RandomCategoryViewHolder;
import app.ui.adapters.SeriesListener;
import app.ui.adapters.SeriesViewHolder;

/**
 * Click listener shared by the app's view holders, login screen and artist dialog: kind picks the action and
 * target is the view holder, activity or dialog that action casts.
 */
public final class AppClickListener implements View.OnClickListener {
    /**
     * Only the values 4 to 12 do anything; any other kind falls to the default branch and the
     * click is ignored.
     */
    public final int kind;
    /**
     * Must be the type that the chosen case casts to; a mismatch only shows up as a
     * ClassCastException when the view is clicked.
     */
    public final Object target;

    public AppClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4: {
                // Login button: the three fields become the JSON body of the login call.
                LoginActivity activity = (LoginActivity) target;
                // The email and code are trimmed, but the password is taken as typed, so spaces in
                // it are kept.
                String email = activity.emailInput.getText().toString().trim();
                String password = activity.passwordInput.getText().toString();
                String code = activity.codeInput.getText().toString().trim();
                // The code may be left empty; only the email and password are required before the
                // request is sent.
                if (email.isEmpty() || password.isEmpty()) {
                    activity.showError("Veuillez saisir l'email et le mot de passe");
                    return;
                }
                // The screen is switched to its loading state before the call is queued, so the
                // indicator is already showing when the answer comes back.
                activity.setLoadingState(true);
                ApiClient.getApi().login(new LoginRequest(email, password, code), "login")
                        .enqueue(new LoginCallback(activity));
                return;
            }
            case 5: {
                // Progress card: toggles the card in selection mode, otherwise hands it to the
                // grid's listener.
                MovieProgressViewHolder holder = (MovieProgressViewHolder) target;
                // NO_POSITION means the holder is not currently bound to an adapter item (for
                // example, during a layout change), so there is no item to act on.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MovieGridAdapter adapter = holder.adapter;
                if (adapter.selectionMode) {
                    // The set holds boxed Integer positions. remove returns false when the
                    // position was absent, so one call toggles it: clicking position 3 twice
                    // selects it and then deselects it.
                    HashSet selected = (HashSet) adapter.selectedPositions;
                    if (!selected.remove(position)) {
                        selected.add(position);
                    }
                    // Only the clicked card is rebound, so its selected look changes without
                    // redrawing the whole grid.
                    adapter.notifyItemChanged(position);
                    // The selection count only goes back to the screen when the listener is a
                    // RecentItemPlayer; any other listener is not told.
                    if (adapter.listener instanceof RecentItemPlayer) {
                        ((RecentItemPlayer) adapter.listener).activity.updateSelection(selected.size());
                    }
                } else if (adapter.listener != null) {
                    ((ItemSelectionListener) adapter.listener).onItemSelected((MovieProgress) adapter.items.get(position));
                }
                return;
            }
            case 6: {
                // Folder row title on the home screen: opens the folder's movies.
                FolderRowViewHolder holder = (FolderRowViewHolder) target;
                // The home activity is reached through the row holder's owner, not through the
                // view.
                MainActivity activity = holder.owner.activity;
                Intent intent = new Intent(activity, FolderMoviesActivity.class);
                intent.putExtra("folder_path", holder.folder.getPath());
                intent.putExtra("folder_name", holder.folder.getName());
                activity.startActivity(intent);
                return;
            }
            case 7: {
                // Clip folder card: goes one level down; the current folder is pushed so Back
                // returns to it.
                FolderCardViewHolder holder = (FolderCardViewHolder) target;
                int position = holder.getAdapterPosition();
                // Without a listener there is no ClipsActivity to navigate, so the click is
                // dropped.
                if (position == RecyclerView.NO_POSITION || holder.adapter.listener == null) {
                    return;
                }
                ClipsActivity activity = holder.adapter.listener.activity;
                ClipFolder folder = (ClipFolder) holder.adapter.items.get(position);
                // The push must come before currentFolder is overwritten; swapping the two lines
                // would push the new path and break Back.
                activity.folderStack.add(activity.currentFolder);
                activity.currentFolder = folder.getPath();
                // The reload reads the currentFolder that was just set.
                activity.loadFolders();
                return;
            }
            case 8: {
                MovieViewHolder holder = (MovieViewHolder) target;
                int position = holder.getAdapterPosition();
                MovieAdapter adapter = holder.adapter;
                // The movie is looked up by the same adapter position the holder reports; a stale
                // position is skipped.
                if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                    adapter.listener.onMovieClick(adapter.movies.get(position));
                }
                return;
            }
            case 9: {
                // Queue card in the player: that clip is played next, right away.
                CardViewHolder holder = (CardViewHolder) target;
                int position = holder.getAdapterPosition();
                ClipAdapter adapter = holder.adapter;
                if (position == RecyclerView.NO_POSITION || adapter.listener == null) {
                    return;
                }
                PlayerActivity activity = adapter.listener.activity;
                // The clicked clip moves to the front of the on-screen list: with [A, B, C],
                // clicking C at position 2 gives [C, A, B].
                Clip clip = (Clip) adapter.clips.remove(position);
                adapter.clips.add(0, clip);
                // Integer.valueOf makes this remove(Object), so the id itself is removed; a bare
                // int would call remove(int) and remove by index. The id is then put at the head
                // with no duplicate.
                activity.clipQueue.remove(Integer.valueOf(clip.getId()));
                activity.clipQueue.add(0, clip.getId());
                // The queue dialog is closed before playback moves on.
                if (activity.queueDialog != null) {
                    activity.queueDialog.dismiss();
                }
                // This is called only after the id sits at the head of clipQueue.
                activity.advanceQueue();
                return;
            }
            case 10: {
                RandomCategoryViewHolder holder = (RandomCategoryViewHolder) target;
                int position = holder.getAdapterPosition();
                MixedListAdapter adapter = holder.adapter;
                // The click is forwarded only when the adapter's extra listener is set and the
                // position is still valid.
                if (position != RecyclerView.NO_POSITION && adapter.extra != null) {
                    ((RandomCategoryListener) adapter.extra).onCategoryClick((RandomCategory) adapter.items.get(position));
                }
                return;
            }
            case 11: {
                SeriesViewHolder holder = (SeriesViewHolder) target;
                int position = holder.getAdapterPosition();
                MixedListAdapter adapter = holder.adapter;
                if (position != RecyclerView.NO_POSITION && adapter.extra != null) {
                    ((SeriesListener) adapter.extra).onSeriesClick((Series) adapter.items.get(position));
                }
                return;
            }
            // Kind 12 is the only case that does not read an adapter position.
            case 12:
                // Back button of the artist dialog.
                ((ArtistDialog) target).dismiss();
                return;
            default:
                return;
        }
    }
}
