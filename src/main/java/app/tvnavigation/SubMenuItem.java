/*
 * Holds, in final fields, a submenu button's label and its action.
 */
package app.tvnavigation;

public final class SubMenuItem {
    public final Runnable action;
    public final String label;

    public SubMenuItem(String label, Runnable action) {
        this.label = label;
        this.action = action;
    }
}
