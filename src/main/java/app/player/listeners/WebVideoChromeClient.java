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
        WebPlayerActivity a = activity;
        // A second fullscreen request while one is shown is refused, as the WebChromeClient
        // contract asks.
        if (a.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        a.customView = view;
        a.customViewCallback = callback;
        a.fullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        a.fullscreenContainer.setVisibility(View.VISIBLE);
        a.webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        WebPlayerActivity a = activity;
        if (a.customView == null) return;
        a.fullscreenContainer.removeView(a.customView);
        a.fullscreenContainer.setVisibility(View.GONE);
        a.webView.setVisibility(View.VISIBLE);
        if (a.customViewCallback != null) {
            a.customViewCallback.onCustomViewHidden();
        }
        a.customViewCallback = null;
        a.customView = null;
    }
}
