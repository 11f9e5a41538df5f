/*
 * Runs a search with the search field's trimmed text when the keyboard's editor action fires, then
 * hides the keyboard.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lansalia.streaming.activities.SearchActivity;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * actionId and keyEvent are ignored, so any editor action triggers the search. Returning true
     * consumes the action even when nothing is searched.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchActivity searchActivity = activity;
        String trim = searchActivity.searchInput.getText().toString().trim();
        // Blank or whitespace-only input such as "   " trims to empty and does nothing.
        if (!trim.isEmpty()) {
            searchActivity.searchMovies(trim);
            View currentFocus = searchActivity.getCurrentFocus();
            // The keyboard is hidden through the window token of whichever view has focus; with no
            // focused view it stays open.
            if (currentFocus != null) {
                ((InputMethodManager) searchActivity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        return true;
    }
}
