/*
 * Stores resets in TableReset and reads them back for a month or a single day. Each insert splits
 * its timestamp into year, month and day columns, and the reads filter on those columns. Results
 * are ordered by the stored time. One connection, opened in the constructor, serves every call
 * until close().
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.Disruption;

/**
 * Reads and writes the reset log, TableReset, over one writable connection held until close().
 * Months are counted from 0, as Calendar counts them.
 */
public class DatabaseHelper {

    private ResetDbHelper helper;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        helper = new ResetDbHelper(context);
        // The connection is opened once here and shared by every method, so none may be called
        // after close().
        db = helper.getWritableDatabase();
    }

    /**
     * Logs a reset made at time (ms) with the three counters' texts and its reason.
     */
    public void addDisruption(String timeNotDrink, String economyMoney, String alcNotDrink, String reason, long time) {
        // Calendar.getInstance uses the device's default time zone, so the date columns follow
        // local time: a reset on 5 March is stored as month 2, day 5.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Values go in as bound arguments rather than spliced text, so quotes or other SQL
        // characters in a reason are stored as written.
        db.execSQL("INSERT INTO TableReset (time_not_drink, economy_money, alc_not_drink, comment, year, month, day, time)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{timeNotDrink, economyMoney, alcNotDrink, reason, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), time});
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM TableReset");
    }

    /**
     * month must be 0-based to match what addDisruption stored; passing 3 for March finds April's
     * rows.
     */
    public ArrayList<Disruption> getDisruptions(int year, int month) {
        return read("SELECT * FROM TableReset WHERE year = ? AND month = ? ORDER BY time",
                new String[]{String.valueOf(year), String.valueOf(month)});
    }

    public ArrayList<Disruption> getDisruptionsOnDay(int year, int month, int day) {
        return read("SELECT * FROM TableReset WHERE year = ? AND month = ? AND day = ? ORDER BY time",
                new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)});
    }

    private ArrayList<Disruption> read(String sql, String[] args) {
        ArrayList<Disruption> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Only the day and the four texts reach Disruption; year, month and time serve only to
            // filter and sort.
            list.add(new Disruption(cursor.getInt(cursor.getColumnIndexOrThrow("day")),
                    cursor.getString(cursor.getColumnIndexOrThrow("comment")),
                    cursor.getString(cursor.getColumnIndexOrThrow("time_not_drink")),
                    cursor.getString(cursor.getColumnIndexOrThrow("economy_money")),
                    cursor.getString(cursor.getColumnIndexOrThrow("alc_not_drink"))));
        }
        // The cursor is closed only after the last row has been copied into the list.
        cursor.close();
        return list;
    }

    public void close() {
        // The database is closed before its helper.
        db.close();
        helper.close();
    }
}
