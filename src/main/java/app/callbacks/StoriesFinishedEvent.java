package app.callbacks;

/**
 * EventBus event posted by StoryFragment when a user's last story ends; StoryActivity then moves
 * to the next user's page or finishes.
 */
public class StoriesFinishedEvent {
}
