/*
 * Drives a remote-control navigation mode that is active only on devices isFireTv accepts. A
 * bottom navigation bar and a horizontal row of submenu buttons above it stay hidden until MENU is
 * pressed twice within 500 ms. attach must run first: it takes the views and installs one focus
 * listener per bar button. onKeyEvent then toggles the bar, moves focus between the bar and the
 * row, and closes the bar on BACK. Focusing a bar button calls showSubMenu, which rebuilds the row
 * from the submenus map filled in the constructor, and each entry carries a MenuActions number
 * that picks the action. The menuOpen flag is shared by the key handling, hideMenu and the focus
 * listeners.
 */
package app.tvnavigation;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lansalia.streaming.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.browse.CategoryClickHandler;
import app.callbacks.ActionClickListener;
import app.callbacks.FocusEffectListener;
import app.callbacks.SeriesPlaceholderRunnable;

/**
 * Navigation Fire TV avec double-clic sur les menus
 */
// Touches :
//   - MENU (deux fois) : ouvre ou ferme la barre de navigation
//   - Flèche HAUT : passe de la navigation au sous-menu
//   - Flèche BAS : revient du sous-menu à la navigation
//   - BACK : ferme le menu
//   - Sur la navigation : le focus sur un menu affiche son sous-menu
public final class FireTvNavigator {
    public final Activity activity;
    /**
     * These three views are null until attach, and each use in this class checks them for null, so
     * the class also works when only some of them are supplied.
     */
    public BottomNavigationView bottomNav;
    public HorizontalScrollView subMenuScroll;
    public LinearLayout subMenuContainer;

    /**
     * Time in ms of a MENU press still waiting for its partner. 0 means no press is pending, and
     * since currentTimeMillis is far above 500, the next press then counts as a first press.
     */
    public long lastMenuPressTime = 0;

    /**
     * True while the bar is shown. Handling of keys other than MENU, and submenu updates on focus,
     * happen only while it is set.
     */
    public boolean menuOpen = false;

    public SelectionListener listener;

    /**
     * Submenu entries keyed by bottom-navigation item id. The map is filled once in the
     * constructor and read by showSubMenu.
     */
    public final HashMap<Integer, List<SubMenuItem>> submenus = new HashMap<>();

    /**
     * Entries are listed in display order. The numbers passed to MenuActions pick the branch run
     * on click and are not unique per label: "🔄 Actualiser" gets 4 under home, 9 under favorites
     * and 11 under account, and all three branches recreate the activity.
     */
    public FireTvNavigator(Activity activity) {
        this.activity = activity;

        // ================= MENU PRINCIPAL =================
        List<SubMenuItem> principalItems = new ArrayList<>();
        principalItems.add(new SubMenuItem("📂 Dossiers", new MenuActions(this, 7)));
        principalItems.add(new SubMenuItem("🎬 Thématiques", new MenuActions(this, 15)));
        principalItems.add(new SubMenuItem("🎲 Random", new MenuActions(this, 1)));
        principalItems.add(new SubMenuItem("🕒 Récents", new MenuActions(this, 2)));
        principalItems.add(new SubMenuItem("🔍 Recherche", new MenuActions(this, 3)));
        principalItems.add(new SubMenuItem("🔄 Actualiser", new MenuActions(this, 4)));
        submenus.put(R.id.nav_home, principalItems);

        // ================= MENU SÉRIES =================
        List<SubMenuItem> serieItems = new ArrayList<>();
        serieItems.add(new SubMenuItem("📺 Séries", new MenuActions(this, 16)));
        serieItems.add(new SubMenuItem("🎬 Animés", new MenuActions(this, 5)));
        serieItems.add(new SubMenuItem("🕒 Récents", new MenuActions(this, 6)));
        submenus.put(R.id.nav_series, serieItems);

        // ================= MENU CLIPS =================
        List<SubMenuItem> clipItems = new ArrayList<>();
        clipItems.add(new SubMenuItem("📂 Dossiers Clips", new MenuActions(this, 17)));
        clipItems.add(new SubMenuItem("🎵 Playlists", new MenuActions(this, 8)));
        submenus.put(R.id.nav_clips, clipItems);

        // ================= MENU RECENT =================
        List<SubMenuItem> recentItems = new ArrayList<>();
        recentItems.add(new SubMenuItem("🔄 Actualiser", new MenuActions(this, 9)));
        submenus.put(R.id.nav_favorites, recentItems);

        // ================= MENU COMPTE =================
        List<SubMenuItem> compteItems = new ArrayList<>();
        compteItems.add(new SubMenuItem("🔍 Recherche", new MenuActions(this, 10)));
        compteItems.add(new SubMenuItem("🔄 Actualiser", new MenuActions(this, 11)));
        compteItems.add(new SubMenuItem("❓ Aide", new MenuActions(this, 12)));
        compteItems.add(new SubMenuItem("👤 Changer profil", new MenuActions(this, 13)));
        compteItems.add(new SubMenuItem("🚪 Déconnexion", new MenuActions(this, 14)));
        submenus.put(R.id.nav_settings, compteItems);

    }

