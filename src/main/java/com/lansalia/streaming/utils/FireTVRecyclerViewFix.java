/*
 * RecyclerView set up for remote-control navigation: it keeps many off-screen items ready,
 * disables animations and nested scrolling, keeps focus through layout passes, and lets a child
 * pull itself into view only under a horizontal linear layout.
 */
package com.lansalia.streaming.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FireTVRecyclerViewFix extends RecyclerView {
    public FireTVRecyclerViewFix(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Up to 100 off-screen item views are kept bound, so scrolling back to them needs no
        // rebind.
        setItemViewCacheSize(100);

        RecyclerView.RecycledViewPool recyclerPool = getRecycledViewPool();
        // A maximum of 0 for view type 0 means views of that type leaving the cache are discarded
        // rather than pooled for reuse.
        recyclerPool.setMaxRecycledViews(0, 0);

        setNestedScrollingEnabled(false);
        setItemAnimator(null);
        setPreserveFocusAfterLayout(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                return super.requestChildRectangleOnScreen(child, rect, immediate);
            }
        }
        // Only a horizontal LinearLayoutManager, or a subclass such as a horizontal
        // GridLayoutManager, scrolls; every other case reports that nothing was scrolled.
        return false;
    }
}
