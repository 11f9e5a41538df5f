/*
 * Holds the views and state of an overlay that shifts lyrics timing by a user-chosen offset in
 * milliseconds. shiftOffset and reset change offsetMs and then refresh the on-screen value through
 * updateOffsetLabel. reset also cancels a pending hide task through cancelHide, blanks the three
 * text labels, drops the cue list and hides the hint view. The view fields may be null, and the
 * methods null-check the views before touching them.
 */
package app.overlay;

import app.runner.CodeRunnable;
import app.player.listeners.CastDialogCallback;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalia.streaming.player.PlayerActivity;

import java.util.ArrayList;

public final class OffsetOverlay {
    public PlayerActivity activity;
    public TextView offsetLabel;
    public CastDialogCallback controller;
    public ArrayList cues;
    public CodeRunnable hideTask;

    public View bottomView;
    public View topView;

    public Handler handler;
    /**
     * Milliseconds, and may go negative.
     */
    public long offsetMs;
    public View leftView;
    public View rightView;
    public FrameLayout container;
    public View hintView;
    public int cueIndex;

    public View overlayView;
    public TextView primaryLabel;
    public TextView secondaryLabel;
    public TextView tertiaryLabel;

    public final void shiftOffset(long deltaMs) {
        this.offsetMs += deltaMs;
        updateOffsetLabel();
        // Example: after three -500 ms shifts, the toast reads Décalage: -1.5s.
        Toast.makeText(this.activity, "Décalage: " + (this.offsetMs / 1000.0d) + "s", Toast.LENGTH_SHORT).show();
    }

    public final void reset() {
        cancelHide();
        if (this.primaryLabel != null) {
            this.primaryLabel.setText("");
        }
        if (this.secondaryLabel != null) {
            this.secondaryLabel.setText("");
        }
        if (this.tertiaryLabel != null) {
            this.tertiaryLabel.setText("");
        }
        this.cueIndex = -1;
        this.cues = null;
        this.offsetMs = 0L;
        if (this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }
        updateOffsetLabel();
    }

    public final boolean isVisible() {
        // A missing view counts as hidden.
        return this.overlayView != null && this.overlayView.getVisibility() == View.VISIBLE;
    }

    public final void cancelHide() {
        if (this.handler != null && this.hideTask != null) {
            this.handler.removeCallbacks(this.hideTask);
            // Clearing the reference makes a second call a no-op until a new task is stored.
            this.hideTask = null;
        }
    }

    public final void updateOffsetLabel() {
        if (this.offsetLabel != null) {
            double d = this.offsetMs / 1000.0d;
            // Zero and positive values get an explicit plus, while negatives already carry the
            // minus from the format. For example, 500 ms shows +0.5s and 0 shows +0.0s, with the
            // decimal separator of the default locale.
            this.offsetLabel.setText(String.format("%s%.1fs", d >= 0.0d ? "+" : "", Double.valueOf(d)));
        }
    }
}
