/*
 * Exercises TargetStore's full life cycle for one money target and one time target. It covers
 * insertion, listing, lookup by id, the notified set, update and deletion.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.model.Drink;
import app.model.DrinkCount;

@RunWith(RobolectricTestRunner.class)
public class TargetStoreTest {
    private TargetStore store;

    @Before
    public void open() {
        store = new TargetStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        store.close();
    }

    @Test
    public void targetIsStoredReadUpdatedAndDeleted() {
        // Arguments are type, value, a text that getDate returns, and the active flag; insert
        // returns true on success.
        assertTrue(store.insert(1, "500", "it's for a bike", true));
        assertTrue(store.insert(0, "0:1:0", "a month", false));

        // getAll yields a raw list of DrinkCount wrappers with the newest first: index 0 is the
        // type-0 target inserted second.
        ArrayList all = store.getAll();
        assertEquals(2, all.size());
        Drink newest = ((DrinkCount) all.get(0)).getDrink();
        assertEquals(0, newest.getType());
        int moneyId = ((DrinkCount) all.get(1)).getDrink().getId();

        Drink money = store.getById(moneyId);
        assertEquals(1, money.getType());
        assertEquals("500", money.getValue());
        assertEquals("it's for a bike", money.getDate());
        assertTrue(money.isActive());
        // Only the active money target is counted as notified.
        assertEquals(1, store.getNotified().size());

        store.update(moneyId, "700", "more", false);
        money = store.getById(moneyId);
        assertEquals("700", money.getValue());
        // Updating the target with active false drops it from the notified set, so the count goes
        // from 1 to 0.
        assertEquals(0, store.getNotified().size());

        store.delete(moneyId);
        // After deletion, getById returns a Drink with type -1 instead of null.
        assertEquals(-1, store.getById(moneyId).getType());
        assertEquals(1, store.getAll().size());
    }
}
