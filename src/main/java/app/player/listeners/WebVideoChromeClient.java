package app.player.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.lansalia.streaming.player.WebPlayerActivity;

/**
 * Shows the page's fullscreen video view in the activity's fullscreen container, and gives the
 * screen back to the WebView when the page leaves fullscreen. WebPlayerActivity's back handling
 * relies on customView being null again after onHideCustomView.
 */
public final class WebVideoChromeClient extends WebChromeClient {
    public final WebPlayerActivity activity;

    public WebVideoChromeClient(WebPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second fullscreen request while one is shown is refused, as the WebChromeClient
        // contract asks.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        // The video view fills the container. The WebView is hidden so only the video is on
        // screen.
        activity.fullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.fullscreenContainer.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        // With no custom view shown there is nothing to undo, so repeated hide calls do nothing.
        if (activity.customView == null) return;
        activity.fullscreenContainer.removeView(activity.customView);
        activity.fullscreenContainer.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        // The page is told the view is gone before the fields are cleared. Clearing them lets the
        // next onShowCustomView pass its guard.
        if (activity.customViewCallback != null) {
            activity.customViewCallback.onCustomViewHidden();
        }
        activity.customViewCallback = null;
        activity.customView = null;
    }
}
