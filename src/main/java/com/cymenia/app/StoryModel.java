/*
 * Serializable story record: an id, six story strings and an image string, all public and null
 * until set.
 */
package com.cymenia.app;

import java.io.Serializable;

public class StoryModel implements Serializable {
    public String id;
    public String story1;
    public String story2;
    public String story3;
    public String story4;
    public String story5;
    public String story6;
    public String image;
}
