package app.callbacks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * A page transformer that leaves the story pages in place.
 */
public class PagerChangeListener implements ViewPager2.PageTransformer
{
    /**
     * Leaves each page where ViewPager2 lays it out, so the story pages slide plainly.
     */
    @Override
    public void transformPage(View page, float position) {
    }
}
