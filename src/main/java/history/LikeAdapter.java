package history;

import java.util.ArrayList;

/**
 * Rows of the likes sheet: photo (or the bundled profile image), name and date.
 */
public class LikeAdapter extends VisitorAdapter {

    public LikeAdapter(ArrayList<LikeItem> items) {
        super(items);
    }
}
