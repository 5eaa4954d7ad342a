/*
 * Reads and writes rows of TableTarget through one writable DBTarget connection, which the
 * constructor opens and close() releases. insert, update and delete change rows and report failure
 * as false rather than throwing. getById, getAll and getNotified turn rows back into Drink
 * objects, and getAll wraps each one in a DrinkCount. Descriptions pass through escapeQuotes when
 * inserted and through unescapeQuotes when read, so a single quote is stored as a marker string.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.Drink;
import app.model.DrinkCount;

public class TargetStore {

    private TargetDbHelper helper;
    /**
     * Opened once in the constructor and used by every method until close(); after close() the
     * other methods cannot use it.
     */
    private SQLiteDatabase db;

    public TargetStore(Context context) {
        helper = new TargetDbHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Replaces every single quote with the marker "//:://". For example, "it's" is stored as
     * "it//:://s". A null string throws a NullPointerException at contains.
     */
    private String escapeQuotes(String str){
        if (str.contains("'"))
            str = str.replaceAll("'","//:://");
        return str;
    }

    /**
     * Reverses escapeQuotes, turning each marker back into a single quote, so "it//:://s" is read
     * as "it's".
     */
    private String unescapeQuotes(String str){
        if (str.contains("//:://"))
            str = str.replaceAll("//:://","'");
        return str;
    }

    private Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }

    private int columnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * Stores isActive as 1 or 0 in notif_target, binds the four values as arguments, and lets
     * SQLite assign the id. Any exception gives false.
     */
    public boolean insert(int category, String target, String description, boolean isActive) {
        int active = 0;
        if (isActive) {
            active = 1;
        }
        try {
            this.db.execSQL("INSERT INTO `TableTarget`"
                    + " (`category`"
                    + ", `target`"
                    + ", `description`"
                    + ", `notif_target`)"
                    + " VALUES "
                    + "(?, ?, ?, ?)",
                    new Object[]{category, target, escapeQuotes(description), active});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        db.close();
        helper.close();
    }

    /**
     * Runs three separate UPDATE statements outside a transaction. If a later one throws, the
     * earlier changes stay and false is returned. A missing id matches no row and still returns
     * true. The category is never changed.
     */
    public boolean update(int id, String target, String description, boolean isActive) {
        int active = 0;
        if (isActive) {
            active = 1;
        }
        try {

            this.db.execSQL("UPDATE `TableTarget`"
                    + " SET "
                    + " `target`=?"
                    + " WHERE "
                    + " `id`=" + id, new Object[]{target});

            this.db.execSQL("UPDATE `TableTarget`"
                    + " SET "
                    + " `description`=?"
                    + " WHERE "
                    + " `id`=" + id, new Object[]{description});

            // The 0 or 1 flag and the integer id are concatenated into the SQL text rather than
            // bound as arguments.
            this.db.execSQL("UPDATE `TableTarget`"
                    + " SET "
                    + " `notif_target`='" + active + "'"
                    + " WHERE "
                    + " `id`=" + id);

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a Drink for the row with this id. Because id is the primary key, at most one row
     * matches and the loop keeps that row's values.
     */
    public Drink getById(int id) {

        int category;
        String target;
        String description;
        int isActive;
        String SQL = "SELECT * FROM TableTarget"
                + " WHERE "
                + "id"
                + " = " + id;

        Cursor r = query(SQL);

        if (r.moveToFirst()) {
            do {
                category = r.getInt(columnIndex(r, "category"));
                target = r.getString(columnIndex(r, "target"));
                description = unescapeQuotes(r.getString(columnIndex(r, "description")));
                isActive = r.getInt(columnIndex(r, "notif_target"));
            } while (r.moveToNext());
        } else {

            // With no matching row, the result is still a Drink, with category -1, empty strings
            // and an inactive flag, so callers check for category -1 and never get null.
            category = -1;
            target = "";
            description = "";
            isActive = 0;

        }
        r.close();

        Drink drink;

        // Only a stored 1 maps to true; any other value maps to false.
        if (isActive == 1) {
            drink = new Drink(id, category, target, description, true);
        } else {
            drink = new Drink(id, category, target, description, false);
        }

        return drink;
    }

    /**
     * Returns a raw list of DrinkCount objects, newest id first, each built with 180 and the row's
     * Drink. An empty table gives an empty list.
     */
    public ArrayList getAll() {
        DrinkCount drinkCount;
        ArrayList items = new ArrayList<>();
        String SQL = "SELECT *"
                + " FROM "
                + "TableTarget"
                + " ORDER BY ID DESC";
        Cursor r = query(SQL);

        int id;
        int category;
        String target;
        String description;
        int isActive;

        if (r.moveToFirst()) {

            // The column indexes are looked up once, before the loop, and reused for every row.
            int columnIdIndex = columnIndex(r, "id");
            int columnCategoryIndex = columnIndex(r, "category");
            int columnTargetIndex = columnIndex(r, "target");
            int columnDescriptionsIndex = columnIndex(r, "description");
            int columnNotifIndex = columnIndex(r, "notif_target");

            do {
                id = r.getInt(columnIdIndex);
                category = r.getInt(columnCategoryIndex);
                target = r.getString(columnTargetIndex);
                description = unescapeQuotes(r.getString(columnDescriptionsIndex));
                isActive = r.getInt(columnNotifIndex);
                Drink drink;
                if (isActive == 1) {
                    drink = new Drink(id, category, target, description, true);
                } else {
                    drink = new Drink(id, category, target, description, false);
                }
                drinkCount = new DrinkCount(180, drink);
                items.add(drinkCount);

            } while (r.moveToNext());
        }
        r.close();
        return items;
    }

    /**
     * Returns Drink objects, not DrinkCount objects, and only for rows whose notif_target is 1, so
     * each Drink is built with true. No ORDER BY is given, so the row order is whatever SQLite
     * returns.
     */
    public ArrayList getNotified() {
        ArrayList items = new ArrayList<>();
        String SQL = "SELECT * FROM TableTarget"
                + " WHERE "
                + "notif_target"
                + " = 1";
        Cursor r = query(SQL);
        int id;
        Drink drink;
        int category;
        String target;
        String description;
        int isActive;

        if (r.moveToFirst()) {
            int columnIdIndex = columnIndex(r, "id");
            int columnCategoryIndex = columnIndex(r, "category");
            int columnTargetIndex = columnIndex(r, "target");
            int columnDescriptionsIndex = columnIndex(r, "description");
            int columnNotifIndex = columnIndex(r, "notif_target");
            do {
                id = r.getInt(columnIdIndex);
                category = r.getInt(columnCategoryIndex);
                target = r.getString(columnTargetIndex);
                description = unescapeQuotes(r.getString(columnDescriptionsIndex));
                isActive = r.getInt(columnNotifIndex);
                if (isActive == 1) {
                    drink = new Drink(id, category, target, description, true);
                } else {
                    drink = new Drink(id, category, target, description, false);
                }
                items.add(drink);

            } while (r.moveToNext());
        }
        r.close();
        return items;
    }

    /**
     * The id is compared as a quoted literal. The method returns true even when no row matched and
     * false only when execSQL throws.
     */
    public boolean delete(int id) {
        try {
            this.db.execSQL("DELETE FROM `TableTarget`"
                    + " WHERE " + "`id` = '" + id + "'");
            return true;

        } catch (Exception e) {
            return false;
        }
    }
}
