/*
 * Holds the views of a movie card with a video preview for MixedContentAdapter. It also keeps a
 * main-looper handler and a player slot, both shared by BackgroundTask and
 * MoviePreviewFocusListener. The player is created lazily when a preview starts and released on
 * focus loss, so it is null before the first preview and again after focus leaves.
 */
package app.ui.adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import com.google.android.exoplayer2.ui.PlayerView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MoviePreviewViewHolder extends ViewHolder {
    public final MixedContentAdapter adapter;
    /**
     * Bound to the main looper, so the delayed preview task runs on the UI thread, where the
     * player and views must be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView infoText;
    public final View previewOverlay;
    /**
     * The only mutable field; BackgroundTask sets it and MoviePreviewFocusListener releases it and
     * sets it back to null.
     */
    public ExoPlayer previewPlayer;
    public final PlayerView previewView;
    public final ImageView posterImage;
    public final TextView subtitleText;
    public final TextView titleText;

    public MoviePreviewViewHolder(MixedContentAdapter mixedContentAdapter, View view) {
        super(view);
        this.adapter = mixedContentAdapter;
        ImageView imageView = (ImageView) view.findViewById(2131362214);
        this.posterImage = imageView;
        this.titleText = (TextView) view.findViewById(2131362661);
        this.subtitleText = (TextView) view.findViewById(2131362666);
        this.infoText = (TextView) view.findViewById(2131362651);
        ImageView badgeImage = (ImageView) view.findViewById(2131362207);
        this.previewOverlay = view.findViewById(2131362154);
        this.previewView = (PlayerView) view.findViewById(2131362394);
        if (mixedContentAdapter.focusEnabled) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }
}
