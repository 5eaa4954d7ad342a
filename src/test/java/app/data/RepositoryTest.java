/*
 * Runs Repository against the database file bundled with the app and checks that each query
 * returns the bundled rows. It also checks when that file is copied into the app's database
 * directory.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teltano.notdrink.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.MotivationItem;
import app.model.SickGroupItem;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every count and value here is pinned to the bundled file's contents, so editing that file
     * means updating these numbers.
     */
    @Test
    public void queriesReturnTheBundledRows() {
        Repository repository = new Repository(context);
        assertEquals(8, repository.getList("sick_groups").size());
        List<SickGroupItem> nerves = repository.getSicks(2);
        assertEquals(2, nerves.size());
        assertEquals("Полинейропатия", nerves.get(1).title);
        // getSick takes its id as a string, unlike getSicks, which takes a number.
        assertEquals("Цирроз печени", repository.getSick("5").getTitle());

        assertEquals(2, repository.getMotivationList("fables").size());
        List<MotivationItem> facts = repository.getMotivationList("fact_groups", "facts");
        assertEquals(5, facts.size());
        assertEquals(0, facts.get(0).viewType);
        assertEquals(3, facts.get(4).number);

        assertEquals("Тест AUDIT", repository.getTestName(2));
        assertEquals(3, repository.getTests().size());
        assertEquals(2, repository.getTestQuestions(2).get(0).amount);
        assertEquals(2, repository.getAnswers(2).get(2).amount);
        assertEquals(4, repository.getTestResults(2).get(1).value_max);
        // The fifth behaviour row has no upper bound, and this is read back as null.
        assertNull(repository.getHumanBehaviors().get(4).maxValue);
        // Percent bounds come back as strings, as DrinkItem keeps them.
        assertEquals("40", repository.getAlcoholInDrinks().get(4).minPercent);
        assertEquals(3, repository.getHelpList().size());
        assertEquals("Square, Inc.", repository.getLibList().get(1).author);
        repository.close();
    }

    /**
     * The first Repository copies the file. Deleting the tests rows through a raw connection and
     * reopening then shows 0 tests, so no second copy was made. After "create_db" is set to 2, the
     * next Repository restores all 3 tests from a fresh copy.
     */
    @Test
    public void bundledFileIsCopiedOnceUntilItsVersionRises() {
        new Repository(context).close();
        // Raw access to the copied file, so the change bypasses Repository entirely.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("notdrink.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM tests");
        db.close();

        Repository reopened = new Repository(context);
        assertEquals(0, reopened.getTests().size());
        reopened.close();

        App.preferencesEditor.putInt("create_db", 2).commit();
        Repository updated = new Repository(context);
        assertEquals(3, updated.getTests().size());
        updated.close();
    }
}
