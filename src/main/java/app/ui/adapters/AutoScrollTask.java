package app.ui.adapters;

import java.util.TimerTask;

public final class AutoScrollTask extends TimerTask {
    public final BannerAdapter owner;

    public AutoScrollTask(BannerAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        BannerAdapter adapter = this.owner;
        // Wraps to the first banner after the last; for example with 5 items index 4 moves to 0.
        int nextIndex = (adapter.currentIndex + 1) % adapter.items.size();
        adapter.currentIndex = nextIndex;
        // Timer threads cannot touch views, so the UI update is posted to the handler.
        adapter.handler.post(new common.DelayedRunnable(this, 27));
    }
}
