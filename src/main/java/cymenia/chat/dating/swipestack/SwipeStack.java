package cymenia.chat.dating.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import swipe.SwipeHelper;

/**
 * A stack of cards built from an Adapter. The card at currentViewIndex lies on top and the next
 * STACK_SIZE - 1 cards lie below it, each a little smaller and lower. The top card follows the
 * finger (SwipeHelper); thrown far enough to one side it flies out, the listener hears which card
 * went which way, and the next card comes up. After the last card the listener hears onStackEmpty.
 * Any change of the adapter's data builds the cards again from currentViewIndex.
 */
public class SwipeStack extends ViewGroup {

    /**
     * Told which card (adapter position) left the stack to which side, and when none is left.
     */
    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    /**
     * Told while the top card is dragged by the finger; progress runs from -1 (left) to 1 (right).
     */
    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        void onSwipeProgress(int position, float progress);

        void onSwipeEnd(int position);
    }

    public static final int STACK_SIZE = 3;
    public static final int STACK_SPACING_DP = 10;
    public static final float STACK_SCALE_STEP = 0.04f;

    public Adapter adapter;
    public SwipeStackListener listener;
    public SwipeProgressListener progressListener;
    public SwipeHelper swipeHelper;
    public int currentViewIndex;
    public View topView;
    public int stackSpacing;

    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The cards are views of the old data: build them again.
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.swipeHelper = new SwipeHelper(this);
        this.stackSpacing = (int) (STACK_SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        currentViewIndex = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeProgressListener(SwipeProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureCard(getChildAt(i));
        }
    }

    // Every card gets the stack's inner width, and its height less the room the lower cards show.
    public void measureCard(View card) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (STACK_SIZE - 1) * stackSpacing;
        card.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        // Child 0 is the lowest card and the last child the top one, so new cards go in at 0.
        while (getChildCount() < STACK_SIZE && currentViewIndex + getChildCount() < adapter.getCount()) {
            View card = adapter.getView(currentViewIndex + getChildCount(), null, this);
            LayoutParams params = card.getLayoutParams();
            addViewInLayout(card, 0, params != null ? params : generateDefaultLayoutParams(), true);
            measureCard(card);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            int depth = count - 1 - i;
            int left = getPaddingLeft();
            int top = getPaddingTop() + depth * stackSpacing;
            card.layout(left, top, left + card.getMeasuredWidth(), top + card.getMeasuredHeight());
            // Scaled about its bottom edge, a lower card shows below the one above it.
            card.setPivotX(card.getMeasuredWidth() / 2f);
            card.setPivotY(card.getMeasuredHeight());
            card.setScaleX(1f - depth * STACK_SCALE_STEP);
            card.setScaleY(1f - depth * STACK_SCALE_STEP);
        }
        View newTopView = count > 0 ? getChildAt(count - 1) : null;
        if (newTopView != topView) {
            topView = newTopView;
            invalidate();
            if (topView != null) {
                swipeHelper.registerObservedView(topView);
            } else {
                swipeHelper.unregisterObservedView();
            }
        }
    }

    /**
     * Called by the SwipeHelper when the top card has flown out. A card that is no longer in the
     * stack (the stack was built again meanwhile) changes nothing.
     */
    public void onViewSwiped(View card, boolean toRight) {
        if (card.getParent() != this) {
            return;
        }
        int position = currentViewIndex;
        removeView(card);
        currentViewIndex++;
        if (listener != null) {
            if (toRight) {
                listener.onViewSwipedToRight(position);
            } else {
                listener.onViewSwipedToLeft(position);
            }
            if (currentViewIndex >= adapter.getCount()) {
                listener.onStackEmpty();
            }
        }
        requestLayout();
    }
}
