/*
 * Helpers the screen tests share to reach views as a user would: a laid-out list row, a view found
 * by its text, and the positive button of the latest dialog. They keep no state of their own.
 */
package com.lansalia.streaming.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/** Views of the list screens as a user reaches them: a laid-out row, a labelled entry, the confirm button. */
final class Screens {
    /**
     * The list is measured and laid out at a fixed 1920 by 4000 pixels before the lookup, because
     * a RecyclerView binds no view holders until it is laid out. A position that does not fit
     * gives a null holder and a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view showing exactly text under root. */
    static View withText(View root, String text) {
        // Depth-first search returning the first match; text must equal the view's text exactly,
        // and null means no match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Takes the first view whose text contains the label, matched case-insensitively. With no
     * match, get(0) throws IndexOutOfBoundsException.
     */
    static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * The positive button is taken from whichever AlertDialog class the latest dialog is; any
     * other dialog type throws ClassCastException.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(BUTTON_POSITIVE)).performClick();
    }
}
