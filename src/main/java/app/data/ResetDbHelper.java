/*
 * Opens the SQLite database DBReset at version 1 and creates its single table, TableReset, the
 * first time the file is created.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResetDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME    = "DBReset";
    private static final int DATABASE_VERSION = 1;

    private SQLiteDatabase db;

    /**
     * The constructor is package-private, so only classes in app.data can create this helper; the
     * database file is opened later, on the first getWritableDatabase or getReadableDatabase call.
     */
    ResetDbHelper(Context context) {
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
    public void onCreate(SQLiteDatabase database) {

        // Money, time and alcohol amounts are stored as TEXT, while the date is split into
        // separate integer year, month and day columns.
        final String CREATE_TABLE =
                "create table TableReset ("
                        + "id integer primary key autoincrement,"
                + "time_not_drink TEXT,"
                + "economy_money TEXT,"
                + "alc_not_drink TEXT,"
                + "comment TEXT,"
                + "year integer,"
                + "month integer,"
                + "day integer,"
                + "time integer);";
        database.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
