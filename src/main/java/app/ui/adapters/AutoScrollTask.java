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
        // Wraps to the first banner after the last; for example with 5 hero movies index 4 moves to 0.
        int nextIndex = (adapter.heroIndex + 1) % adapter.heroMovies.size();
        adapter.heroIndex = nextIndex;
        // Timer threads cannot touch views, so the UI update is posted to the handler.
        adapter.handler.post(new app.dispatch.DelayedRunnable(this, 27));
    }
}
