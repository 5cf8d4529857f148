/*
 * Links the WebView's page loading to the activity's loader view and options menu. The loader
 * shows when a page starts and hides when it finishes or an error arrives. Every link is loaded
 * inside the same view.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cymenia.chat.dating.Webview;

public class WebViewClientImpl extends WebViewClient {

    public final Webview webview;

    public WebViewClientImpl(Webview webview) {
        this.webview = webview;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webview.loader.setVisibility(View.VISIBLE);
        // Asks the activity to rebuild its options menu each time loading starts, finishes or
        // fails.
        webview.invalidateOptionsMenu();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link through the activity's webView field and returns true, so the default
        // link handling is skipped.
        webview.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webview.loader.setVisibility(View.GONE);
        webview.invalidateOptionsMenu();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        webview.loader.setVisibility(View.GONE);
        webview.invalidateOptionsMenu();
    }
}
