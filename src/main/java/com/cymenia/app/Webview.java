/*
 * Shows a web page in a WebView under a title, both taken from the launching intent's "title" and
 * "url" extras, with a back button handled by BackButtonListener and a loader view for
 * LoadingWebViewClient.
 */
package com.cymenia.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import cymenia.chat.dating.app.R;

import handlers.BackButtonListener;
import handlers.LoadingWebViewClient;

public class Webview extends AppCompatActivity {

    public WebView webView;
    public ImageView backButton;
    public LottieAnimationView loaderView;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        backButton = (ImageView) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webview);
        titleText = (TextView) findViewById(R.id.title);
        loaderView = (LottieAnimationView) findViewById(R.id.loader);

        // The intent must carry extras; without any, getExtras() returns null and this line
        // throws.
        titleText.setText(getIntent().getExtras().getString("title"));
        // A WebView keeps only one client, so the LoadingWebViewClient set below replaces this
        // one.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getExtras().getString("url"));
        // Sets a fixed desktop Firefox user agent on the view's settings.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:15.0) Gecko/20120716 Firefox/15.0a2");
        webView.setWebViewClient(new LoadingWebViewClient(this));
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
