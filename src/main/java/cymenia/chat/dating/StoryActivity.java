/*
 * Full-screen story viewer that receives its stories and a start index as a sticky StoryClickEvent
 * on EventBus. It builds a ViewPager2 with one StoryFragment per entry and moves forward when a
 * StoriesFinishedEvent arrives. Bus registration follows onStart and onStop. Both subscriptions
 * are sticky, so an event posted before the activity starts is delivered when it registers.
 */
package cymenia.chat.dating;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.PagerChangeListener;
import app.callbacks.StoriesFinishedEvent;
import app.callbacks.StoryClickEvent;
import app.chat.StoryFragment;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryActivity extends AppCompatActivity {


    public ViewPager2 viewPager;
    public ArrayList<StoryModel> stories;
    /**
     * With a single entry, the event position is stored here as the start inside that entry; with
     * several, the position selects the page and this stays 0.
     */
    public int startPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_story);

        viewPager = findViewById(R.id.view_pager);
        // One page on each side is kept alive off screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(new PagerChangeListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoryClickEvent event) {
        stories =  event.stories;
        StoryPagerAdapter pagerAdapter = new StoryPagerAdapter(StoryActivity.this);
        viewPager.setAdapter(pagerAdapter);
        if (stories.size() == 1) {
            startPosition = event.position;
        } else {
            viewPager.setCurrentItem(event.position);
        }
        // Removing the sticky event keeps it from being replayed when the activity registers again
        // in onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoriesFinishedEvent event) {
        // While a later page exists, the pager moves to the next index. On the last page the
        // activity finishes.
        if (viewPager.getCurrentItem() < stories.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            finish();
        }
    }
    /**
     * getItemCount reads stories each time it is called, so stories must be set before the adapter is
     * queried.
     */
    public class StoryPagerAdapter extends FragmentStateAdapter {

        public StoryPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        /**
         * One StoryFragment per user, starting at startPosition of that user's stories.
         */
        @Override
        public Fragment createFragment(int position) {
            return new StoryFragment(stories.get(position), startPosition);
        }
    }
}
