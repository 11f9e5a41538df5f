/*
 * Routes taps from many screens through one OnClickListener. The int type picks a branch, and data
 * and extra hold the owner object and the tapped item, cast to the classes that branch expects.
 * Most branches read a listener or activity from the owner, then start another activity with
 * intent extras, update that activity's state, or call back into it. The subtitle-search branch
 * queues an asynchronous download request, and the default branch builds and shows a
 * play-or-cancel preview dialog. If a type is paired with data or extra of the wrong class, a
 * ClassCastException is thrown when the view is clicked, not when the listener is built.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansalia.streaming.R;
import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.activities.ClipsActivity;
import com.lansalia.streaming.activities.DeviceQRActivity;
import com.lansalia.streaming.activities.FoldersActivity;
import com.lansalia.streaming.activities.MainActivity;
import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.activities.ProfileSelectionActivity;
import com.lansalia.streaming.api.ApiClient;
import com.lansalia.streaming.models.Cast;
import com.lansalia.streaming.models.Folder;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.models.Subtitle;
import com.lansalia.streaming.models.SubtitleSearchResult;
import com.lansalia.streaming.models.User;
import com.lansalia.streaming.player.PlayerActivity;

import app.dispatch.ActionHandler;
import app.handlers.ClipPlaylistsCallback;
import app.subtitles.SubtitleDownloadListener;
import app.subtitles.SubtitleListHolder;
import app.subtitles.SubtitleSearchController;
import app.ui.adapters.CastListener;
import app.ui.adapters.ContentAdapter;
import app.ui.adapters.MixedListAdapter;
import app.ui.adapters.MovieGridAdapter;
import app.ui.adapters.MoviePreviewViewHolder;
import app.ui.adapters.PosterGridViewHolder;
import app.ui.adapters.PosterViewHolder;
import app.ui.adapters.ShimmerViewHolder;
import app.ui.adapters.SubtitleAdapter;
import app.tvnavigation.FireTvNavigator;
import app.tvnavigation.SubMenuItem;
import app.player.listeners.MovieDetailLauncher;
import app.player.listeners.SubtitlesManager;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 9 each have their own case, and any other value
     * falls through to the preview dialog.
     */
    public final int type;
    /**
     * Owner of the click, depending on type: an activity, adapter, view holder, handler or
     * navigator.
     */
    public final Object data;
    /**
     * The item tapped or looked up: a folder name, cast, folder, movie, user, subtitle, search
     * result or menu item.
     */
    public final Object extra;

    public ActionClickListener(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        Object extra = this.extra;
        Object data = this.data;
        switch (type) {
            case 0:
                ClipsActivity clipsActivity = (ClipsActivity) data;
                String nomDossier = (String) extra;
                // folderCache maps a folder name to a list position. A name missing from the map
                // has no row to scroll to, so only a toast is shown.
                HashMap<String, Integer> cache = clipsActivity.folderCache;
                if (cache.containsKey(nomDossier)) {
                    int targetPos = cache.get(nomDossier);
                    clipsActivity.clipList.smoothScrollToPosition(targetPos);
                    Toast.makeText(clipsActivity, "→ " + nomDossier, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(clipsActivity, "Aucun artiste pour " + nomDossier, Toast.LENGTH_SHORT).show();
                }
                return;

            case 1:
                MixedListAdapter adapter = (MixedListAdapter) data;
                Cast cast = (Cast) extra;
                // The adapter's extra slot holds the cast listener. When it is null, the tap is
                // ignored.
                CastListener listener = (CastListener) adapter.extra;
                if (listener != null) {
                    listener.onCastClick(cast);
                }
                return;

            case 2:
                ShimmerViewHolder shimmerVH = (ShimmerViewHolder) data;
                Folder folder = (Folder) extra;
                MovieGridAdapter adapter1 = shimmerVH.owner;
                // The grid adapter's listener must be a MainActivity, because it serves both as
                // the Context for the intent and as the activity that starts it.
                Context ctx = ((MainActivity) adapter1.listener);
                android.content.Intent folderIntent = new android.content.Intent(ctx, FoldersActivity.class);
                folderIntent.putExtra("folder_path", folder.getPath());
                ((MainActivity) adapter1.listener).startActivity(folderIntent);
                return;

            case 3:
                PosterViewHolder posterVH = (PosterViewHolder) data;
                Movie movie = (Movie) extra;
                MovieGridAdapter adapter2 = posterVH.owner;
                Context ctx2 = ((MainActivity) adapter2.listener);
                Intent movieIntent = new Intent(ctx2, MovieDetailActivity.class);
                movieIntent.putExtra("movie_id", movie.getId());
                ((MainActivity) adapter2.listener).startActivity(movieIntent);
                return;

            case 4:
                PosterGridViewHolder posterGridVH = (PosterGridViewHolder) data;
                Folder folder1 = (Folder) extra;
                FolderRefreshListener folderHandler = posterGridVH.adapter.folderListener;
                if (folderHandler != null) {
                    FoldersActivity activity = folderHandler.activity;
                    // currentPath is set before loadFolder so the activity's stored path matches
                    // the folder now shown. The list reloads inside the same activity instead of
                    // opening a new one.
                    activity.currentPath = folder1.getPath();
                    activity.loadFolder(activity.currentPath);
                }
                return;

            case 5:
                MoviePreviewViewHolder previewVH = (MoviePreviewViewHolder) data;
                Movie previewMovie = (Movie) extra;
                // Preview taps use the adapter's movieListener rather than folderListener. The
                // activity's contentType is forwarded as media_type next to the movie id.
                FolderRefreshListener previewHandler = previewVH.adapter.movieListener;
                if (previewHandler != null) {
                    FoldersActivity activity1 = previewHandler.activity;
                    Intent detailIntent = new Intent(activity1, MovieDetailActivity.class);
                    detailIntent.putExtra("movie_id", previewMovie.getId());
                    detailIntent.putExtra("media_type", activity1.contentType);
                    activity1.startActivity(detailIntent);
                }
                return;

            case 6:
                ActionHandler handler = (ActionHandler) data;
                User user = (User) extra;

                if (handler != null) {
                    // handler.target must be a ProfileSelectionActivity. The chosen user's id and
                    // username are both passed to the QR screen.
                    ProfileSelectionActivity profileActivity = (ProfileSelectionActivity) handler.target;
                    Intent intent = new Intent(profileActivity, DeviceQRActivity.class);
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("username", user.getUsername());
                    profileActivity.startActivity(intent);
                }
                return;

            case 7:
                SubtitleAdapter subtitleAdapter = (SubtitleAdapter) data;
                Subtitle subtitle = (Subtitle) extra;
                ActionHandler subtitleHandler = subtitleAdapter.listener;
                if (subtitleHandler != null) {
                    SubtitleListHolder holder = (SubtitleListHolder) subtitleHandler.target;
                    // The selection goes to the subtitle manager first, then the picker dialog
                    // held by the same target is closed.
                    holder.subtitleManager.onSubtitleSelected(subtitle);
                    holder.dialog.dismiss();
                }
                return;

            case 8:
                MixedListAdapter subtitleResultAdapter = (MixedListAdapter) data;
                SubtitleSearchResult subtitleResult = (SubtitleSearchResult) extra;
                ActionHandler searchHandler = (ActionHandler) subtitleResultAdapter.extra;

                if (searchHandler != null) {
                    SubtitleSearchController controller = (SubtitleSearchController) searchHandler.target;
                    // The progress bar becomes visible as soon as a result is tapped, before the
                    // network call is made.
                    controller.progressBar.setVisibility(View.VISIBLE);

                    SubtitlesManager subtitlesManager = controller.subtitleManager;
                    SubtitleDownloadListener downloadListener = new SubtitleDownloadListener(controller);

                    // The stored auth token goes with the request. Media type and id come from the
                    // subtitle manager, while language, source and file id identify the chosen
                    // search result.
                    String token = LansaliaApplication.instance.getAuthToken();
                    Log.d("SubtitlesManager", "Downloading subtitle file_id=" + subtitleResult.getFileId());

                    // enqueue runs the call asynchronously, so onClick returns at once. The
                    // outcome arrives through the callback, which is given the manager and the
                    // download listener.
                    ApiClient.getApi().downloadSubtitle(token, "download",
                                    subtitlesManager.mediaType, subtitlesManager.mediaId,
                                    subtitleResult.getLanguage(), subtitleResult.getSource(),
                                    subtitleResult.getFileId())
                            .enqueue(new ClipPlaylistsCallback(subtitlesManager, downloadListener, 19, false));
                }
                return;

            case 9:
                FireTvNavigator navigator = (FireTvNavigator) data;
                SubMenuItem menuItem = (SubMenuItem) extra;
                // The menu is hidden before the item's action runs, so an action that opens
                // another screen or menu does not leave this one showing.
                navigator.hideMenu();
                menuItem.action.run();
                return;

            default:
                // Any type outside 0 to 9 lands here. data must be a ContentAdapter whose activity
                // is a PlayerActivity, and extra must be the movie to preview.
                ContentAdapter contentAdapter = (ContentAdapter) data;
                Movie previewMovie1 = (Movie) extra;
                PlayerActivity adapterCtx = (PlayerActivity) contentAdapter.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(adapterCtx, R.style.AlertDialogCustom);

                LinearLayout layout = new LinearLayout(adapterCtx);
                layout.setOrientation(LinearLayout.VERTICAL);
                // 0xee111111 is a near-black fill with alpha 0xee, so it is slightly see-through.
                layout.setBackgroundColor(0xee111111);
                layout.setPadding(40, 30, 40, 30);
                layout.setGravity(Gravity.CENTER);

                ImageView posterImage = new ImageView(adapterCtx);
                // Poster size is given in dp and converted with the screen density: at density 2.0
                // the image is 200 by 300 pixels. The bottom margin of 16 is in raw pixels, not
                // dp.
                LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                        (int)(100 * adapterCtx.getResources().getDisplayMetrics().density),
                        (int)(150 * adapterCtx.getResources().getDisplayMetrics().density));
                imgLp.bottomMargin = 16;
                posterImage.setLayoutParams(imgLp);
                posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // A path that does not start with http is treated as relative and joined to a
                // fixed base image URL. Full http or https URLs are used as they are. A null or
                // empty path loads nothing and leaves the image view blank at its fixed size.
                String posterUrl = previewMovie1.getPosterPath();
                if (posterUrl != null && !posterUrl.isEmpty()) {
                    if (!posterUrl.startsWith("http")) {
                        posterUrl = "https://image.tmdb.org/t/p/w200" + posterUrl;
                    }
                    Glide.with(adapterCtx)
                            .load(posterUrl)
                            .into(posterImage);
                }

                layout.addView(posterImage);

                TextView titleText = new TextView(adapterCtx);
                titleText.setText(previewMovie1.getTitle());
                titleText.setTextColor(Color.WHITE);
                titleText.setTextSize(16.0f);
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                titleText.setPadding(0, 0, 0, 20);
                layout.addView(titleText);

                Button playButton = new Button(adapterCtx);
                playButton.setText("▶  Lire ce film");
                playButton.setTextColor(Color.WHITE);
                playButton.setTextSize(15.0f);
                playButton.setBackgroundColor(0xff0a6e0a);
                playButton.setPadding(30, 16, 30, 16);
                // Both buttons are focusable, including in touch mode, so a remote or D-pad can
                // move between them.
                playButton.setFocusable(true);
                playButton.setFocusableInTouchMode(true);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to
                // the text.
                LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(-1, -2);
                playLp.bottomMargin = 12;
                playButton.setLayoutParams(playLp);
                layout.addView(playButton);

                Button cancelBtn = new Button(adapterCtx);
                cancelBtn.setText("Annuler");
                cancelBtn.setTextColor(0xff888888);
                cancelBtn.setTextSize(14.0f);
                cancelBtn.setBackgroundColor(0x22ffffff);
                cancelBtn.setPadding(30, 16, 30, 16);
                cancelBtn.setFocusable(true);
                cancelBtn.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(-1, -2);
                cancelBtn.setLayoutParams(cancelLp);
                layout.addView(cancelBtn);

                builder.setView(layout);
                AlertDialog dialog = builder.create();
                // getWindow can return null, hence the check. The window background is cleared so
                // only the layout's own dark panel shows, without the default dialog frame.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                // Mode 7 falls into FocusHighlightListener's default branch, which compares the
                // focused view with playButton. On focus, either button turns gold with black
                // text. Unfocused, the play button is green with white text and cancel is faint
                // grey, matching the colors set above. One instance serves both buttons.
                FocusHighlightListener focusListener = new FocusHighlightListener(playButton, 7);
                playButton.setOnFocusChangeListener(focusListener);
                cancelBtn.setOnFocusChangeListener(focusListener);

                // The play button hands the adapter, dialog and movie to MovieDetailLauncher,
                // while cancel only closes the dialog.
                playButton.setOnClickListener(new MovieDetailLauncher(contentAdapter, dialog, previewMovie1));
                cancelBtn.setOnClickListener(new CloseDialogButtonListener(dialog, 4));

                dialog.show();
                // Focus is requested after show, once the button is attached to a window, so the
                // play button starts out selected.
                playButton.requestFocus();
                return;
        }
    }

    /**
     * Shortcut for the subtitle list: type is always set to 7, whatever int is passed.
     */
    public ActionClickListener(SubtitleAdapter data, Subtitle extra, int type) {
        this.type = 7;
        this.data = data;
        this.extra = extra;
    }
}
