/*
 * Sets the action bar's title and up button, fills a ViewPager2 with RandomMoviePagerAdapter pages
 * and labels the tabs; the up button closes the screen. The order matters: the pager needs its
 * adapter before the mediator attaches.
 */
package com.lansalia.streaming.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.lansalia.streaming.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.RandomMoviePagerAdapter;

/**
 * Titled screen with a tabbed pager. The tabs are linked to the pager by a TabLayoutMediator below.
 */
public class RandomMovieActivity extends AppCompatActivity {


    public TabLayout tabLayout;
    public ViewPager2 viewPager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_movie);

        // Toolbar
        if (getSupportActionBar() != null) {
            // These calls run only when the theme supplies an action bar; with none,
            // getSupportActionBar is null and the title and up button are skipped.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Film au hasard");
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // ViewPager2 + Adapter
        RandomMoviePagerAdapter adapter = new RandomMoviePagerAdapter(this);
        // The adapter must be set before the mediator below attaches, because
        // TabLayoutMediator.attach throws when the pager has no adapter. Position 0 is labeled
        // Genres and every other position Dossiers.
        viewPager.setAdapter(adapter);

        // Tabs
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(position == 0 ? "Genres" : "Dossiers")).attach();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply finishes this activity and returns to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
