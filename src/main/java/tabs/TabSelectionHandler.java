package tabs;

/**
 * Something that can switch to the tab at an index.
 */
public interface TabSelectionHandler {
    void selectTab(int index);
}
