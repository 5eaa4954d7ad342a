/*
 * Reads fixed content from a bundled SQLite database that DBOpenHelper opens once in the
 * constructor. Each getter runs one query, or one per group, through query(), turns each row into
 * a model object and closes the cursor before returning. A query that matches nothing gives an
 * empty list, or a default value for the single-row lookups. Table names are spliced into the SQL
 * text rather than bound, so only names of existing tables may be passed to getList and
 * getMotivationList.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltano.notdrink.item.Sick;

import java.util.ArrayList;
import java.util.List;

import app.model.HumanBehaviorItem;
import app.model.IndexedLabel;
import app.model.MotivationItem;
import app.model.NamedCount;
import app.model.NamedInt;
import app.model.Option;
import app.model.ResourceItem;
import app.model.SickGroupItem;
import app.model.Test;
import app.model.TestResultItem;
import app.model.VideoItem;
import model.DrinkItem;

/**
 * Reads the bundled content database (assets/db/notdrink.db, copied into place by DBOpenHelper):
 * sicknesses, motivation lists, tests, the behaviour and drinks tables, help and licences.
 */
public class Repository {
    private final DBOpenHelper helper;
    private final SQLiteDatabase db;

    public Repository(Context context) {
        helper = new DBOpenHelper(context, "notdrink.db");
        db = helper.openDataBase();
    }

    /**
     * rawQuery binds only strings, so each argument is turned into text with String.valueOf:
     * groupId 7 binds as "7". With no arguments the array is empty.
     */
    private Cursor query(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        return db.rawQuery(sql, values);
    }

    /**
     * The rows of a table of groups (id, title), such as "sick_groups".
     */
    public List<IndexedLabel> getList(String table) {
        List<IndexedLabel> list = new ArrayList<>();
        // Rows come back in id order, so the list order follows the table's ids.
        Cursor c = query("SELECT id, title FROM " + table + " ORDER BY id");
        while (c.moveToNext()) list.add(new IndexedLabel(c.getInt(0), c.getString(1)));
        c.close();
        return list;
    }

    /**
     * The sicknesses of a group, as child rows (type 1) of that group.
     */
    public List<SickGroupItem> getSicks(int groupId) {
        List<SickGroupItem> list = new ArrayList<>();
        Cursor c = query("SELECT id, title FROM sicks WHERE group_id = ? ORDER BY id", groupId);
        while (c.moveToNext()) list.add(new SickGroupItem(1, c.getInt(0), c.getString(1), 0));
        c.close();
        return list;
    }

    public Sick getSick(String id) {
        // Returned unchanged when no row has this id, so callers get empty title and text rather
        // than null.
        Sick sick = new Sick("", "");
        Cursor c = query("SELECT title, text FROM sicks WHERE id = ?", id);
        if (c.moveToFirst()) sick = new Sick(c.getString(0), c.getString(1));
        c.close();
        return sick;
    }

    /**
     * A motivation list of one table, its items numbered from 1.
     */
    public List<MotivationItem> getMotivationList(String table) {
        List<MotivationItem> list = new ArrayList<>();
        Cursor c = query("SELECT title, text, author FROM " + table + " ORDER BY id");
        while (c.moveToNext()) list.add(new MotivationItem(1, c.getPosition() + 1, c.getString(0), c.getString(1), c.getString(2)));
        c.close();
        return list;
    }

    /**
     * A motivation list in groups: each group's title as a header (type 0), then its items.
     */
    public List<MotivationItem> getMotivationList(String groupTable, String table) {
        List<MotivationItem> list = new ArrayList<>();
        // The counter is shared across groups, so numbering carries on: if the first group has 3
        // items, the second group's first item is 4. Headers get 0 and do not advance it.
        int number = 0;
        for (IndexedLabel group : getList(groupTable)) {
            list.add(new MotivationItem(0, 0, group.label, "", ""));
            // The group's index is bound as group_id, so only items pointing to an existing group
            // appear.
            Cursor c = query("SELECT title, text, author FROM " + table + " WHERE group_id = ? ORDER BY id", group.index);
            while (c.moveToNext()) list.add(new MotivationItem(1, ++number, c.getString(0), c.getString(1), c.getString(2)));
            c.close();
        }
        return list;
    }

