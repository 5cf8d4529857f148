package history;

import android.content.Context;

/**
 * The users who liked the own profile, kept on the device in last_likes.db. Its table has the name
 * ProfileClickListener's likes query reads, last_views, in this database of its own: one row per
 * user with id (the user's id), name, profile (photo URL) and date.
 */
public class LikesDatabaseHelper extends ViewsDatabaseHelper {
    public static final String DATABASE_NAME = "last_likes.db";

    public LikesDatabaseHelper(Context context) {
        super(context, DATABASE_NAME);
    }
}
