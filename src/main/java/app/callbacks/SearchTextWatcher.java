/*
 * Delays the search until typing pauses. Each edit posts one task on a Handler, and onTextChanged,
 * which the framework calls before afterTextChanged for every edit, cancels the previous task.
 */
package app.callbacks;

// Debounces the search: the query runs 500 ms after the last edit.
public final class SearchTextWatcher implements android.text.TextWatcher {
    public final com.lansalia.streaming.activities.SearchActivity activity;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the watcher must be
     * built on a looper thread such as the main thread.
     */
    public final android.os.Handler handler;
    public app.dispatch.ExceptionReportTask pendingSearch;
    public SearchTextWatcher(com.lansalia.streaming.activities.SearchActivity activity) {
        this.activity = activity;
        this.handler = new android.os.Handler();
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
        this.pendingSearch = new app.dispatch.ExceptionReportTask(26, this, s);
        this.handler.postDelayed(this.pendingSearch, 500);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.pendingSearch != null) handler.removeCallbacks(pendingSearch);
    }
}
