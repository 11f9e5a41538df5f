/*
 * Handles clicks on the content filter buttons of FoldersActivity. The action code given at
 * construction picks one content type. Each click writes that type into the activity and resets
 * currentPath to the empty path. It then calls updateFilterButtons and reloads the folder listing
 * from that empty path. The listener writes the activity's contentType and currentPath fields
 * directly, so both are state shared with the activity.
 */
package app.callbacks;

import android.view.View;

import com.lansalia.streaming.activities.FoldersActivity;

public final class FilterClickListener implements View.OnClickListener {

    /**
     * Action codes: 0 personal, 1 movie, 2 spectacles, 3 concerts; any other value selects
     * documentaires.
     */
    public final int action;
    public final FoldersActivity activity;

    public FilterClickListener(FoldersActivity foldersActivity, int i2) {
        this.action = i2;
        this.activity = foldersActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FoldersActivity foldersActivity = this.activity;
                foldersActivity.contentType = "personal";
                // Every branch clears the path before loadFolder, so changing the filter starts at
                // the root instead of a subfolder of the previous type.
                foldersActivity.currentPath = "";
                foldersActivity.updateFilterButtons();
                foldersActivity.loadFolder(foldersActivity.currentPath);
                return;
            case 1:
                FoldersActivity foldersActivity2 = this.activity;
                foldersActivity2.contentType = "movie";
                foldersActivity2.currentPath = "";
                foldersActivity2.updateFilterButtons();
                foldersActivity2.loadFolder(foldersActivity2.currentPath);
                return;
            case 2:
                FoldersActivity foldersActivity3 = this.activity;
                foldersActivity3.contentType = "spectacles";
                foldersActivity3.currentPath = "";
                foldersActivity3.updateFilterButtons();
                foldersActivity3.loadFolder(foldersActivity3.currentPath);
                return;
            case 3:
                FoldersActivity foldersActivity4 = this.activity;
                foldersActivity4.contentType = "concerts";
                foldersActivity4.currentPath = "";
                foldersActivity4.updateFilterButtons();
                foldersActivity4.loadFolder(foldersActivity4.currentPath);
                return;
            default:
                FoldersActivity foldersActivity5 = this.activity;
                foldersActivity5.contentType = "documentaires";
                foldersActivity5.currentPath = "";
                foldersActivity5.updateFilterButtons();
                foldersActivity5.loadFolder(foldersActivity5.currentPath);
                return;
        }
    }
}
