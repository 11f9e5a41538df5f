package app.player.listeners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansalia.streaming.player.WebPlayerActivity;

/**
 * Hides the web player's loading spinner once the page has finished loading.
 */
public final class WebPageClient extends WebViewClient {
    public final WebPlayerActivity activity;

    public WebPageClient(WebPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This runs for every finished page load, later navigations included. The spinner is never
        // shown again here.
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }
}
