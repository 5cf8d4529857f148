package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.chat.ChatsFragment;
import app.chat.ProfileFragment;
import app.chat.SwipeUsersFragment;
import app.chat.UserListFragment;

/**
 * The four pages of the main screen, in the order of the bottom bar's items: the users list, the
 * swipe cards, the chats and the own profile.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 4;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new UserListFragment();
            case 1:
                return new SwipeUsersFragment();
            case 2:
                return new ChatsFragment();
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
