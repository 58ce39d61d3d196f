/*
 * Opens ezaccounts.db at version 1 and creates the ezaccounts table when the database is first
 * created.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts database: one row per account in table ezaccounts.
 */
public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        super(context, "ezaccounts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns are TEXT. uid is UNIQUE, so inserting a second row with the same uid
        // violates the constraint.
        db.execSQL("CREATE TABLE ezaccounts (sn TEXT, uid TEXT UNIQUE, gid TEXT, device TEXT, dateCreated TEXT)");
    }

    /**
     * Never called while the version stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
