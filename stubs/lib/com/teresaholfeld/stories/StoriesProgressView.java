// Stand-in for the Stories library (com.teresaholfeld.stories, StoriesProgressView), not served by
// any registry: a row of progress bars, one per story, each filled over the story's duration by an
// Android ValueAnimator; when one fills, the next starts and the listener hears onNext, after the
// last one onComplete. Only the members the program calls.
package com.teresaholfeld.stories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    /** Told when a bar fills (onNext), and after the last bar (onComplete). */
    public interface StoriesListener {
        void onNext();

        /**
         * This stub never calls onPrev, since it has no reverse(); the Stories library calls
         * onPrev when reverse() steps back to the previous story.
         */
        void onPrev();

        void onComplete();
    }

    private final List<Bar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private int current = -1;
    private StoriesListener storiesListener;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Rebuilds the row with one empty bar per story. */
    public void setStoriesCount(int storiesCount) {
        destroy();
        bars.clear();
        removeAllViews();
        current = -1;
        int gap = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            Bar bar = new Bar(getContext(), i);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Fills the bars before {@code from}, empties the rest and starts bar {@code from}. */
    public void startStories(int from) {
        if (from < 0 || from >= bars.size()) {
            return;
        }
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).cancel();
            bars.get(i).setFill(i < from ? 1f : 0f);
        }
        current = from;
        bars.get(from).start(storyDuration);
    }

    public void pause() {
        if (current >= 0 && current < bars.size()) {
            bars.get(current).pause();
        }
    }

    public void resume() {
        if (current >= 0 && current < bars.size()) {
            bars.get(current).resume();
        }
    }

    /** Stops every bar's animation. */
    public void destroy() {
        for (Bar bar : bars) {
            bar.cancel();
        }
    }

    private void onBarFinished(int index) {
        if (index != current) {
            return;
        }
        StoriesListener listener = storiesListener;
        if (index + 1 < bars.size()) {
            current = index + 1;
            bars.get(current).start(storyDuration);
            if (listener != null) {
                listener.onNext();
            }
        } else if (listener != null) {
            listener.onComplete();
        }
    }

    /** One bar: a faint track and a white front scaled from the left edge. */
    private final class Bar extends FrameLayout {
        private final int index;
        private final View front;
        private ValueAnimator animator;

        Bar(Context context, int index) {
            super(context);
            this.index = index;
            View track = new View(context);
            track.setBackgroundColor(Color.argb(96, 255, 255, 255));
            addView(track, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            front = new View(context);
            front.setBackgroundColor(Color.WHITE);
            front.setPivotX(0f);
            addView(front, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setFill(0f);
        }

        void setFill(float fraction) {
            front.setScaleX(fraction);
        }

        void start(long duration) {
            cancel();
            setFill(0f);
            final ValueAnimator started = ValueAnimator.ofFloat(0f, 1f);
            started.setDuration(duration);
            started.setInterpolator(new LinearInterpolator());
            started.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setFill((Float) animation.getAnimatedValue());
                }
            });
            started.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && animator == started) {
                        animator = null;
                        setFill(1f);
                        onBarFinished(index);
                    }
                }
            });
            animator = started;
            started.start();
        }

        void pause() {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }

        void resume() {
            if (animator != null && animator.isPaused()) {
                animator.resume();
            }
        }

        void cancel() {
            ValueAnimator running = animator;
            animator = null;
            if (running != null) {
                running.cancel();
            }
        }
    }
}