    public List<Test> getTests() {
        List<Test> list = new ArrayList<>();
        Cursor c = query("SELECT id, name FROM tests ORDER BY id");
        while (c.moveToNext()) list.add(new Test(c.getInt(0), c.getString(1)));
        c.close();
        return list;
    }

    public String getTestName(int testId) {
        // Stays empty when no test has this id.
        String name = "";
        Cursor c = query("SELECT name FROM tests WHERE id = ?", testId);
        if (c.moveToFirst()) name = c.getString(0);
        c.close();
        return name;
    }

    /**
     * A test's questions, each with the id of its set of answers.
     */
    public List<NamedCount> getTestQuestions(int testId) {
        List<NamedCount> list = new ArrayList<>();
        // The second value is an answer_id, the key getAnswers takes to fetch that question's
        // choices.
        Cursor c = query("SELECT question, answer_id FROM test_questions WHERE test_id = ? ORDER BY id", testId);
        while (c.moveToNext()) list.add(new NamedCount(c.getString(0), c.getInt(1)));
        c.close();
        return list;
    }

    /**
     * A set of answers, each with the points it scores.
     */
    public List<NamedInt> getAnswers(int answerId) {
        List<NamedInt> list = new ArrayList<>();
        Cursor c = query("SELECT answer, value FROM test_answers WHERE answer_id = ? ORDER BY id", answerId);
        while (c.moveToNext()) list.add(new NamedInt(c.getString(0), c.getInt(1)));
        c.close();
        return list;
    }

    /**
     * A test's results, each for a range of scores, lowest first.
     */
    public List<TestResultItem> getTestResults(int testId) {
        List<TestResultItem> list = new ArrayList<>();
        // Both bounds are read as stored; nothing here checks that ranges are ordered or don't
        // overlap.
        Cursor c = query("SELECT value_min, value_max, result FROM test_results WHERE test_id = ? ORDER BY value_min", testId);
        while (c.moveToNext()) list.add(new TestResultItem(c.getInt(0), c.getInt(1), c.getString(2)));
        c.close();
        return list;
    }

    public List<HumanBehaviorItem> getHumanBehaviors() {
        List<HumanBehaviorItem> list = new ArrayList<>();
        // The per-mille bounds are read as strings, not numbers.
        Cursor c = query("SELECT promille_min, promille_max, intoxication, description FROM human_behavior ORDER BY id");
        while (c.moveToNext()) list.add(new HumanBehaviorItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        c.close();
        return list;
    }

    public List<DrinkItem> getAlcoholInDrinks() {
        List<DrinkItem> list = new ArrayList<>();
        Cursor c = query("SELECT name, alcohol_min, alcohol_max FROM alcohol_in_drinks ORDER BY id");
        while (c.moveToNext()) list.add(new DrinkItem(c.getString(0), c.getString(1), c.getString(2)));
        c.close();
        return list;
    }

    /**
     * Help: each question with its answer.
     */
    public List<Option> getHelpList() {
        List<Option> list = new ArrayList<>();
        Cursor c = query("SELECT quest, answer FROM help ORDER BY id");
        while (c.moveToNext()) list.add(new Option(c.getString(0), c.getString(1)));
        c.close();
        return list;
    }

    /**
     * The libraries and art the app uses, with their licences.
     */
    public List<ResourceItem> getLibList() {
        List<ResourceItem> list = new ArrayList<>();
        Cursor c = query("SELECT type, title, copyrighter, year, link, license_title, license_text FROM libs ORDER BY id");
        while (c.moveToNext()) list.add(new ResourceItem(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                c.getString(4), c.getString(5), c.getString(6)));
        c.close();
        return list;
    }

    /**
     * The bundled videos with their titles.
     */
    public List<VideoItem> getVideos() {
        List<VideoItem> list = new ArrayList<>();
        Cursor c = query("SELECT video_id, title FROM videos ORDER BY id");
        while (c.moveToNext()) list.add(new VideoItem(c.getString(0), c.getString(1), 0, 0, 0));
        c.close();
        return list;
    }

    public void close() {
        // Only the helper is closed here; db is not closed on its own.
        helper.close();
    }
}
