package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The users who liked the own profile, kept on the device in last_likes.db. Its table has the name
 * ProfileClickListener's likes query reads, last_views, in this database of its own: one row per
 * user with id (the user's id), name, profile (photo URL) and date.
 */
public class LikesDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "last_likes.db";
    public static final int DATABASE_VERSION = 1;

    public LikesDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE last_views (id INTEGER, name TEXT, profile TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS last_views");
        onCreate(db);
    }
}
