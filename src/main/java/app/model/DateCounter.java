/*
 * Steps a years/months/days triple held in values[0..2], with months kept in 0–11 and days in
 * 0–30. The listener is notified after every step, even when nothing changed.
 */
package app.model;

import app.util.CounterUtils;

public class DateCounter extends AutoCounter {


    public DateCounter(ValueListener listener, int[] values) {
        super(listener, values);
    }

    @Override
    public String formatValue() {
        return CounterUtils.formatTimeParts(values);
    }
    @Override
    public void increment() {
        values[2]++;
        // Carry example: [0,11,30] plus one day becomes [1,0,0].
        if (values[2] > 30) {
            values[2] = 0;
            values[1]++;
            if (values[1] > 11) {
                values[1] = 0;
                values[0]++;
            }
        }
        listener.onValueChanged(values);
    }

    @Override
    public void decrement() {
        if (values[2] > 0) {
            // a single remaining day is not taken down to zero
            if (!(values[2] == 1 && values[1] == 0 && values[0] == 0)) {
                values[2]--;
            }
        } else {
            // Borrow example: [1,0,0] minus one day becomes [0,11,30], and [0,0,0] stays as it is.
            if (values[1] > 0) {
                values[1]--;
                values[2] = 30;
            } else {
                if (values[0] > 0) {
                    values[0]--;
                    values[1] = 11;
                    values[2] = 30;
                }
            }
        }
        listener.onValueChanged(values);
    }
}
