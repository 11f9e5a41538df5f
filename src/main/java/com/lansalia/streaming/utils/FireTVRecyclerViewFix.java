package com.lansalia.streaming.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import k0.T_2;

public class FireTVRecyclerViewFix extends RecyclerView {
    public FireTVRecyclerViewFix(Context context, AttributeSet attrs) {
        super(context, attrs);

        setItemViewCacheSize(100);

        RecyclerView.RecycledViewPool recyclerPool = getRecycledViewPool();
        T_2 scrapHeap = recyclerPool.a(0);

        scrapHeap.b = 0;
        ArrayList scrapArray = scrapHeap.a;
        while (scrapArray.size() > 0) {
            scrapArray.remove(scrapArray.size() - 1);
        }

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
            if (lm.p == LinearLayoutManager.HORIZONTAL) {
                return super.requestChildRectangleOnScreen(child, rect, immediate);
            }
        }
        return false;
    }
}
