package app.series;

import com.google.android.material.tabs.TabLayout;
import com.lansalia.streaming.activities.SeriesDetailActivity;

/**
 * Season tabs of the series detail screen. Kind 1, the only one created: selecting a tab shows
 * that season's episodes (tab 0 is season 1).
 */
public final class SeasonTabListener implements TabLayout.OnTabSelectedListener {
    public final SeriesDetailActivity activity;
    public final int kind;

    public SeasonTabListener(SeriesDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (kind) {
            case 1:
                // Tab positions start at 0 and seasons at 1, so tab 2 loads season 3.
                SeriesDetailActivity.loadEpisodes(activity, tab.getPosition() + 1);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab does not reload its season.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
