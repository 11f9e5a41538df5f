/*
 * Receives the outcome of a subtitle search and updates the search dialog views held in the
 * controller.
 */
package app.subtitles;

import android.view.View;
import android.widget.Toast;

import java.util.List;

public final class SubtitleDownloadListener {

    public final SubtitleSearchController holder;

    public SubtitleDownloadListener(SubtitleSearchController holder) {
        this.holder = holder;
    }

    public void onFailure(String message) {
        SubtitleSearchController controller = this.holder;
        // Undoes the loading state set when the search started, so the user can try again.
        controller.searchButton.setEnabled(true);
        controller.progressBar.setVisibility(View.GONE);
        Toast.makeText(controller.context, "Erreur: ".concat(message), Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(List results) {
        SubtitleSearchController controller = this.holder;
        controller.searchButton.setEnabled(true);
        controller.progressBar.setVisibility(View.GONE);

        // The click already hid the header and the list, so an empty reply shows only the empty
        // message.
        if (results.isEmpty()) {
            controller.emptyText.setVisibility(View.VISIBLE);
        } else {
            // Replaces the adapter's list with the reply, so 3 results show "Résultats (3)", then
            // redraws every row.
            controller.resultsHeader.setText("Résultats (" + results.size() + ")");
            controller.resultsHeader.setVisibility(View.VISIBLE);
            controller.resultsList.setVisibility(View.VISIBLE);
            controller.adapter.items = results;
            controller.adapter.notifyDataSetChanged();
        }
    }
}
