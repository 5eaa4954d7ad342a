package app.model;

import app.util.CounterUtils;

import java.util.Calendar;

public class Progress {
    private String title;
    private String date;
    private String type;
    private float consumed;
    private float goal;

    public String getType() {
        return type;
    }

    /**
     * For the zero type, goal is compared with the days left until the offset; otherwise consumed
     * is compared with the drink's value.
     */
    public float computePercent(Drink drink) {
        if (CounterUtils.isZero(drink.getType())) {
            int[] values = CounterUtils.parseTimeOffset(drink.getValue());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, values[0]);
            calendar.add(Calendar.MONTH, values[1]);
            calendar.add(Calendar.DAY_OF_MONTH, values[2]);
            // Example: an offset of 0/1/0 gives about 30 days, so goal 15 yields 50. A zero offset
            // makes daysLeft near zero, so the result becomes huge or infinite.
            float daysLeft = (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000L / 86400f;
            return (goal/daysLeft)*100;
        } else {
            // A value of "0" returns 0 instead of dividing by zero; a non-integer value throws.
            return (Integer.parseInt(drink.getValue())) == 0 ? 0 :  consumed / Integer.parseInt(drink.getValue()) * 100;
        }
    }

    public Progress(float consumed, float goal, String date, String type) {
        this.consumed = consumed;
        this.goal = goal;
        this.date = date;
        this.type = type;
    }
    /**
     * goal stays 0 here.
     */
    public Progress(float consumed, String date, String type) {
        this.consumed = consumed;
        this.date = date;
        this.type = type;
    }

    /**
     * Copies another Progress and adds a title.
     */
    public Progress(String title, Progress progress) {
        this.title = title;
        consumed = progress.consumed;
        goal = progress.goal;
        date = progress.date;
        type = progress.type;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public float getConsumed() {
        return consumed;
    }

    public float getGoal() {
        return goal;
    }
}
