package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager2.adapter.b_2;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalia.streaming.R;
import com.google.android.material.tabs.TabLayout;

import f3.i_2;
import f3.j_2;

import g.k_2;

import java.util.ArrayList;

import k0.D_2;

import app.callbacks.BundleStateFactory;
import app.callbacks.RandomMoviePagerAdapter;

/**
 * Titled screen with a tabbed pager. The tabs are linked to the pager by hand below.
 */
public class RandomMovieActivity extends k_2 {

    public static final int DEFAULT_STATE;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_movie);

        // Toolbar
        if (k() != null) {
            k().T(true);
            k().U();
            k().X("Film au hasard");
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // ViewPager2 + Adapter
        RandomMoviePagerAdapter adapter = new RandomMoviePagerAdapter(this);
        // Must come before the linking below, which throws if the pager has no adapter yet.
        viewPager.setAdapter(adapter);

        // Tabs
        TabLayout layout;
        ViewPager2 pager;
        A2.k_2 mediator = new A2.k_2(layout = tabLayout, pager = viewPager, new BundleStateFactory());
        // Attaching the same mediator twice is refused.
        if (mediator.a) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.d_2 = pager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        // Marked attached only after both checks pass, so a failed check leaves it unattached.
        mediator.a = true;
        i_2 pageCallback = new i_2(layout);
        ((ArrayList) pager.i.b).add(pageCallback);
        j_2 tabListener = new j_2(pager, 0);
        ArrayList list = layout.Q_3;
        // Adds the tab listener at most once.
        if (!list.contains(tabListener)) {
            list.add(tabListener);
        }
        b_2 observer = new b_2(mediator, 1);
        ((D_2) mediator.d_2).a.registerObserver(observer);
        mediator.k();
        layout.j(pager.getCurrentItem(), 0.0F, true, true, true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this screen directly instead of going through back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
