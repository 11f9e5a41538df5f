/*
 * Single-method callback that receives one MovieProgress entry.
 */
package app.ui.adapters;

public interface ItemSelectionListener {
    void onItemSelected(MovieProgress movieProgress);
}
