/*
 * Callback for a click on a Series entry, receiving the clicked item.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Series;

public interface SeriesListener {
    void onSeriesClick(Series series);
}
