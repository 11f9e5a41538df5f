/*
 * Routes a click to one edit of a shared OffsetOverlay, chosen by the action code fixed at
 * construction, so one listener class can serve several buttons with different codes.
 */
package app.overlay;

import android.view.View;
import android.widget.Toast;

public final class LyricsOffsetClickListener implements View.OnClickListener {
    public final int action;
    public final OffsetOverlay overlay;

    public LyricsOffsetClickListener(OffsetOverlay overlay, int action) {
        this.action = action;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        // 0: offset -500 ms, 1: offset +500 ms, 2: reset offset, otherwise hide the hint view
        switch (action) {
            case 0:
                overlay.shiftOffset(-500L);
                break;
            case 1:
                overlay.shiftOffset(500L);
                break;
            case 2:
                // Reset writes the field directly instead of calling shiftOffset, so the label
                // must be refreshed here, and a reset toast replaces the shift toast.
                overlay.offsetMs = 0L;
                overlay.updateOffsetLabel();
                Toast.makeText(overlay.activity, "\u21ba Offset réinitialisé", Toast.LENGTH_SHORT).show();
                break;
            default:
                if (overlay.hintView != null) {
                    // With no hint view the click does nothing.
                    overlay.hintView.setVisibility(View.GONE);
                    break;
                }
                break;
        }
    }
}
