/*
 * Resumes the given fragment's story progress bar when run; startStoryProgress posts it with a 100
 * ms delay.
 */
package app.chat;

public class StoryResumeTask implements Runnable {

    public final StoryFragment owner;

    public StoryResumeTask(StoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressView.resume();
    }
}
