/*
 * Carries text lines plus consumed and goal figures for a progress display. computePercent turns
 * them into a percentage against a Drink's target. The three-argument constructor leaves goal at
 * 0, and the copying constructor adds a title to another Progress's values.
 */
package app.model;

import app.util.CounterUtils;

import java.util.Calendar;

public class Progress {
    private String title;
    private String top;
    private String bottom;
    private float consumed;
    private float goal;

    public String getBottom() {
        return bottom;
    }

    /**
     * For the time type, goal is compared with the days left until the offset; otherwise consumed
     * is compared with the drink's value.
     */
    public float computePercent(Drink drink) {
        if (CounterUtils.isTimeType(drink.getType())) {
            int[] values = CounterUtils.parseTimeOffset(drink.getValue());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, values[0]);
            calendar.add(Calendar.MONTH, values[1]);
            calendar.add(Calendar.DAY_OF_MONTH, values[2]);
            // Long division first cuts the millisecond gap to whole seconds before it becomes
            // fractional days. With a 10-day offset and a goal of 5, the result is about 50. A
            // zero offset makes daysLeft close to 0, so the float division gives a very large
            // value instead of throwing.
            float daysLeft = (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000L / 86400f;
            return (goal/daysLeft)*100;
        } else {
            // A zero target returns 0 before any division; otherwise consumed 150 against 600
            // gives 25.
            return (Integer.parseInt(drink.getValue())) == 0 ? 0 :  consumed / Integer.parseInt(drink.getValue()) * 100;
        }
    }

    public Progress(float consumed, float goal, String top, String bottom) {
        this.consumed = consumed;
        this.goal = goal;
        this.top = top;
        this.bottom = bottom;
    }
    public Progress(float consumed, String top, String bottom) {
        this.consumed = consumed;
        this.top = top;
        this.bottom = bottom;
    }

    public Progress(String title, Progress progress) {
        this.title = title;
        consumed = progress.consumed;
        goal = progress.goal;
        top = progress.top;
        bottom = progress.bottom;
    }

    public String getTitle() {
        return title;
    }

    public String getTop() {
        return top;
    }

    public float getConsumed() {
        return consumed;
    }

    public float getGoal() {
        return goal;
    }
}
