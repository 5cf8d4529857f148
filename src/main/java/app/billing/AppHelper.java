/*
 * Each method works only on the Context or Activity it is given and keeps no state, so one
 * instance can serve any screen.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Locale;

// Small helpers the screens share: the UI language, the connectivity check and a loading view.
public class AppHelper {

    /**
     * The new locale is set both as the JVM default and in the resources' configuration, so later
     * string lookups through this context use it; views already drawn keep their text until
     * recreated.
     */
    public void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and having no active network count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Puts a spinner over the screen; it goes with the screen.
    public void showLoading(Activity activity) {
        ProgressBar loading = new ProgressBar(activity);
        // The content root is a FrameLayout, so FrameLayout params with CENTER gravity place the
        // spinner in its middle, and being added last draws it above the existing views.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
