package com.lansalia.streaming.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FireTVGridLayoutManager extends GridLayoutManager {

    @Override
    public final boolean h0(RecyclerView rv) {
        return true;
    }

    @Override
    public final boolean q0(RecyclerView rv, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return false;
    }

    @Override
    public final boolean F0() {
        return false;
    }

    protected FireTVGridLayoutManager() {
        super(0);
    }
}
