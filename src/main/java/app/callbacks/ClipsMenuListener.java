/*
 * Handles navigation on the clips screen from two sources, the touch bottom bar and the TV remote
 * menu, plus swipe-to-refresh, which reloads folders through the activity. Both navigation paths
 * map the same ids to the same screens. The remote path also hides the focus menu first and
 * returns nothing. The clips item does not leave the screen: on touch it toggles the category
 * panel, and on the remote it does nothing.
 */
package app.callbacks;

public final class ClipsMenuListener implements com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener, app.tvnavigation.SelectionListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final com.lansalia.streaming.activities.ClipsActivity activity;
    public ClipsMenuListener(com.lansalia.streaming.activities.ClipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        com.lansalia.streaming.activities.ClipsActivity a = this.activity;
        
        int id = item.getItemId();
        
        // Home and series finish this activity after starting the target, so it leaves the back
        // stack; favorites and settings open on top of it.
        if (id == com.lansalia.streaming.R.id.nav_home) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.MainActivity.class));
            a.finish();
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_series) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SeriesActivity.class));
            a.finish();
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_clips) {
            // Selecting the current section toggles the category panel open or closed and still
            // reports the item as handled.
            a.categoryPanel.toggle();
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_favorites) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.FavoritesActivity.class));
            return true;
        } else if (id == com.lansalia.streaming.R.id.nav_settings) {
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SettingsActivity.class));
            return true;
        }
        // Unknown ids return false, so the bar does not mark them as selected.
        return false;
    }
    /**
     * Remote selection calls tvNavigator.hideMenu() before leaving; selecting clips again has no effect.
     */
    @Override
    public void onItemSelected(int id) {
        com.lansalia.streaming.activities.ClipsActivity a = this.activity;
        
        // Ids not matched by any branch are ignored, and the menu stays visible.
        if (id == com.lansalia.streaming.R.id.nav_home) {
            a.tvNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.MainActivity.class));
            a.finish();
        } else if (id == com.lansalia.streaming.R.id.nav_series) {
            a.tvNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SeriesActivity.class));
            a.finish();
        } else if (id == com.lansalia.streaming.R.id.nav_clips) {
        } else if (id == com.lansalia.streaming.R.id.nav_favorites) {
            a.tvNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.FavoritesActivity.class));
        } else if (id == com.lansalia.streaming.R.id.nav_settings) {
            a.tvNavigator.hideMenu();
            a.startActivity(new android.content.Intent(a, com.lansalia.streaming.activities.SettingsActivity.class));
        }
    }
    @Override
    public void onRefresh() {
        this.activity.loadFolders();
    }
}
