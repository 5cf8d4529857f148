/*
 * Event payload with the full story list and the tapped index, posted as a sticky event just
 * before StoryActivity is started.
 */
package app.callbacks;

import cymenia.chat.dating.StoryModel;

import java.util.ArrayList;

public class StoryClickEvent {
    public ArrayList<StoryModel> stories;
    public int position;

    public StoryClickEvent(ArrayList<StoryModel> stories, int position) {
        this.stories = stories;
        this.position = position;
    }
}
