/*
 * Supplies the two pages of the random movie screen's ViewPager2. Position 0 gets a GenresFragment
 * and any other position a FoldersFragment.
 */
package app.callbacks;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lansalia.streaming.activities.RandomMovieActivity;

public final class RandomMoviePagerAdapter extends FragmentStateAdapter {
    public RandomMoviePagerAdapter(RandomMovieActivity randomMovieActivity) {
        super(randomMovieActivity);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int pos) {
        return pos == 0 ? new app.browse.GenresFragment() : new app.browse.FoldersFragment();
    }
}
