/*
 * Click handler for the two buttons of the subtitle search dialog, both sharing one
 * SubtitleSearchController. Action 0 starts a search for the current media in the chosen language
 * and hands the reply to a SubtitleDownloadListener through CallbackHandler. Any other action
 * closes the dialog.
 */
package app.subtitles;

import android.util.Log;
import android.view.View;

import com.lansalia.streaming.LansaliaApplication;
import com.lansalia.streaming.api.ApiClient;

import app.callbacks.CallbackHandler;
import app.player.listeners.SubtitlesManager;

public final class SubtitleDialogClickListener implements View.OnClickListener {

    public final int action;
    public final SubtitleSearchController dialog;

    public SubtitleDialogClickListener(SubtitleSearchController dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                SubtitleSearchController searchDialog = this.dialog;
                int position = searchDialog.languageSpinner.getSelectedItemPosition();
                // getSelectedItemPosition returns -1 when nothing is selected, and the bounds
                // check then skips the search.
                if (position >= 0 && position < SubtitleSearchController.LANGUAGES.length) {
                    String code = SubtitleSearchController.LANGUAGES[position][0];
                    // Disabling the button blocks a second search while this one runs;
                    // SubtitleDownloadListener enables it again on both success and failure.
                    this.dialog.searchButton.setEnabled(false);
                    this.dialog.progressBar.setVisibility(View.VISIBLE);
                    // Hides earlier results, the empty message and the hint, so only the progress
                    // bar shows during the request.
                    this.dialog.resultsHeader.setVisibility(View.GONE);
                    this.dialog.resultsList.setVisibility(View.GONE);
                    this.dialog.emptyText.setVisibility(View.GONE);
                    this.dialog.hintText.setVisibility(View.GONE);
                    SubtitlesManager subtitleManager = this.dialog.subtitleManager;
                    SubtitleDownloadListener listener = new SubtitleDownloadListener(this.dialog);
                    String authToken = LansaliaApplication.instance.getAuthToken();
                    Log.e("SubtitlesManager", "=== SEARCH SUBTITLES ===");
                    Log.e("SubtitlesManager", "Type: " + subtitleManager.mediaType + ", ID: " + subtitleManager.mediaId
                            + ", Lang: " + code);
                    String bearer = "Bearer ".concat(authToken);
                    // The token is sent both in the Bearer header and as a plain argument,
                    // together with the action "search", the media type, the media id and the
                    // language code. The call runs asynchronously.
                    ApiClient.getApi().searchSubtitles(bearer, authToken, "search", subtitleManager.mediaType,
                            subtitleManager.mediaId, code).enqueue(new CallbackHandler(listener, 14));
                }
                break;
            default:
                SubtitleSearchController controller = this.dialog;
                // Dismisses only a dialog that is showing, so a second cancel press does nothing.
                if (controller.dialog != null && controller.dialog.isShowing()) {
                    controller.dialog.dismiss();
                }
                break;
        }
    }
}
