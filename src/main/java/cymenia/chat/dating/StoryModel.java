/*
 * Serializable record of one story entry: an id, an image and six story slots, all public String
 * fields.
 */
package cymenia.chat.dating;

import java.io.Serializable;

public class StoryModel implements Serializable {
    public String id,image,story1,story2,story3,story4,story5,story6;
}