    /**
     * Treats the device as a TV when the model name contains "AFT", the manufacturer is Amazon in
     * any letter case, or the leanback feature is reported. It is evaluated again on each call
     * from attach and onKeyEvent.
     */
    public final boolean isFireTv() {
        return Build.MODEL.contains("AFT") ||
               Build.MANUFACTURER.equalsIgnoreCase("Amazon") ||
               activity.getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /**
     * Stores the views on every device, but only on a TV does it hide them and wire listeners.
     * Elsewhere the views keep their state and onKeyEvent ignores keys.
     */
    public final void attach(BottomNavigationView b, HorizontalScrollView s, LinearLayout sm) {
        this.bottomNav = b;
        this.subMenuScroll = s;
        this.subMenuContainer = sm;

        if (!isFireTv()) return;

        // Starts with the bar and row hidden and menuOpen false, which is the closed state the
        // MENU toggle expects.
        hideMenu();

        // Setup focus listeners pour les menus de navigation
        if (bottomNav != null) {
            // Walks two levels down, the bar's children and then their children, and gives each
            // button a listener keyed by its view id. That id is looked up in submenus, which is
            // keyed by menu item ids, and an id with no entry makes showSubMenu hide the row.
            for (int i = 0; i < bottomNav.getChildCount(); i++) {
                View navChild = bottomNav.getChildAt(i);
                if (navChild instanceof ViewGroup) {
                    ViewGroup menuContainer = (ViewGroup) navChild;
                    for (int j = 0; j < menuContainer.getChildCount(); j++) {
                        View button = menuContainer.getChildAt(j);
                        button.setOnFocusChangeListener(new MenuFocusListener(this, button.getId()));
                    }
                }
            }
        }

        // Setup listener de sélection de la navigation
        if (bottomNav != null) {
            // Item selections on the bar go to CategoryClickHandler, which is given this
            // navigator.
            bottomNav.setOnItemSelectedListener(new CategoryClickHandler(this));
        }
    }

    /**
     * Returns true when the key was consumed. Only key-down events on a TV are handled, so the
     * matching key-up always passes through.
     */
    public final boolean onKeyEvent(KeyEvent e) {
        if (!isFireTv() || e.getAction() != KeyEvent.ACTION_DOWN) return false;

        int key = e.getKeyCode();

        // MENU : un double appui ouvre ou ferme le menu
        if (key == KeyEvent.KEYCODE_MENU) {
            long currentTime = System.currentTimeMillis();
            // Si double-clic rapide (< 500ms), on ouvre ou ferme le menu
            if (currentTime - lastMenuPressTime < 500) {
                if (menuOpen) {
                    hideMenu();
                } else {
                    menuOpen = true;
                    if (bottomNav != null) bottomNav.setVisibility(View.VISIBLE);
                    if (subMenuScroll != null) subMenuScroll.setVisibility(View.VISIBLE);
                    // Focus on the selected bar button is requested 100 ms later through
                    // MenuActions 0. It therefore runs on a later pass of the UI thread, after the
                    // bar has been made visible.
                    if (bottomNav != null) bottomNav.postDelayed(new MenuActions(this, 0), 100);

                    // Afficher le sous-menu du menu actif
                    if (bottomNav != null) {
                        int activeMenuId = bottomNav.getSelectedItemId();
                        // Fills the row for the selected item now, rather than waiting for the
                        // posted focus change to reach MenuFocusListener.
                        showSubMenu(activeMenuId);
                    }
                }
                // Resetting to 0 makes a third quick press start a new pair instead of toggling
                // again.
                lastMenuPressTime = 0; // Reset
                return true;
            } else {
                lastMenuPressTime = currentTime;
                // Premier appui : petit feedback visuel
                android.widget.Toast.makeText(activity, "Double-cliquez MENU pour la navigation", android.widget.Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        // BACK : ferme le menu
        if (key == KeyEvent.KEYCODE_BACK && menuOpen) {
            hideMenu();
            return true;
        }

        // With the bar closed, every key other than MENU, BACK included, is left unconsumed for
        // the activity.
        if (!menuOpen) return false;

        // HAUT : passe de la navigation au sous-menu
        if (key == KeyEvent.KEYCODE_DPAD_UP && bottomNav != null) {
            // Si on est dans la navigation (sur un bouton du menu standard)
            for (int i = 0; i < bottomNav.getChildCount(); i++) {
                // A bar child counts as focused if it or one of its direct children reports
                // hasFocus. When the row is visible, UP moves to its first button and is consumed
                // even if the row is empty. When the row is hidden, the loop stops and the key
                // falls through unconsumed.
                View navChild = bottomNav.getChildAt(i);
                if (navChild.hasFocus() || (navChild instanceof ViewGroup && hasFocusInChildren((ViewGroup) navChild))) {
                    // On est dans la navigation, passer au sous-menu
                    if (subMenuScroll != null && subMenuScroll.getVisibility() == View.VISIBLE) {
                        if (subMenuContainer != null && subMenuContainer.getChildCount() > 0) {
                            subMenuContainer.getChildAt(0).requestFocus();
                            return true;
                        }
                        return true;
                    }
                    break;
                }
            }
        }

        // BAS : retourne à la navigation depuis le sous-menu
        if (key == KeyEvent.KEYCODE_DPAD_DOWN && subMenuContainer != null) {
            // DOWN from any row button goes back to the selected bar button through the same
            // delayed MenuActions 0. DOWN from anywhere else is left unconsumed.
            for (int i = 0; i < subMenuContainer.getChildCount(); i++) {
                View subMenuChild = subMenuContainer.getChildAt(i);
                if (subMenuChild.hasFocus()) {
                    // On est dans le sous-menu, retourner au menu actif de la navigation
                    if (bottomNav != null) {
                        bottomNav.postDelayed(new MenuActions(this, 0), 100);
                        return true;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks only the direct children of container; View.hasFocus is also true when a descendant
     * holds focus.
     */
    private boolean hasFocusInChildren(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).hasFocus()) return true;
        }
        return false;
    }

    /**
     * Both views become GONE, so they take no layout space. The submenu buttons stay in the
     * container until the next showSubMenu clears them.
     */
    public final void hideMenu() {
        menuOpen = false;
        if (bottomNav != null) bottomNav.setVisibility(View.GONE);
        if (subMenuScroll != null) subMenuScroll.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the row from scratch on each call, so moving focus across the bar replaces the
     * buttons every time. For nav_series it creates three buttons: Séries, Animés and Récents. For
     * an id with no entry, the container stays empty and the row is hidden.
     */
    public final void showSubMenu(int itemId) {
        if (subMenuContainer == null) return;
        subMenuContainer.removeAllViews();

        List<SubMenuItem> items = submenus.get(itemId);
        if (items == null || items.isEmpty()) {
            if (subMenuScroll != null) subMenuScroll.setVisibility(View.GONE);
            return;
        }

        // Afficher le sous-menu
        if (subMenuScroll != null) subMenuScroll.setVisibility(View.VISIBLE);

        for (SubMenuItem item : items) {
            Button b = new Button(activity);
            b.setText(item.label);
            b.setTextColor(0xFFFFFFFF);
            // Size 14 is in sp, the unit setTextSize uses by default; the margins and padding
            // below are raw pixels.
            b.setTextSize(14);
            b.setAllCaps(false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(8, 0, 8, 0);
            b.setLayoutParams(lp);
            b.setPadding(32, 16, 32, 16);
            b.setBackgroundResource(R.drawable.button_fire_tv_bg);
            // Made focusable so the remote's DPAD can reach each button.
            b.setFocusable(true);

            b.setOnClickListener(new ActionClickListener(9, this, item));

            b.setOnFocusChangeListener(new FocusEffectListener(18));

            subMenuContainer.addView(b);
        }
    }
}
