/*
 * Runnable carrying an int mode that run() switches on; mode 0 and every other value reach empty
 * branches.
 */
package app.callbacks;

public final class SeriesPlaceholderRunnable implements Runnable {
    public final int mode;
    public SeriesPlaceholderRunnable(int mode) {
        this.mode = mode;
    }

    // Does nothing in any mode.
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
    private void placeholder() {}
}
