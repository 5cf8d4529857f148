// Stand-in for the CookieBar2 library (org.aviran.cookiebar2), which no registry serves: a message
// bar with a title, a message and an optional action button, shown over the top or bottom of the
// screen and dismissed after its duration. Only the members the app calls.
package org.aviran.cookiebar2;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CookieBar {
    public static final int TOP = Gravity.TOP;
    public static final int BOTTOM = Gravity.BOTTOM;

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String action;
        private OnActionClickListener actionListener;
        private int backgroundColor = android.R.color.black;
        private int titleColor = android.R.color.white;
        private int messageColor = android.R.color.white;
        private int actionColor = android.R.color.white;
        private int position = TOP;
        private long duration = 2000;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setTitle(int resId) { return setTitle(activity.getString(resId)); }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setMessage(int resId) { return setMessage(activity.getString(resId)); }
        public Builder setBackgroundColor(int colorRes) { this.backgroundColor = colorRes; return this; }
        public Builder setTitleColor(int colorRes) { this.titleColor = colorRes; return this; }
        public Builder setMessageColor(int colorRes) { this.messageColor = colorRes; return this; }
        public Builder setActionColor(int colorRes) { this.actionColor = colorRes; return this; }
        public Builder setCookiePosition(int position) { this.position = position; return this; }
        public Builder setDuration(long duration) { this.duration = duration; return this; }

        public Builder setAction(String action, OnActionClickListener listener) {
            this.action = action;
            this.actionListener = listener;
            return this;
        }

        public Builder setAction(int resId, OnActionClickListener listener) {
            return setAction(activity.getString(resId), listener);
        }

        public CookieBar show() {
            return new CookieBar(this);
        }
    }

    public final LinearLayout view;

    private CookieBar(Builder b) {
        Activity activity = b.activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(32, 24, 32, 24);
        view.setBackgroundColor(activity.getColor(b.backgroundColor));
        if (b.title != null) {
            view.addView(text(activity, b.title, b.titleColor, 18));
        }
        if (b.message != null) {
            view.addView(text(activity, b.message, b.messageColor, 14));
        }
        if (b.action != null) {
            Button button = new Button(activity);
            button.setText(b.action);
            button.setTextColor(activity.getColor(b.actionColor));
            button.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            OnActionClickListener listener = b.actionListener;
            button.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            });
            view.addView(button);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, b.position));
        view.postDelayed(this::dismiss, b.duration);
    }

    private static TextView text(Activity activity, String s, int colorRes, int sp) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(activity.getColor(colorRes));
        return t;
    }

    /**
     * The bar is removed at once, and it also appears with no animation, whereas CookieBar2 slides
     * the bar in and out.
     */
    public void dismiss() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
