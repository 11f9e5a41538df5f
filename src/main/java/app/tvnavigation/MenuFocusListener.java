/*
 * Shows the submenu for its bar button whenever that button gains focus while the menu is open;
 * losing focus changes nothing.
 */
package app.tvnavigation;

import android.view.View;

public final class MenuFocusListener implements View.OnFocusChangeListener {
    public final int itemId;
    public final FireTvNavigator navigator;

    public MenuFocusListener(FireTvNavigator n, int id) {
        this.itemId = id;
        this.navigator = n;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && navigator.menuOpen) {
            navigator.showSubMenu(itemId);
        }
    }
}
