// Stand-in for the CrystalRangeSeekbar library (com.crystal.crystalrangeseekbar), which no registry
// serves: a bar with two thumbs choosing a whole-number range between min_value and max_value (layout
// attributes, declared in the app's res/values/attrs_crystalrangeseekbar.xml). Dragging a thumb
// tells the change listener the new range; the start values set in code take effect on apply().
// Only the members the app calls.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * Only min_value and max_value are read from the layout. The library's other attributes, such as
 * min_start_value, steps or bar_color, have no effect here, so start values must be set in code
 * and then applied. The bar is drawn in fixed colours with plain circles as thumbs.
 */
public class CrystalRangeSeekbar extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue;
    private float maxStartValue;
    private long selectedMin;
    private long selectedMax;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener changeListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            minValue = attrFloat(context, attrs, "min_value", minValue);
            maxValue = attrFloat(context, attrs, "max_value", maxValue);
        }
        minStartValue = minValue;
        maxStartValue = maxValue;
        selectedMin = Math.round(minValue);
        selectedMax = Math.round(maxValue);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.parseColor("#BDBDBD"));
        barPaint.setStrokeWidth(thumbRadius / 2);
        rangePaint.setColor(Color.parseColor("#C2185B"));
        rangePaint.setStrokeWidth(thumbRadius / 2);
    }

    // The library's layout attributes are the app's resources here, so they are found by name.
    private static float attrFloat(Context context, AttributeSet attrs, String name, float fallback) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return fallback;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return array.getFloat(0, fallback);
        } finally {
            array.recycle();
        }
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        this.minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        this.maxStartValue = value;
        return this;
    }

    public void apply() {
        selectedMin = Math.round(clamp(minStartValue));
        selectedMax = Math.max(selectedMin, Math.round(clamp(maxStartValue)));
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float width() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    private float xOf(long value) {
        return left() + (value - minValue) / (maxValue - minValue) * width();
    }

    private long valueAt(float x) {
        return Math.round(clamp(minValue + (x - left()) / width() * (maxValue - minValue)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, left() + width(), y, barPaint);
        float from = xOf(selectedMin);
        float to = xOf(selectedMax);
        canvas.drawLine(from, y, to, y, rangePaint);
        canvas.drawCircle(from, y, thumbRadius, rangePaint);
        canvas.drawCircle(to, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            // A press anywhere on the bar picks the nearer thumb and jumps it to the touch, unlike
            // the library, which drags only a thumb that was touched. When the thumbs meet, a
            // press to their right takes the max thumb.
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(x - xOf(selectedMin)) <= Math.abs(x - xOf(selectedMax))
                        && !(selectedMin == selectedMax && x > xOf(selectedMax));
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(x);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        long value = valueAt(x);
        long newMin = draggingMin ? Math.min(value, selectedMax) : selectedMin;
        long newMax = draggingMin ? selectedMax : Math.max(value, selectedMin);
        if (newMin == selectedMin && newMax == selectedMax) {
            return;
        }
        selectedMin = newMin;
        selectedMax = newMax;
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
    }
}
