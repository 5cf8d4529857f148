package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

/**
 * This class adds no members or behaviour of its own.
 */
public class PagerChangeListener implements ViewPager2.g_2
{
}
