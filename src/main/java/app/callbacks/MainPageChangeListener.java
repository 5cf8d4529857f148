/*
 * Keeps the bottom bar in step with the view pager. When a page is selected, pages 0 to 3 make the
 * bar item with the same number active, and any other page leaves the bar as it was.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import cymenia.chat.dating.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity mainActivity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position argument is not used; the index comes from the pager's current item.
        int currentItem = mainActivity.viewPager.getCurrentItem();
        int index = 0;
        if (currentItem == 0) {
            mainActivity.bottomBar.setItemActiveIndex(index);
            return;
        }
        if (currentItem == 1) {
            index = 1;
        } else if (currentItem == 2) {
            index = 2;
        } else if (currentItem == 3) {
            index = 3;
        } else {
            return;
        }
        mainActivity.bottomBar.setItemActiveIndex(index);
    }

    public MainPageChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
