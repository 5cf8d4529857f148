/*
 * Sticky EventBus wrapper that StoriesResponseListener posts with the parsed story list.
 */
package app.callbacks;

import cymenia.chat.dating.StoryModel;

import java.util.ArrayList;

public class StoryListHolder {
    public ArrayList<StoryModel> stories;

    public StoryListHolder(ArrayList<StoryModel> stories) {
        this.stories = stories;
    }
}
