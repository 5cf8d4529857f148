package app.callbacks;

/**
 * EventBus event asking UserListFragment to load a user's photo as a bitmap for its palette
 * gradient; popular picks the cache (popular strip or grid) that position indexes.
 */
public class ImageLoadEvent {
    public boolean popular;
    public int position;
    public String imageUrl;

    public ImageLoadEvent(boolean popular, int position, String imageUrl) {
        this.popular = popular;
        this.position = position;
        this.imageUrl = imageUrl;
    }
}
