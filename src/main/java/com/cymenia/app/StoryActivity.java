/*
 * Shows stories in a ViewPager2, with one StoryFragment for each StoryModel. The list and the
 * starting position arrive as a sticky StoryEvent on EventBus once onStart registers the activity.
 * A NextStoryEvent moves to the next page, or closes the screen after the last one. Events are
 * received only between onStart and onStop.
 */
package com.cymenia.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import handlers.NextStoryEvent;
import handlers.StoryEvent;
import handlers.StoryFragment;
import handlers.StoryPageTransformer;

public class StoryActivity extends AppCompatActivity {

    public ViewPager2 pager;
    public ArrayList<StoryModel> stories;
    /**
     * Stays 0 unless the event carries a single story; every fragment is built with this value.
     */
    public int initialIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        pager = findViewById(R.id.view_pager);
        // Keeps one neighbouring page on each side built.
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(new StoryPageTransformer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StoryEvent event){
        stories = event.stories;

        // A new adapter for each event; createFragment reads stories and initialIndex at the time
        // each page is built.
        StoryPagerAdapter pagerAdapter = new StoryPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // With one story the index goes to its fragment; with more it selects the pager page, and
        // the fragments start at 0.
        if (stories.size() == 1) {
            initialIndex = event.index;
        } else {
            pager.setCurrentItem(event.index);
        }
        // Removing the sticky event stops it being delivered again when the activity registers in
        // a later onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(NextStoryEvent event) {
        // Example: with 3 stories, pages 0 and 1 advance with animation and page 2 finishes the
        // activity.
        if (pager.getCurrentItem() < stories.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else {
            finish();
        }
    }

    public class StoryPagerAdapter extends FragmentStateAdapter {
        public StoryPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return new StoryFragment(stories.get(position), initialIndex);
        }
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
}
