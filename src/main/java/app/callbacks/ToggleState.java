/*
 * Plain holder that pairs an enabled flag with a list position.
 */
package app.callbacks;

public class ToggleState {
    public boolean enabled;
    public int position;

    public ToggleState(boolean enabled, int position) {
        this.enabled = enabled;
        this.position = position;
    }
}
