/*
 * Callback for a click on a RandomCategory, receiving the clicked item.
 */
package app.ui.adapters;

import com.lansalia.streaming.models.RandomCategory;

public interface RandomCategoryListener {
    void onCategoryClick(RandomCategory randomCategory);
}
