/*
 * Maps bottom-bar selections onto the main activity's view pager, so tabs 0 to 3 switch to the
 * page at the same index.
 */
package app.callbacks;

import cymenia.chat.dating.MainActivity;

import me.ibrahimsn.lib.OnItemSelectedListener;

public final class MainTabSelectListener implements OnItemSelectedListener {
    public final MainActivity activity;

    public MainTabSelectListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean onItemSelect(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                activity.viewPager.setCurrentItem(position);
                break;
        }
        // Returns true for every position, including positions outside 0 to 3 that change nothing.
        return true;
    }
}
