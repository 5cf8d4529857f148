package app.callbacks;

import cymenia.chat.dating.MainActivity;

import xc.TabSelectCallback;

public final class MainTabSelectListener implements TabSelectCallback {
    public final MainActivity activity;

    public MainTabSelectListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean selectTab(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                activity.viewPager.setCurrentItem(position);
                break;
        }
        return true;
    }
}
