/*
 * Serializable holder for a list of stories in its data field.
 */
package com.cymenia.app;

import java.io.Serializable;
import java.util.ArrayList;

public class StoriesModel implements Serializable {
    public ArrayList<StoryModel> data;
}
