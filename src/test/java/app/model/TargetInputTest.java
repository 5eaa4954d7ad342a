/*
 * Tests two input helpers of the targets screen: MinMaxFilter on a months field, and
 * SwipeGestureListener driving a SimpleCounter through a real GestureDetector on the main looper.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import filter.MinMaxFilter;
import gesture.SwipeGestureListener;

@RunWith(RobolectricTestRunner.class)
public class TargetInputTest {

    @Test
    public void minMaxFilterRefusesValuesOutOfRange() {
        // A months field allows only 0 to 11.
        MinMaxFilter months = new MinMaxFilter(0, 11);
        SpannableStringBuilder field = new SpannableStringBuilder("1");
        // Typing "1" after "1" gives "11", which is in range, so null accepts the edit unchanged.
        assertNull(months.filter("1", 0, 1, field, 1, 1));
        // "12" is above 11, so the empty string replaces the typed text.
        assertEquals("", months.filter("2", 0, 1, field, 1, 1));
        // "-" at the start gives "-1", which parses to -1, below 0, so it is refused.
        assertEquals("", months.filter("-", 0, 1, field, 0, 0));
    }

    /**
     * Both events of a press share downTime, so the detector treats them as one gesture at (5, 5).
     */
    private static MotionEvent event(long downTime, int action) {
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 5, 5, 0);
    }

    @Test
    public void tapStepsOnceAndLongPressRepeatsUntilRelease() {
        // One counter value starting at 10; the listener ignores the changes it reports.
        SimpleCounter counter = new SimpleCounter(values -> { }, new int[]{10});
        GestureDetector plus = new GestureDetector(RuntimeEnvironment.getApplication(), new SwipeGestureListener(gesture -> {
            if (gesture == 0) counter.increment();
            else if (gesture == 1) counter.startIncrease();
        }));

        long down = SystemClock.uptimeMillis();
        plus.onTouchEvent(event(down, MotionEvent.ACTION_DOWN));
        plus.onTouchEvent(event(down, MotionEvent.ACTION_UP));
        // A down quickly followed by an up is a tap, and one increment moves 10 to 11.
        assertEquals(11, counter.getValues()[0]);

        down = SystemClock.uptimeMillis();
        plus.onTouchEvent(event(down, MotionEvent.ACTION_DOWN));
        // Holding for 3 seconds of main-looper time lets the detector's long-press message fire,
        // and startIncrease keeps stepping while the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        plus.onTouchEvent(event(down, MotionEvent.ACTION_UP));
        // The value read right after reset is kept rather than cleared, so reset here stops the
        // repeat.
        counter.reset();
        int released = counter.getValues()[0];
        assertTrue(released > 15);

        // Another 3 seconds without change shows the repeat really stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(released, counter.getValues()[0]);
    }
}
