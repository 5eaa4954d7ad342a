/*
 * Drives press-and-hold counting. startIncrease or startDecrease applies one change at once, then
 * posts a repeat on a Handler. The repeat runs again for as long as its flag stays set, and each
 * tick raises step through nextDelay. Subclasses change the shared values array in place and pass
 * that same array to the listener. reset clears the flags, step and tick count and drops pending
 * posts, while cancel only drops the posts.
 */
package app.model;

import android.os.Handler;

public abstract class AutoCounter {
    int[] values;
    ValueListener listener;
    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the counter,
     * so ticks run on that thread.
     */
    private Handler handler = new Handler();
    private boolean increasing;
    private boolean decreasing;
    int step = 1;
    int tickCount = 0;

    AutoCounter(ValueListener listener, int[] values) {
        this.listener = listener;
        this.values = values;
    }
    public abstract String formatValue();

    public abstract void increment();

    public abstract void decrement();

    // Every tick raises the step and shortens the delay, but not below 10 ms.
    private int nextDelay() {
        tickCount++;
        // tickCount is raised first, so the power is at least 1 and the division never sees zero.
        // For example, tick 4 gives step 2 and 250 ms, and tick 10 gives step 3 and 166 ms.
        step = (int) Math.pow(tickCount, 0.6);
        int nextDelay = (int) (500 / step);
        if (nextDelay <= 10)
            nextDelay = 10;
        return nextDelay;
    }

    public void reset() {
        increasing = false;
        decreasing = false;
        step = 1;
        tickCount = 0;
        cancel();
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onIncreaseTick() {
        if (increasing) {
            scheduleIncrease();
        }
    }

    private void onDecreaseTick() {
        if (decreasing) {
            scheduleDecrease();
        }
    }

    public int[] getValues() {
        return values;
    }

    private void scheduleIncrease() {
        // increment runs before nextDelay, so each change uses the step from the previous tick,
        // and the first change uses 1.
        increment();
        handler.postDelayed(this::onIncreaseTick, nextDelay());
    }

    public void startIncrease() {
        increasing = true;
        scheduleIncrease();
    }

    public void startDecrease() {
        decreasing = true;
        scheduleDecrease();
    }

    private void scheduleDecrease() {
        decrement();
        handler.postDelayed(this::onDecreaseTick, nextDelay());
    }

    public interface ValueListener {
        void onValueChanged(int[] values);

    }

    public void setYears(int years) {
        // These setters write into the shared array without calling the listener.
        values[0] = years;
    }

    public void setMonths(int months) {
        values[1] = months;
    }

    public void setDays(int days) {
        values[2] = days;
    }
}
