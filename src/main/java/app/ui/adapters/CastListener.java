/*
 * Callback for a click on a Cast entry, receiving the clicked item.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.Cast;

public interface CastListener {
    void onCastClick(Cast cast);
}
