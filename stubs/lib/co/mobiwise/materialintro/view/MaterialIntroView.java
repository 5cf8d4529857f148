// Stand-in for the MaterialIntroView library (co.mobiwise.materialintro), which no registry serves:
// a first-run hint laid over the whole window. It dims the window except for a hole around its
// target view and shows an info text beside the hole. Each hint has a usage id: once the person
// has seen it (tapped the hole) it is remembered in the prefs "material_intro_preferences" (the
// usage id set to true) and never shown again. Tapping the hole dismisses the hint and, with
// performClick, clicks the target; taps elsewhere are held back. While the hint is shown the
// target can only be clicked through the hole, so a click the target gets then (e.g. a tap the
// start plays on it) counts as that tap. With the dot enabled a white dot marks the middle of the
// hole. Only the members the app calls.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private static final String PREFERENCES_NAME = "material_intro_preferences";

    private final Activity activity;
    private final TextView infoView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF focusRect = new RectF();
    private final int padding;
    private float focusX, focusY, focusRadius;

    private long delayMillis = 0;
    private boolean iconEnabled = true;
    private boolean fadeAnimationEnabled = false;
    private boolean dotViewEnabled = false;
    private boolean performClick = false;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private View targetView;
    private String usageId;

    private MaterialIntroView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        float density = activity.getResources().getDisplayMetrics().density;
        padding = (int) (10 * density);
        maskPaint.setColor(0xB0000000);
        dotPaint.setColor(Color.WHITE);
        infoView = new TextView(activity);
        infoView.setBackgroundColor(Color.WHITE);
        infoView.setTextColor(Color.BLACK);
        infoView.setTextSize(16);
        infoView.setGravity(Gravity.CENTER_VERTICAL);
        infoView.setCompoundDrawablePadding(padding);
        infoView.setPadding(2 * padding, 2 * padding, 2 * padding, 2 * padding);
        infoView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 2 * padding;
        params.rightMargin = 2 * padding;
        addView(infoView, params);
    }

    /** Whether the hint of this usage id has been seen already. */
    private static boolean isDisplayed(Context context, String usageId) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(usageId, false);
    }

    /** Shows the hint after its delay, unless its usage id was seen before or the screen is gone. */
    private void show() {
        if (usageId != null && isDisplayed(activity, usageId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing() || activity.isDestroyed() || getParent() != null) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            targetView.setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    super.sendAccessibilityEvent(host, eventType);
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        dismiss();
                    }
                }
            });
            if (fadeAnimationEnabled) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(700);
                startAnimation(fadeIn);
            }
        }, delayMillis);
    }

    /** Removes the hint and remembers its usage id as seen. */
    private void dismiss() {
        if (usageId != null) {
            activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(usageId, true).apply();
        }
        targetView.setAccessibilityDelegate(null);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Finds the target's place in this overlay and the hole around it, centred on the target. */
    private void locateTarget() {
        int[] target = new int[2];
        int[] own = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(own);
        float left = target[0] - own[0];
        float top = target[1] - own[1];
        float width = targetView.getWidth();
        float height = targetView.getHeight();
        focusRect.set(left - padding, top - padding, left + width + padding, top + height + padding);
        focusX = left + width / 2;
        focusY = top + height / 2;
        focusRadius = Math.min(width, height) / 2 + padding;
        if (shapeType == ShapeType.CIRCLE) {
            focusRect.set(focusX - focusRadius, focusY - focusRadius, focusX + focusRadius, focusY + focusRadius);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        locateTarget();
        // The text goes under the hole when the target is in the upper half, else above it.
        int height = infoView.getMeasuredHeight();
        int top = focusRect.centerY() < (b - t) / 2f
                ? (int) focusRect.bottom + padding
                : (int) focusRect.top - padding - height;
        infoView.layout(infoView.getLeft(), top, infoView.getRight(), top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            maskPath.addCircle(focusX, focusY, focusRadius, Path.Direction.CW);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
        }
        maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(maskPath, maskPaint);
        if (dotViewEnabled) {
            canvas.drawCircle(focusX, focusY, padding, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && focusRect.contains(event.getX(), event.getY())) {
            dismiss();
            if (performClick) {
                targetView.performClick();
            }
        }
        return true;
    }

    public static class Builder {
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.view = new MaterialIntroView(activity);
        }

        public Builder enableIcon(boolean enabled) {
            view.iconEnabled = enabled;
            return this;
        }

        public Builder enableFadeAnimation(boolean enabled) {
            view.fadeAnimationEnabled = enabled;
            return this;
        }

        public Builder enableDotAnimation(boolean enabled) {
            view.dotViewEnabled = enabled;
            return this;
        }

        // CENTER is the only gravity and MINIMUM the only focus there is (locateTarget).
        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setShape(ShapeType shapeType) {
            view.shapeType = shapeType;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.infoView.setText(text);
            view.infoView.setVisibility(VISIBLE);
            return this;
        }

        public Builder setTarget(View target) {
            view.targetView = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            if (view.iconEnabled) {
                view.infoView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0);
            }
            view.show();
            return view;
        }
    }
}
