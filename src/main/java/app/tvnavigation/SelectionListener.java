/*
 * Callback type receiving a selected item id, held in FireTvNavigator.listener.
 */
package app.tvnavigation;

public interface SelectionListener {
    void onItemSelected(int itemId);
}
