/*
 * Checks the reset log kept by DatabaseHelper on Robolectric's application context: three entries
 * are written with fixed timestamps, then read back by month and by day, then cleared.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.Disruption;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Builds noon of the given date in the default time zone, so the entry falls inside that day;
     * the month is zero-based, as the Calendar constants are.
     */
    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void resetLogIsReadByMonthAndDay() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Two entries fall in March, on days 8 and 9, and one falls on April 8, so each query
        // below must split them by month and day.
        helper.addDisruption("3 дня", "300 рос. руб.", "150 мл.", "праздник", time(2026, Calendar.MARCH, 8));
        helper.addDisruption("1 день", "100 рос. руб.", "50 мл.", "", time(2026, Calendar.MARCH, 9));
        helper.addDisruption("2 дня", "200 рос. руб.", "100 мл.", "гости", time(2026, Calendar.APRIL, 8));

        // Only the two March entries come back; the April one on the same day number is excluded.
        ArrayList<Disruption> march = helper.getDisruptions(2026, Calendar.MARCH);
        assertEquals(2, march.size());
        assertEquals(8, march.get(0).day);
        assertEquals(9, march.get(1).day);

        ArrayList<Disruption> day = helper.getDisruptionsOnDay(2026, Calendar.MARCH, 8);
        assertEquals(1, day.size());
        assertEquals("праздник", day.get(0).reason);
        assertEquals("3 дня", day.get(0).notDrinkTime);
        assertEquals("300 рос. руб.", day.get(0).economyMoney);
        assertEquals("150 мл.", day.get(0).notDrinkAlc);
        // A day with no entry gives an empty list rather than null.
        assertEquals(0, helper.getDisruptionsOnDay(2026, Calendar.MARCH, 10).size());

        // deleteAll empties the log, so April drops from one entry to none.
        helper.deleteAll();
        assertEquals(0, helper.getDisruptions(2026, Calendar.APRIL).size());
        helper.close();
    }
}
