package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The visitors of the own profile, kept on the device in last_views.db: table last_views, one row
 * per user with id (the user's id), name, profile (photo URL) and date. ProfileClickListener lists
 * them.
 */
public class ViewsDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "last_views.db";
    public static final int DATABASE_VERSION = 1;

    public ViewsDatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    protected ViewsDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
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
