// Stand-in for the SmoothBottomBar library (me.ibrahimsn.lib), which no registry serves: a bottom
// bar whose items are its child views, laid out side by side. Tapping an item makes it the active
// one and tells the OnItemSelectedListener; setItemActiveIndex marks an item active without telling
// it. The active item is shown selected and fully opaque, the others dimmed. Only the members the
// app calls.
package me.ibrahimsn.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SmoothBottomBar extends LinearLayout {
    private int itemActiveIndex = 0;
    private OnItemSelectedListener onItemSelectedListener;

    public SmoothBottomBar(Context context) {
        this(context, null);
    }

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            int index = indexOfChild(v);
            setItemActiveIndex(index);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelect(index);
            }
        });
        showActive();
    }

    public void setItemActiveIndex(int index) {
        this.itemActiveIndex = index;
        showActive();
    }

    public int getItemActiveIndex() {
        return itemActiveIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void showActive() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.setSelected(i == itemActiveIndex);
            item.setAlpha(i == itemActiveIndex ? 1f : 0.5f);
        }
    }
}
