/*
 * Opens the SQLite database DBTarget at version 1 and creates TableTarget when the file is first
 * created. TargetStore reads and writes this table.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TargetDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "DBTarget";
    private static final int DATABASE_VERSION = 1;

    private SQLiteDatabase db;

    /**
     * The constructor is package-private so that TargetStore, in the same package, can create the
     * helper.
     */
    TargetDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // notif_target holds 0 or 1 as written by TargetStore; start_time and completion_time are
        // TEXT and are left null by TargetStore.insert.
        final String CREATE_TABLE =
                "create table TableTarget ("
                        + "id integer primary key autoincrement,"
                        + "category integer,"
                        + "target TEXT,"
                        + "description TEXT,"
                        + "start_time TEXT,"
                        + "completion_time TEXT,"
                        + "notif_target integer"
                        + ");";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
