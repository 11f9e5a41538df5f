/*
 * Grid layout manager that stops RecyclerView from scrolling by itself when focus moves between
 * items, and turns off predictive item animations.
 */
package com.lansalia.streaming.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FireTVGridLayoutManager extends GridLayoutManager {

    @Override
    public final boolean onRequestChildFocus(RecyclerView rv, RecyclerView.State state, View child, View focused) {
        // Returning true reports the focus request as handled, so RecyclerView skips its default
        // scroll that brings the focused child into view.
        return true;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView rv, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // False reports that no scroll was done to show the requested rectangle.
        return false;
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    protected FireTVGridLayoutManager(android.content.Context context, int spanCount) {
        super(context, spanCount);
    }
}
