/*
 * Serializable wrapper holding a list of StoryModel entries in its data field.
 */
package cymenia.chat.dating;

import java.io.Serializable;
import java.util.ArrayList;

public class StoriesModel implements Serializable {
    public ArrayList<StoryModel> data;
}
