/*
 * Checks CounterUtils against the last-drink time stored in preferences. It covers the three
 * counters and their units, plural unit words, target percentages, duration-target text, and
 * recovery-stage progress.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import app.model.CounterSnapshot;
import app.model.Drink;
import app.model.HealthCategory;
import app.model.Progress;
import app.util.AppConstants.ArticleType;

@RunWith(RobolectricTestRunner.class)
public class CounterUtilsTest {
    private static final long HOUR = 3600000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores the last drink as a moment before now, which getLastDrinkDate then reads back.
     */
    private void lastDrinkAgo(long millis) {
        App.preferencesEditor.putLong("time_last_drink", System.currentTimeMillis() - millis).commit();
    }

    @Test
    public void countersSinceTheLastDrink() {
        // 51 h 4 min 5.5 s is 2 days plus 03:04:05, and the extra half second is dropped. As a
        // fraction of a day it is 2.12784, so 100 per day gives 212.78 and 50 per day gives
        // 106.39, shown as "106".
        lastDrinkAgo(51 * HOUR + 4 * 60000 + 5500);
        CounterSnapshot counters = CounterUtils.buildCounters(context, CounterUtils.getLastDrinkDate(), 50, 100, 0, false, 0);

        Progress time = counters.getProgress(0);
        assertEquals("Не пью", time.getTitle());
        assertEquals("2 дня", time.getTop());
        assertEquals("03:04:05", time.getBottom());
        assertEquals("212.78", counters.getProgress(1).getTop());
        assertEquals("рос. руб.", counters.getProgress(1).getBottom());
        assertEquals("106", counters.getProgress(2).getTop());
        assertEquals("мл.", counters.getProgress(2).getBottom());

        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -1);
        start.add(Calendar.MONTH, -2);
        start.add(Calendar.DAY_OF_MONTH, -5);
        start.add(Calendar.MINUTE, -1);
        // Started 1 year 2 months 5 days and 1 minute ago. The other arguments of this call switch
        // the time counter to years, months and days with an hours:minutes line, and change both
        // unit words.
        CounterSnapshot byParts = CounterUtils.buildCounters(context, start.getTime(), 2000, 0, 4, true, 1);
        assertEquals("1 год 2 месяца 5 дней", byParts.getProgress(0).getTop());
        assertEquals("00:01", byParts.getProgress(0).getBottom());
        assertEquals("долл.", byParts.getProgress(1).getBottom());
        assertEquals("л.", byParts.getProgress(2).getBottom());
    }

    @Test
    public void unitWordsFollowTheCount() {
        // Russian plurals: a count ending in 1 (but not 11) takes the singular, one ending in 2 to
        // 4 (but not 12 to 14) takes the second form, and the rest take the third. So 21 gives
        // "год" and 25 gives "лет".
        assertEquals("1 день", CounterUtils.formatCountWithUnit(context, 1, ArticleType.ARTICLE_DAYS));
        assertEquals("3 дня", CounterUtils.formatCountWithUnit(context, 3, ArticleType.ARTICLE_DAYS));
        assertEquals("11 дней", CounterUtils.formatCountWithUnit(context, 11, ArticleType.ARTICLE_DAYS));
        assertEquals("21 год", CounterUtils.formatCountWithUnit(context, 21, ArticleType.ARTICLE_YEARS));
        assertEquals("25 лет", CounterUtils.formatCountWithUnit(context, 25, ArticleType.ARTICLE_YEARS));
    }

    @Test
    public void targetProgressFollowsTheCounters() {
        lastDrinkAgo(48 * HOUR);
        CounterSnapshot counters = CounterUtils.buildCounters(context, CounterUtils.getLastDrinkDate(), 0, 100, 0, false, 0);
        // 48 hours at 100 per day saves 200, which is 20 % of a 1000 target.
        assertEquals(20f, counters.getProgress(1).computePercent(new Drink(1, 1, "1000", "", true)), 0.01f);
        // A "0:0:10" target is 10 days, and 2 of them have passed, which is 20 %.
        assertEquals(20f, counters.getProgress(0).computePercent(new Drink(2, 0, "0:0:10", "", true)), 0.01f);
    }

    @Test
    public void durationTargetIsWrittenAndReadBack() {
        // Years, months and days survive the round trip through the stored string form.
        int[] parts = CounterUtils.parseTimeOffset(CounterUtils.formatTimeParts(new int[]{1, 2, 3}));
        assertEquals(1, parts[0]);
        assertEquals(2, parts[1]);
        assertEquals(3, parts[2]);
        // "1:2:3" reads as 1 year, 2 months and 3 days.
        assertEquals("Не пить 1 г. 2 мес. 3 дн.", new Drink(1, 0, "1:2:3", "", true).describe(context, false));
    }

    @Test
    public void recoveryStageIsReachedAtItsTime() {
        HealthCategory first = (HealthCategory) AppConstants.recoveryStages.get(0);
        assertEquals("24 часа", CounterUtils.getAchievementText(context, first));

        lastDrinkAgo(23 * HOUR);
        Date start = CounterUtils.getLastDrinkDate();
        // At 23 hours the first 24-hour stage is not reached, so the default logo stays, and
        // progress is 23 × 100 / 24 ≈ 95.8 %.
        assertEquals(R.drawable.logo_small, CounterUtils.getLogoResource(start));
        assertEquals(23 * 100f / 24, CounterUtils.getAchievementProgress(start, first), 0.1f);

        lastDrinkAgo(25 * HOUR);
        start = CounterUtils.getLastDrinkDate();
        assertEquals(0, CounterUtils.findAchievementIndex(start));
        // One hour past the stage, its index is returned and its own icon becomes the logo.
        assertEquals(R.drawable.ic_nose, CounterUtils.getLogoResource(start));

        lastDrinkAgo(49 * HOUR);
        // At 49 hours the index has moved on by two stages.
        assertEquals(2, CounterUtils.findAchievementIndex(CounterUtils.getLastDrinkDate()));
    }
}
