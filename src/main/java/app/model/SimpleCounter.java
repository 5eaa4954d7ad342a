/*
 * Counts a single number in values[0], moving by AutoCounter's step, so a held press speeds up.
 */
package app.model;

public class SimpleCounter extends AutoCounter {
    public SimpleCounter(ValueListener listener, int[] values) {
        super(listener, values);
    }

    @Override
    public String formatValue() {
        return String.valueOf(values[0]);
    }

    @Override
    public void increment() {
        int value = values[0];
        // The limit is checked before adding, so a large step can carry the value past 1,000,000.
        if (value < 1000000) {
            values[0] = value + step;
            listener.onValueChanged(values);
        }
    }

    @Override
    public void decrement() {
        int value = values[0];
        // The value stays above zero: for example, 3 with a step of 5 stays 3. tickCount is
        // cleared too, because nextDelay rebuilds step from it.
        if (value > step) {
            values[0] = value - step;
        } else {
            // too close to the bottom: start again with the smallest step
            step = 1;
            tickCount = 0;
        }
        listener.onValueChanged(values);
    }
}
