/*
 * Handles the buttons of a subtitle panel, with one listener per button chosen by the action code.
 * Code 0 turns subtitles off, 1 builds and shows the subtitle search dialog, 2 and 3 shrink or
 * enlarge the text, 4 lowers the stored position and any other code raises it. Size and position
 * live in the SharedPreferences held by the panel's SubtitlesManager. Each change is written
 * first, then applied, and the panel label is refreshed from the stored value.
 */
package app.subtitles;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dispatch.ActionHandler;
import app.player.listeners.SubtitlesManager;
import app.ui.adapters.MixedListAdapter;

import com.lansalia.streaming.R;
import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleControlClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value above 4 takes the default branch.
     */
    public final int action;
    public final SubtitleListHolder panel;

    public SubtitleControlClickListener(SubtitleListHolder panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                SubtitlesManager manager = this.panel.subtitleManager;
                // Clears both the pending flag and the chosen track, so updateSelection shows the
                // toggle icon and removes the highlight.
                manager.pending = false;
                manager.selectedSubtitle = null;
                if (manager.subtitleView != null) {
                    manager.subtitleView.setVisibility(View.GONE);
                }
                Toast.makeText(manager.activity, "Sous-titres désactivés", Toast.LENGTH_SHORT).show();
                this.panel.updateSelection();
                break;
            case 1:
                // Without a player bridge there is no activity to host the dialog, so the click
                // does nothing.
                if (this.panel.playerBridge != null) {
                    // Closes the track panel first so that only the search dialog is on screen.
                    if (this.panel.dialog != null && this.panel.dialog.isShowing()) {
                        this.panel.dialog.dismiss();
                    }
                    PlayerActivity activity = this.panel.playerBridge.activity;
                    String[][] languages = SubtitleSearchController.LANGUAGES;

                    // The controller is filled field by field here; all its views must be set
                    // before the listeners below use them.
                    SubtitleSearchController controller = new SubtitleSearchController();
                    controller.context = activity;
                    SubtitlesManager subtitleManager = activity.subtitlesManager;
                    controller.subtitleManager = subtitleManager;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);

                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.dialog_search_subtitles, null);
                    builder.setView(dialogView);

                    controller.titleText = dialogView.findViewById(R.id.dialog_title);
                    controller.languageSpinner = dialogView.findViewById(R.id.language_spinner);
                    controller.searchButton = dialogView.findViewById(R.id.search_button);
                    controller.progressBar = dialogView.findViewById(R.id.progress_bar);
                    controller.resultsHeader = dialogView.findViewById(R.id.results_header);
                    controller.resultsList = dialogView.findViewById(R.id.results_list);
                    controller.emptyText = dialogView.findViewById(R.id.empty_text);
                    controller.hintText = dialogView.findViewById(R.id.hint_text);
                    controller.cancelButton = dialogView.findViewById(R.id.cancel_button);

                    String title = activity.mediaTitle;
                    controller.titleText.setText(title != null ? title : "Média");

                    // Spinner entries follow the LANGUAGES order, so a spinner position is also an
                    // index into LANGUAGES for the search.
                    List languageNames = new ArrayList<>();
                    for (int i = 0; i < SubtitleSearchController.LANGUAGES.length; i++) {
                        languageNames.add(SubtitleSearchController.LANGUAGES[i][1]);
                    }

                    ArrayAdapter spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, languageNames);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    controller.languageSpinner.setAdapter(spinnerAdapter);

                    // Preselects the language saved under subtitle_last_language, "fr" by default.
                    // A code not in LANGUAGES leaves the spinner on its first entry.
                    String lastUsed = ((SharedPreferences) controller.subtitleManager.preferences.target)
                            .getString("subtitle_last_language", "fr");
                    for (int i = 0; i < SubtitleSearchController.LANGUAGES.length; i++) {
                        if (SubtitleSearchController.LANGUAGES[i][0].equals(lastUsed)) {
                            controller.languageSpinner.setSelection(i);
                            break;
                        }
                    }

                    controller.resultsList.setLayoutManager(new LinearLayoutManager(activity));
                    // Result rows start empty and the search callback later replaces them. The
                    // ActionHandler built with code 27 is handed to the adapter as its extra.
                    ActionHandler handler = new ActionHandler(controller, 27);
                    MixedListAdapter listAdapter = new MixedListAdapter(4);
                    listAdapter.items = new ArrayList<>();
                    listAdapter.extra = handler;
                    controller.adapter = listAdapter;
                    controller.resultsList.setAdapter(controller.adapter);

                    // Action 0 runs the search and action 1 dismisses, matching the codes of
                    // SubtitleDialogClickListener.
                    controller.searchButton.setOnClickListener(new SubtitleDialogClickListener(controller, 0));
                    controller.cancelButton.setOnClickListener(new SubtitleDialogClickListener(controller, 1));

                    controller.dialog = builder.create();
                    // A transparent window background lets the layout draw its own shape instead
                    // of the default dialog frame.
                    if (controller.dialog.getWindow() != null) {
                        controller.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    controller.dialog.show();
                    // Starts with focus on the search button so it can be pressed at once.
                    controller.searchButton.requestFocus();
                    break;
                }
                break;
            case 2:
                SubtitlesManager m1 = this.panel.subtitleManager;
                SharedPreferences prefs1 = (SharedPreferences) m1.preferences.target;
                float size = prefs1.getFloat("subtitle_size", 1.0f);
                // Steps down by 0.1 only while the size is above 0.5, so 1.0 becomes 0.9. Below
                // the limit nothing is saved, but the current size is still reapplied. apply
                // updates the in-memory preferences at once, so a read right after sees the new
                // value.
                if (size > 0.5f) {
                    ((SharedPreferences) m1.preferences.target).edit().putFloat("subtitle_size", size - 0.1f).apply();
                }
                m1.applyTextSize();
                this.panel.updateSizeLabel();
                break;
            case 3:
                SubtitlesManager m2 = this.panel.subtitleManager;
                SharedPreferences prefs2 = (SharedPreferences) m2.preferences.target;
                float size2 = prefs2.getFloat("subtitle_size", 1.0f);
                // Mirror of the step above; nothing is saved once the size reaches 2.0.
                if (size2 < 2.0f) {
                    ((SharedPreferences) m2.preferences.target).edit().putFloat("subtitle_size", size2 + 0.1f).apply();
                }
                m2.applyTextSize();
                this.panel.updateSizeLabel();
                break;
            case 4:
                SubtitlesManager m3 = this.panel.subtitleManager;
                // Position defaults to 10 and moves in steps of 5 within 0 to 50. The clamp also
                // catches values off that grid, so a stored 3 goes to 0 rather than -2.
                int pos = ((SharedPreferences) m3.preferences.target).getInt("subtitle_position", 10);
                if (pos > 0) {
                    int newPos = Math.max(0, Math.min(50, pos - 5));
                    ((SharedPreferences) m3.preferences.target).edit().putInt("subtitle_position", newPos).apply();
                }
                m3.applyPosition();
                this.panel.updatePositionLabel();
                break;
            default:
                SubtitlesManager m4 = this.panel.subtitleManager;
                int pos2 = ((SharedPreferences) m4.preferences.target).getInt("subtitle_position", 10);
                // Upward step: 45 becomes 50, and at 50 nothing is saved.
                if (pos2 < 50) {
                    int newPos2 = Math.max(0, Math.min(50, pos2 + 5));
                    ((SharedPreferences) m4.preferences.target).edit().putInt("subtitle_position", newPos2).apply();
                }
                m4.applyPosition();
                this.panel.updatePositionLabel();
                break;
        }
    }
}
