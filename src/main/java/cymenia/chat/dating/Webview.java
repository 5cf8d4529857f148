/*
 * Shows a web page in a WebView, taking the title and address from the launching Intent's "title"
 * and "url" extras, with JavaScript enabled and a fixed desktop Firefox user agent.
 */
package cymenia.chat.dating;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ViewClickListener;
import app.callbacks.WebViewClientImpl;

import com.airbnb.lottie.LottieAnimationView;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class Webview extends AppCompatActivity {

    public WebView webView;
    public ImageView backButton;
    public TextView titleText;
    public LottieAnimationView loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        backButton = findViewById(R.id.back);
        webView = findViewById(R.id.webview);
        titleText = findViewById(R.id.title);
        loader = findViewById(R.id.loader);


        // Callers must put both "title" and "url" in the Intent's extras; without extras this line
        // throws.
        titleText.setText(getIntent().getExtras().getString("title"));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getExtras().getString("url"));
        // The user agent is set after loadUrl has been called, and the plain WebViewClient is then
        // replaced by WebViewClientImpl, which receives the page callbacks from here on.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:15.0) Gecko/20120716 Firefox/15.0a2");
        webView.setWebViewClient(new WebViewClientImpl(this));


        backButton.setOnClickListener(new ViewClickListener(this));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
