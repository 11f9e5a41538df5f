/*
 * Plays web video content full screen in a WebView driven by a TV remote. onCreate sets up the
 * window and the WebView, then loads either the HTML string from the "html_data" extra or the URL
 * from the "web_url" extra, and closes the activity when both are missing or empty.
 * dispatchKeyEvent turns remote key presses into synthetic keydown events on the page document, so
 * the page's own key handlers do the work. onBackPressed closes a custom full-screen view first,
 * then lets page script claim Back, and only then falls back to normal Back. The lifecycle methods
 * forward pause, resume and destroy to the WebView.
 */
package com.lansalia.streaming.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalia.streaming.R;

import app.player.listeners.WebPageClient;
import app.player.listeners.WebVideoChromeClient;

public class WebPlayerActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public FrameLayout fullscreenContainer;
    /**
     * Non-null while a custom full-screen view is showing; onBackPressed reads it to decide
     * whether Back closes that view instead of reaching the page.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN hides the status bar; the immersive sticky flags below also hide the
        // navigation bar, which a swipe brings back only briefly.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Maintenir éveillé
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Forcer le plein écran immersif
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // The layout must be set before the findViewById calls below, otherwise they return null.
        setContentView(R.layout.activity_web_player);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        fullscreenContainer = findViewById(R.id.fullscreen_container);

        // Configuration WebView
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // Lets video start as soon as the page loads without a tap, since a remote gives no touch
        // gesture.
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(false);
        // LOAD_NO_CACHE sends every request to the network instead of reusing cached responses.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Focus pour télécommande TV
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // Focus is placed on the WebView so D-pad and media keys are delivered to it rather than
        // to the progress bar or the container.
        webView.requestFocus(View.FOCUS_DOWN);

        // Both clients receive this activity, so they hold a reference to its public views and
        // fields.
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebVideoChromeClient(this));

        String htmlContent = getIntent().getStringExtra("html_data");
        String urlToLoad = getIntent().getStringExtra("web_url");

        // HTML content wins when both extras are set; the URL is used only when the HTML is null
        // or empty.
        if (htmlContent != null && !htmlContent.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("https://www.youtube.com", htmlContent, "text/html", "UTF-8", null);
        }
        else if (urlToLoad != null && !urlToLoad.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // clearCache(true) also removes disk-cached files before the URL is loaded.
            webView.clearCache(true);
            webView.loadUrl(urlToLoad);
        }
        else {
            // With nothing to show, the activity closes right away.
            finish();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are translated; key-up events and unmapped keys fall through to the
        // default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            String jsToExecute = null;

            // Each key maps to a browser keydown, e.g. D-pad left becomes key 'ArrowLeft' with
            // keyCode 37; fast-forward and rewind reuse the right and left arrows, play/pause
            // sends a space (32) and Menu sends 'm' (77).
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'Enter', keyCode: 13}));";
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'ArrowLeft', keyCode: 37}));";
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'ArrowRight', keyCode: 39}));";
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'ArrowDown', keyCode: 40}));";
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'ArrowUp', keyCode: 38}));";
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: ' ', keyCode: 32}));";
                    break;

                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'ArrowRight', keyCode: 39}));";
                    break;

                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'ArrowLeft', keyCode: 37}));";
                    break;

                case KeyEvent.KEYCODE_MENU:
                    jsToExecute = "document.dispatchEvent(new KeyboardEvent('keydown', {key: 'm', keyCode: 77}));";
                    break;
            }

            // Returning true consumes the key-down, so the WebView's own focus navigation never
            // sees a mapped key; a null webView leaves the key to default handling.
            if (jsToExecute != null && webView != null) {
                webView.evaluateJavascript(jsToExecute, null);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        // An open custom view is closed through the chrome client, and Back goes no further.
        if (customView != null) {
            webView.getWebChromeClient().onHideCustomView();
        } else {
            // The script returns true when the page handled Back itself: it sends Escape while a
            // submenu is active, or cancels autoplay while the nextEpisodePopup element is
            // visible; otherwise it returns false.
            webView.evaluateJavascript(
                    "(function(){ " +
                            "  if (typeof activeSubmenu !== 'undefined' && activeSubmenu) { " +
                            "    document.dispatchEvent(new KeyboardEvent('keydown', {key:'Escape', keyCode:27})); " +
                            "    return true; " +
                            "  } " +
                            "  var p = document.getElementById('nextEpisodePopup'); " +
                            "  if (p && p.style.display !== 'none') { " +
                            "    if (typeof cancelAutoplay === 'function') cancelAutoplay(); " +
                            "    return true; " +
                            "  } " +
                            "  return false; " +
                            "})()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // evaluateJavascript delivers the result as a JSON string, so boolean
                            // true arrives as "true"; false, null or a script error all lead to
                            // the default Back, which runs later, once the script has finished.
                            if (!"true".equals(value)) {
                                // The qualified super call reaches the inherited Back handling
                                // from inside the anonymous callback; calling onBackPressed() here
                                // would re-enter this override.
                                WebPlayerActivity.super.onBackPressed();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            // Lets the WebView pause work such as animations while the activity is in the
            // background; onResume below resumes it.
            webView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onDestroy() {
        // destroy() releases the WebView's native resources; the view must not be used after this.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
