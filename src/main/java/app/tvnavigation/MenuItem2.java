package app.tvnavigation;

/**
 * One submenu entry; the label is shown on the button and the action runs on click.
 */
public final class MenuItem2 {
    public final Runnable action;
    public final String label;

    public MenuItem2(String label, Runnable action) {
        this.label = label;
        this.action = action;
    }
}
